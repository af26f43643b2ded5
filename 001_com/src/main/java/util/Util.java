package util;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/** Input checks of the mobile login page. */
public class Util {
    private Util() {
    }

    /** Whole-text match; null text or a bad pattern gives false. */
    public static boolean checkRegex(String text, String regex) {
        if (text == null || regex == null) {
            return false;
        }
        try {
            return Pattern.compile(regex).matcher(text).matches();
        } catch (PatternSyntaxException e) {
            return false;
        }
    }
}
