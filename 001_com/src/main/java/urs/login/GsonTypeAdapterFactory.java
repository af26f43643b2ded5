/*
 * Re-declares Gson's TypeAdapterFactory create method so that implementations in this package can
 * be typed against it.
 */
package urs.login;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public interface GsonTypeAdapterFactory extends TypeAdapterFactory {

    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeReference);

}
