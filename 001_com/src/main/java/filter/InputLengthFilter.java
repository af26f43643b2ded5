package filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a price input to at most the given number of digits after its decimal point; with 0, no
 * point is accepted. An edit that would break this is refused whole.
 */
public class InputLengthFilter implements InputFilter {
    private final int decimals;

    public InputLengthFilter() {
        this(2);
    }

    public InputLengthFilter(int decimals) {
        this.decimals = decimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        if (dot < 0) {
            return null;
        }
        boolean tooLong = decimals == 0 || result.indexOf('.', dot + 1) >= 0 || result.length() - dot - 1 > decimals;
        return tooLong ? "" : null;
    }
}
