/*
 * Carries one listed theme between the theme server's JSON and Android parcels.
 * SkinListDeserializer and SkinDeserializer handle the JSON side, and writeToParcel and the Parcel
 * constructor handle the parcel side. The two deserializers must be registered on the same Gson
 * together with User's, since each hands its elements on through the context.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A keyboard theme listed by the theme server. groupsId "1" marks a locked theme; thumbnail and
 * filename are image URLs.
 */
public class Skin implements Parcelable {
    public String id;
    public String title;
    public String device;
    public String groupsId;
    public int popularity;
    public String thumbnail;
    public String filename;
    public User user;

    public Skin() {}

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to one must
     * be added at the same place in the other.
     */
    Skin(Parcel in) {
        id = in.readString();
        title = in.readString();
        device = in.readString();
        groupsId = in.readString();
        popularity = in.readInt();
        thumbnail = in.readString();
        filename = in.readString();
        // User's class loader lets the parcel recreate the User. A null user written by
        // writeParcelable reads back as null.
        user = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(device);
        dest.writeString(groupsId);
        dest.writeInt(popularity);
        dest.writeString(thumbnail);
        dest.writeString(filename);
        dest.writeParcelable(user, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Skin> CREATOR = new Creator<Skin>() {
        @Override
        public Skin createFromParcel(Parcel in) {
            return new Skin(in);
        }

        @Override
        public Skin[] newArray(int size) {
            return new Skin[size];
        }
    };

    private static String getString(JsonObject obj, String key) {
        final JsonElement value = obj.get(key);
        // A missing key and a JSON null both give null. A number or boolean comes back in its
        // string form, and an object throws instead of converting.
        return (value == null || value.isJsonNull()) ? null : value.getAsString();
    }

    /**
     * Reads the "Data" array, each element through the deserializer registered for Skin.
     */
    public static class SkinListDeserializer implements JsonDeserializer<List<Skin>> {
        @Override
        public List<Skin> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Input that is not a JSON array throws IllegalStateException here.
            final JsonArray array = json.getAsJsonArray();
            final List<Skin> skins = new ArrayList<>(array.size());
            for (JsonElement element : array) {
                skins.add(context.<Skin>deserialize(element, Skin.class));
            }
            return skins;
        }
    }

    /**
     * Reads one listed theme; "user" goes through the deserializer registered for User.
     */
    public static class SkinDeserializer implements JsonDeserializer<Skin> {
        @Override
        public Skin deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            final JsonObject obj = json.getAsJsonObject();
            final Skin skin = new Skin();
            skin.id = getString(obj, "id");
            skin.title = getString(obj, "title");
            skin.device = getString(obj, "device");
            skin.groupsId = getString(obj, "groups_id");
            final String popularity = getString(obj, "popularity");
            // A missing or null popularity counts as 0. A JSON number arrives as its text, so 12
            // becomes "12" and then 12, while a non-integer such as "1.5" throws
            // NumberFormatException out of deserialize.
            skin.popularity = popularity == null ? 0 : Integer.parseInt(popularity);
            skin.thumbnail = getString(obj, "thumbnail");
            skin.filename = getString(obj, "filename");
            // A missing "user" gives Gson a null tree, which Gson turns into a null user.
            skin.user = context.deserialize(obj.get("user"), User.class);
            return skin;
        }
    }
}
