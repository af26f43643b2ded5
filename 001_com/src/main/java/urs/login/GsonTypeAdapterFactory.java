package urs.login;

import com.netease.urs.ext.gson.Gson;
import com.netease.urs.ext.gson.TypeAdapter;

public interface GsonTypeAdapterFactory {

    <T> TypeAdapter<T> create(Gson gson, TypeReference<T> typeReference);

}
