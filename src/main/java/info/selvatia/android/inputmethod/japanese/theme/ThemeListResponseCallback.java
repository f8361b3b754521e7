/*
 * Parses a theme list response into Skin objects and hands them to the caller. A successful body
 * must hold a Request object and a Data array. Gson, with deserializers registered for the skin
 * list, Skin and User, turns Data into the list and Request into a string map. onSuccess therefore
 * receives the server's echoed parameters rather than the map that was sent.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import app.model.Skin;
import app.model.User;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ThemeListResponseCallback implements Callback<JsonObject> {

  final ThemeListRequestListener parent;

  ThemeListResponseCallback(ThemeListRequestListener parent) {
    this.parent = parent;
  }

  @Override
  public void onFailure(Call<JsonObject> call, Throwable t) {
    // Code 0 marks a call that got no HTTP response. A call cancelled when the list stops reports
    // nothing: the list loads again when it starts.
    if (!call.isCanceled()) {
      parent.callback.onError(0, t);
    }
  }

  @Override
  public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
    if (response.isSuccessful()) {
      JsonObject object = response.body();

      GsonBuilder builder = new GsonBuilder();
      // The type tokens turn the generic types into runtime Types, which serve both as adapter
      // registration keys and as fromJson targets.
      Type skinModelListType = new ThemeListTypeToken(this).getType();
      Type requestParamType = new StringMapTypeToken(this).getType();
      builder.registerTypeAdapter(skinModelListType, new Skin.SkinListDeserializer());
      builder.registerTypeAdapter(Skin.class, new Skin.SkinDeserializer());
      builder.registerTypeAdapter(User.class, new User.UserDeserializer());

      JsonObject requestObj = object.getAsJsonObject("Request");
      JsonArray dataObj = object.getAsJsonArray("Data");

      Gson gson = builder.create();
      final List<Skin> skins = gson.fromJson(dataObj, skinModelListType);
      final Map params = gson.fromJson(requestObj, requestParamType);
      parent.callback.onSuccess(params, skins);
    } else {
      // A status outside 200 to 299 passes its code with a null cause.
      parent.callback.onError(response.code(), null);
    }
  }
}
