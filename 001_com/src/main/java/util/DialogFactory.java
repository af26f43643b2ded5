package util;

/** Input checks of the mail login page. */
public class DialogFactory {
    private DialogFactory() {
    }

    /** Whole-text match; null text or a bad pattern gives false. */
    public static boolean matches(String text, String pattern) {
        return Util.checkRegex(text, pattern);
    }
}
