package validator;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/** Input and network checks of the login pages. */
public class DialogFactory {
    private DialogFactory() {
    }

    /**
     * A mainland number (no area code, or 86) is 11 digits starting with 1; a number of another
     * area is 5 to 15 digits.
     */
    public static boolean isValidPhoneNumber(String number, String areaCode) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        String area = areaCode == null ? "" : areaCode.replace("+", "").trim();
        if (area.isEmpty() || area.equals("86")) {
            return number.matches("1\\d{10}");
        }
        return number.matches("\\d{5,15}");
    }

    /** Non-empty text that matches the pattern; an empty pattern asks for no particular form. */
    public static boolean isFormatValid(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return TextUtils.isEmpty(pattern) || text.matches(pattern);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
