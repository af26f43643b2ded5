/*
 * Trims whitespace, including the ideographic space, from both ends of a string, and returns an
 * empty string for null.
 */
package app.garralin;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class StringTrimmer {
    /**
     * Two anchored regex passes strip the start and then the end. For example, an ideographic
     * space plus " ab c " becomes "ab c", with the inner space kept.
     */
    public static String trim(String input) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{input}, argTypes, null, thunderState, true, 25815)) {
                return (String) ThunderUtil.drop(new Object[]{input}, argTypes, null, thunderState, true, 25815);
            }
        }
        ThunderUtil.canTrace(25815);
        // strips leading and trailing full-width and ordinary whitespace
        return input == null || "".equals(input) ? "" : input.replaceAll("^[\u3000\\s]*", "").replaceAll("[\u3000\\s]*$", "");
    }
    /* THUNDER_START */
    public static Thunder thunderState;
    /* THUNDER_END */
}
