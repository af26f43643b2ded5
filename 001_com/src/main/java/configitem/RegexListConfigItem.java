package configitem;

import com.netease.cbgbase.common.JsonWrapper;

import java.util.List;
import java.util.regex.Pattern;

/** A configured list of regular expressions; a url matches when one of them matches it whole. */
public class RegexListConfigItem extends ListConfigItem<String> {
    public RegexListConfigItem(String key, JsonWrapper config) {
        super(key, config, STRING_PARSER);
    }

    public boolean isMatch(String url) {
        List<String> rules = getDatas();
        if (url == null || rules == null) {
            return false;
        }
        for (String rule : rules) {
            if (Pattern.matches(rule, url)) {
                return true;
            }
        }
        return false;
    }
}
