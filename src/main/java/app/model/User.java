/*
 * Keeps a skin author's name as a Guava Optional, so an unknown name is never a null field. Both
 * the parcel path and the JSON path map absence to and from null.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * The author of a skin. The name is absent when the server sends none.
 */
public class User implements Parcelable {
    /**
     * Starts absent, so a User made with the no-argument constructor has no name until one is set.
     */
    public Optional<String> name = Optional.absent();

    public User() {}

    User(Parcel in) {
        name = Optional.fromNullable(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // orNull writes null for an absent name, and the Parcel constructor reads that back
        // through fromNullable as absent again.
        dest.writeString(name.orNull());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Reads {"name": ...}; a missing or null name gives an absent one.
     */
    public static class UserDeserializer implements JsonDeserializer<User> {
        @Override
        public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            final JsonObject obj = json.getAsJsonObject();
            final User user = new User();
            final JsonElement name = obj.get("name");
            // A number or boolean name is kept in its string form. Input that is not a JSON object
            // throws at getAsJsonObject.
            user.name = (name == null || name.isJsonNull()) ? Optional.<String>absent() : Optional.of(name.getAsString());
            return user;
        }
    }
}
