package urs.login;

import androidx.annotation.NonNull;

import com.netease.urs.export.URSCallback;

import java.util.HashMap;

/**
 * 转换后数据获取
 */
public interface TransformedDataApi {

    /**
     * 根据服务类型获取转换后的数据。
     *
     * @param source   源数据
     * @param service  服务类型
     * @param callback 回调
     */
    void fetchTransformedData(@NonNull HashMap<String, String> source,
                              @NonNull String service, URSCallback<HashMap<String, String>> callback);

}
