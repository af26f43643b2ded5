/*
 * Static input checks: a phone number is any non-null string of exactly 11 characters.
 */
package epay.login;

import android.text.TextUtils;

public abstract class InputValidator {
    public static boolean isPhoneNumber(String account){
        return account!=null && account.length()==11;
    }

    public static boolean isNotEmpty(String text){
        return !TextUtils.isEmpty(text);
    }
}
