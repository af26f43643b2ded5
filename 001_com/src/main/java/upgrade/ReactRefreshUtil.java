/*
 * Packs three values, in argument order, into a list via ImmutableListUtils.toUnmodifiableList.
 */
package upgrade;

import com.netease.cbg.react.fabric.refresh.ImmutableListUtils;

import java.util.List;

public final class ReactRefreshUtil {
    /**
     * 将三个参数包装为列表
     */
    public static List toList(Object object, Object object2, Object object3) {
        return ImmutableListUtils.toUnmodifiableList(new Object[]{object, object2, object3});
    }
}
