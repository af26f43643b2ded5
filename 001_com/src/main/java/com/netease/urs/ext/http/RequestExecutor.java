/*
 * Sends requests described by RequestBuilder through an interceptor chain and turns the raw
 * response into a typed result using the client context's parser. request does this on the calling
 * thread and throws on failure. requestAsync runs the same steps on an executor, posts the outcome
 * to the main thread through a callback, and reports failures to the SDK log first. Both rely on
 * the builder's context being set, since its interceptor list and parser are read without a null
 * check. The main-thread Handler and the final network interceptor are created lazily once and
 * then shared by every request from this executor.
 */
package com.netease.urs.ext.http;

import android.os.Handler;
import android.os.Looper;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.usage.NLazy;
import com.netease.urs.err.URSException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import urs.login.CodeRetryInterceptor;
import urs.login.UrsHttpClient;
import urs.login.HttpRequestExecutor;
import urs.login.UrsInterceptor;
import urs.login.NamedRunnable;
import urs.login.NetworkUtils;
import urs.login.ResponseData;
import urs.login.ResultCallback;
import urs.login.SdkLogBuilder;
import urs.login.XInterceptorChain;

public class RequestExecutor {

    /**
     * Held weakly so this executor does not keep the master alive. Once the master has been
     * collected, error reports receive null.
     */
    private final WeakReference<IServiceKeeperMaster> masterRef;

    private final ExecutorService executor;

    private final NLazy<Handler> mainHandler = new NLazy<>(new NFunc0R<Handler>() {
        @Override
        public Handler call() {
            return new Handler(Looper.getMainLooper());
        }
    });

    private final NLazy<UrsInterceptor> defaultAdapterFactory = new NLazy<>(new NFunc0R<UrsInterceptor>() {
        @Override
        public UrsInterceptor call() {
            return new HttpRequestExecutor();
        }
    });


    public RequestExecutor(ExecutorService executor, IServiceKeeperMaster master) {
        this.executor = executor;
        masterRef = new WeakReference<IServiceKeeperMaster>(master);
    }

    /**
     * Parses the response text into the type that proceedChain recorded on the response, so this
     * must run after it.
     */
    private  <T>T parseResponse(UrsHttpClient context, RequestBuilder requestBuilder, ResponseData response) {
        return context.getResponseParser().parse(requestBuilder, response.getMessage(), response.getResultType());
    }

    private ResponseData proceedChain(UrsHttpClient httpRequest, RequestBuilder requestBuilder, Type type) throws Exception {
        List<UrsInterceptor> interceptors = new ArrayList<>();
        //自带的Interceptor
        interceptors.add(new CodeRetryInterceptor());
        //httpRequest 传递进的Interceptor
        List<UrsInterceptor> contextInterceptors = httpRequest.getInterceptors();
        //将httpRequest 传递进的interceptor 添加到联级Interceptor 后面
        if (contextInterceptors != null) {
            interceptors.addAll(contextInterceptors);
        }
        //将默认的拦截器添加至 Interceptor repository 最后一个 , 默认拦截器负责发送网络请求
        interceptors.add(defaultAdapterFactory.get());
        // The chain starts at index 0. CodeRetryInterceptor sees the request first, the context's
        // interceptors follow in list order, and the shared HttpRequestExecutor, added last,
        // performs the actual call.
        ResponseData response = new XInterceptorChain(interceptors, 0, requestBuilder).proceedWith(requestBuilder);
        // Set after the chain returns so the parser knows the target type.
        response.setResultType(type);
        return response;
    }

    public <T> T request(RequestBuilder requestBuilder, Type returnType) throws Exception {
        // The network check runs before the chain, so no interceptor sees the request and the
        // failure carries code 772002.
        if (!NetworkUtils.isNetworkAvailable()) {
            //throw urs no network exception
            throw URSException.create(772002, "\u7f51\u7edc\u4e0d\u53ef\u7528");
        }
        UrsHttpClient httpRequest = requestBuilder.getContext();
        ResponseData response2 = proceedChain(httpRequest, requestBuilder, returnType);
        return parseResponse(httpRequest, requestBuilder, response2);
    }

    /**
     * Decodes UTF-8 in 1024-char chunks and returns null for a null stream. The reader, and the
     * stream with it, is closed when reading finishes or fails.
     */
    public String readStream(InputStream inputStream) throws IOException {
        if (inputStream != null) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            try {
                char[] buffer = new char[1024];
                StringBuilder result = new StringBuilder();
                int len;
                // Only len characters are appended, since the final read may fill the buffer only
                // partly.
                while ((len = bufferedReader.read(buffer)) != -1) {
                    result.append(buffer, 0, len);
                }
                return result.toString();
            } finally {
                bufferedReader.close();
            }
        }
        return null;
    }

    public <T> void requestAsync(ExecutorService executor2, final RequestBuilder requestBuilder, final ResultCallback<T> callback) {
        ExecutorService ex = executor2;
        // A null executor argument falls back to the one given to the constructor.
        if (ex == null) {
            ex = executor;
        }
        // The URI is read here, on the calling thread, to name the task. A builder without a URI
        // therefore throws NullPointerException to the caller instead of reaching the callback.
        ex.execute(new NamedRunnable(requestBuilder.getUri().toString()) {
            @Override
            public void run() {

                try {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        //throw urs no network exception
                        throw URSException.create(772002, "\u7f51\u7edc\u4e0d\u53ef\u7528");
                    }
                    UrsHttpClient httpRequest = requestBuilder.getContext();
                    Type parseType = callback == null ? null : callback.getType();
                    if (parseType == null) {
                        //对于无返回数据的请求,暂定解析结果为Map
                        parseType = HashMap.class;
                    }
                    ResponseData response2 = proceedChain(httpRequest, requestBuilder, parseType);
                    //设备信息上报直接读取响应流
                    Object result;
                    // The device-upload endpoint is matched by URL prefix, and its body is read as
                    // plain text instead of going through the parser.
                    if (requestBuilder.getUri().toString().startsWith(XUrl.DEVICE.UPLOAD)) {
                        //获取body流
                        InputStream inputStream = response2.getBody();
                        result = readStream(inputStream);
                    } else {
                        result = parseResponse(httpRequest, requestBuilder, response2);
                    }

                    //如果不是允许的空数据请求,而服务器返回空数据,则抛出异常
                    if (!requestBuilder.isAllowEmptyResponse() && result == null) {
                        throw URSException.create(660003, "Json error: Type = " + parseType
                                + "; response data = " + response2.getMessage()
                        );
                    }

                    if (callback != null) {
                        @SuppressWarnings("unchecked")
                        final T result1 = (T) result;

                        // The Handler posts to the main looper, so onSuccess runs on the main
                        // thread with the response's status code. The cast above is unchecked, so
                        // a result of another type fails only where the callback uses it.
                        mainHandler.get().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response2.getStatusCode(), result1);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Every exception, the no-network one included, is converted to a URSException
                    // whose code goes into the report and the callback.
                    final URSException error = URSException.convert(e);
                    String url;
                    // Reading the URI again is guarded so a failure here cannot escape the catch
                    // block; the report then uses an empty URL.
                    try {
                        url = requestBuilder.getUri().toString();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        url = "";
                    }

                    // Compared by exact equality with the full URL, unlike the prefix check used
                    // for the device upload.
                    if (!XUrl.LOG.LOG_UPLOAD.equals(url) && !XUrl.LOG.LOGHUB.equals(url)) {
                        //正在上传日志没必要再上传日志
                        //统一收集上报异常日志
                        SdkLogBuilder.createException().setThrowable(e)
                                .setErrorCode(error.getCode())
                                .putParam("url", url)
                                .report(masterRef.get());
                    }
                    // Without a callback the failure is only reported, not delivered.
                    if (callback != null) {
                        mainHandler.get().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(error);
                            }
                        });
                    }

                }
            }
        });
    }
}
