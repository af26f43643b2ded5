/*
 * Sends a string map and a transform type to one server path and returns the server's string map.
 * Input is validated and packed as JSON into a request header. The POST is executed only after SDK
 * initialization succeeds through ServiceLocator.ensureInitThen. Results pass through a
 * ResultCallback that forwards to the caller's URSCallback when one was given.
 */
package urs.login;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc0;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.ext.http.RequestBuilder;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TransformedDataFetcher extends BaseLoginService implements TransformedDataApi {

    @Override
    public void fetchTransformedData(@NonNull HashMap<String, String> source, @NonNull String transformType, final URSCallback<HashMap<String, String>> callback) {

        // These runtime checks stay despite @NonNull, because the annotation is not enforced. An
        // empty map or an empty type is rejected the same way as null.
        if (source == null || source.isEmpty() || TextUtils.isEmpty(transformType)) {
            if (callback != null) {
                callback.onError(URSException.create(660002, "参数不能为空，请传入有效参数！"));
            }
            return;
        }

        // Packs the arguments as {"t": type, "c": map}. For example, type "x" with {a=1} becomes
        // {"t":"x","c":{"a":"1"}}.
        final JSONObject argsObject = new JSONObject();
        try {
            argsObject.put("t", transformType);
            argsObject.put("c", new JSONObject(source));
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(URSException.create(660002, "参数异常，请传入有效参数！"));
            }
            return;
        }

        // The TypeToken captures HashMap<String, String> with its type arguments and is passed to
        // ResultCallback as the target type of the response data.
        final Type dataType = new TypeToken<HashMap<String, String>>() {}.getType();
        final ResultCallback<HashMap<String, String>> resultCallback = new ResultCallback<HashMap<String, String>>(dataType) {
            @Override
            public void onFailure(@NonNull URSException e) {
                if (callback == null) {
                    return;
                }
                callback.onError(e);
            }

            @Override
            public void onSuccess(int code, HashMap<String, String> data) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(code, data);
            }
        };


        // The arguments travel in the encp header rather than in a request body, and an empty
        // response is not accepted.
        final RequestBuilder requestBuilder = new RequestBuilder()
                .setHost("/uns/sdk/pm/v1/pr")
                .setAllowEmptyResponse(false)
                .putHeader("encp", argsObject.toString())
                .usePost();

        ServiceLocator.ensureInitThen(serviceMaster, resultCallback, new NFunc0() {
            @Override
            public void call() {
                // Execution happens only inside the init action, so nothing is sent if the init
                // module is missing.
                config.executeAsync(requestBuilder, resultCallback);
            }
        });

    }


    public TransformedDataFetcher(UrsHttpClient config, IServiceKeeperMaster master) {
        super(config, master);
    }

    /**
     * No setup or teardown is needed; all work happens per call.
     */
    @Override
    public void onStart() throws URSException {

    }

    @Override
    public void onStop() {

    }
}
