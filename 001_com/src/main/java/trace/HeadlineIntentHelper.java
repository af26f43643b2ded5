package trace;

import android.content.Intent;

import com.netease.cbg.headline.library.model.Headline;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a headline click's tracking parameters (with the article id) to the page it opens.
 */
public class HeadlineIntentHelper {
    public static final String KEY_CLICK_PARAMS = "key_click_params";

    public static void attachClickParams(Intent intent, Headline news, Map<String, String> params) {
        HashMap<String, String> clickParams = new HashMap<>();
        if (params != null) {
            clickParams.putAll(params);
        }
        if (news.aid != null) {
            clickParams.put("aid", news.aid);
        }
        intent.putExtra(KEY_CLICK_PARAMS, clickParams);
    }
}
