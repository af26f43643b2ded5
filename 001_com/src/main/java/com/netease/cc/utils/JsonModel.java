/*
 * Gson-based JSON helpers, and the base class that JSON model types extend. parseType and
 * parseObject first try a plain Gson. If that fails in debug mode, they show a toast and rethrow.
 * In release mode, they retry once with a lenient reader and a Gson built from LenientTypeAdapters
 * factories. They report the retry result to a registered ErrorListener and either return the
 * retried model or rethrow the first exception. The overloads for JSONObject, JSONArray and lists
 * all go through these two methods. The debug flag and the listener are static and shared by every
 * caller.
 */
package com.netease.cc.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.netease.cc.common.log.CLog;
import com.netease.cc.json.LenientTypeAdapters;
import com.netease.cc.util.ToastUtil;

import java.io.Serializable;
import java.io.StringReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json数据处理类
 */

public class JsonModel implements Serializable {

    private static final String ERROR_WARM_STRING = "解析失败";

    public static final String TAG = "JsonModel";
    /**
     * Single process-wide listener; setting a new one replaces the old.
     */
    private static ErrorListener mErrorListener;
    /**
     * Set through init; it decides between the debug toast and the release-mode retry.
     */
    private static transient boolean sDebugSwitch;

    /**
     * Should be called before parsing; until then the flag is false and release-mode retries are
     * used.
     */
    public static void init(boolean dSwitch) {
        sDebugSwitch = dSwitch;
    }

    /**
     * json解析为<T>类型
     */
    @SuppressLint("GsonLint")
    public static <T> T parseType(String jsonStr, Type type) {
        // A new default Gson is built for each call, so the first attempt uses no custom adapters.
        try {
            final Gson gson = new Gson();
            return gson.fromJson(jsonStr, type);
        } catch (Exception e) {
            if (sDebugSwitch) {
                debugToast(type + ERROR_WARM_STRING + "\n\n" + e);
            }
            CLog.e(TAG, e.toString());
            CLog.w(TAG, jsonStr);
            // 发布版自动重试使用新的gson
            if (!sDebugSwitch) {
                // The retry reads the same text again with a lenient JsonReader, so non-strict
                // JSON that strict parsing rejects can still be read.
                try {
                    StringReader stringReader = new StringReader(jsonStr);
                    JsonReader jsonReader = new JsonReader(stringReader);
                    jsonReader.setLenient(true);
                    Gson gson = createGsonWithSelfDefinedAdapters();
                    T model = gson.fromJson(jsonReader, type);
                    // The listener learns only whether the retry worked and which type it was for,
                    // not the exception.
                    if (mErrorListener != null) {
                        mErrorListener.onParseResult(true, type.toString());
                    }
                    return model;
                } catch (Exception e1) {
                    CLog.w(TAG, "second time parse " + type + " error " + e1);
                    if (mErrorListener != null) {
                        mErrorListener.onParseResult(false, type.toString());
                    }
                }
            }
            // Rethrows the first exception, not the retry's, in debug mode and whenever the retry
            // fails.
            throw e;

        }
    }

    /**
     * json解析为<T extends Serializable>类型
     */
    @SuppressLint("GsonLint")
    public static <T extends Serializable> T parseObject(String jsonStr, Class<T> clazz) {

        // Same flow as parseType, but for a concrete class, and it also logs whether the retry
        // succeeded.
        try {
            final Gson gson = new Gson();
            return gson.fromJson(jsonStr, clazz);
        } catch (Exception e) {
            if (sDebugSwitch) {
                debugToast(clazz == null ? "" : clazz.getSimpleName() + ERROR_WARM_STRING + "\n\n" + e);
            }
            CLog.e(TAG, e.toString());
            CLog.w(TAG, jsonStr);
            // 发布版自动重试使用新的gson
            if (!sDebugSwitch) {
                try {
                    StringReader stringReader = new StringReader(jsonStr);
                    JsonReader jsonReader = new JsonReader(stringReader);
                    jsonReader.setLenient(true);
                    Gson gson = createGsonWithSelfDefinedAdapters();
                    final T t = gson.fromJson(jsonReader, clazz);
                    CLog.i("[GsonParse]", "再解成功 ");
                    if (mErrorListener != null) {
                        mErrorListener.onParseResult(true, clazz + "");
                    }
                    return t;
                } catch (Exception e1) {
                    CLog.w(TAG, "second time parse " + clazz + " error " + e1);
                    CLog.i("[GsonParse]", "再解不成功 ");
                    if (mErrorListener != null) {
                        mErrorListener.onParseResult(false, clazz + "");
                    }
                }
            }
            throw e;
        }
    }

    /**
     * Wraps the element class in a List type so Gson builds a list of clazz items.
     */
    public static <T extends Serializable> List<T> parseArray(String jsonStr, Class<T> clazz) {
        return parseType(jsonStr, new GenericListType(clazz));
    }

    /**
     * A null JSONObject gives null without parsing; otherwise its text goes through the string
     * overload.
     */
    public static <T extends Serializable> T parseObject(JSONObject jsonObject, Class<T> clazz) {
        if (jsonObject == null) {
            return null;
        }
        return parseObject(jsonObject.toString(), clazz);
    }

    /**
     * A null array gives an empty list, which cannot be modified, rather than null.
     */
    public static <T extends Serializable> List<T> parseArray(JSONArray jArray, Class<T> clazz) {
        if (jArray == null) {
            return Collections.emptyList();
        }
        return parseArray(jArray.toString(), clazz);
    }

    /**
     * Minimal ParameterizedType describing List<elementType> so Gson can read generic lists
     * without a TypeToken subclass.
     */
    private static class GenericListType implements ParameterizedType, Serializable {

        private Type elementType; //因为是List,所以只有一个泛型参数

        private GenericListType(Type elementType) {
            this.elementType = elementType;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{elementType};
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            // Gson builds an ArrayList for this raw type, so parseArray results are ArrayLists.
            return ArrayList.class;
        }

    }

    /**
     * Registers lenient factories for numbers, strings, booleans, beans and missing adapters; only
     * the release-mode retry uses them.
     */
    private static Gson createGsonWithSelfDefinedAdapters() {
        return new GsonBuilder()
                .registerTypeAdapterFactory(LenientTypeAdapters.INTEGER_FACTORY)
                .registerTypeAdapterFactory(LenientTypeAdapters.LONG_FACTORY)
                .registerTypeAdapterFactory(LenientTypeAdapters.DOUBLE_FACTORY)
                .registerTypeAdapterFactory(LenientTypeAdapters.FLOAT_FACTORY)
                .registerTypeAdapterFactory(LenientTypeAdapters.STRING_FACTORY)
                .registerTypeAdapterFactory(LenientTypeAdapters.BOOLEAN_FACTORY)
                .registerTypeAdapterFactory(LenientTypeAdapters.JSON_BEAN_FACTORY)
                .registerTypeAdapterFactory(LenientTypeAdapters.MISSING_ADAPTER_FACTORY)
                .create();
    }

    /**
     * Does nothing unless the debug switch is on. Any exception, for example from a null context,
     * is logged instead of being thrown into the parse path.
     */
    private static void debugToast(final String message) {
        if (!sDebugSwitch) {
            return;
        }
        try {
            Context context = AppContext.getContext();
            // Toasts must run on the main thread, so calls from other threads post a task to a
            // main-looper Handler.
            if (Looper.myLooper() == context.getMainLooper()) {
                ToastUtil.show(context, message, Toast.LENGTH_LONG);

            } else {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new DebugToastTask(context, message));
            }
        } catch (Exception e) {
            CLog.e(TAG, e.toString());
        }
    }

    public static void setListener(ErrorListener listener) {
        mErrorListener = listener;
    }

    /**
     * tryResult is true when the lenient retry parsed the input; errorInfo is the target type as
     * text.
     */
    public interface ErrorListener {
        void onParseResult(boolean tryResult, String errorInfo);
    }
}
