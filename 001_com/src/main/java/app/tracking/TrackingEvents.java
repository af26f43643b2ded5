/*
 * Holds a fixed-size list naming the events counted as clicks.
 */
package app.tracking;

import java.util.Arrays;
import java.util.List;

public class TrackingEvents {
    
    // 所有点击事件
    public static final List<String> clickEvents = Arrays.asList(
            "click_event");
}
