/*
 * MultiTypePool that counts calls to its three-argument register. Each registration goes to the
 * base pool first, and the counter then grows by one. Registering the same class twice counts
 * twice.
 */
package com.netease.cbg.adapter;

import androidx.annotation.NonNull;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypePool;

public class TypeCountingAdapter extends MultiTypePool {
    // Hot-patch hook; when set, a call may be handed over to the patch
    public static Thunder thunder;

    /**
     * No method here lowers this value. It counts calls, not distinct classes.
     */
    private int registerCount;

    @Override
    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> viewBinder, @NonNull Linker<T> linker) {
        if (thunder != null) {
            Class[] types = {Class.class, ItemViewBinder.class, Linker.class};
            if (ThunderUtil.canDrop(new Object[]{clazz, viewBinder, linker}, types, this, thunder, false, 14809)) {
                ThunderUtil.dropVoid(new Object[]{clazz, viewBinder, linker}, types, this, thunder, false, 14809);
                return;
            }
        }
        ThunderUtil.canTrace(14809);
        super.register(clazz, viewBinder, linker);
        // The counter is incremented only after super.register returns, so a registration that
        // throws is not counted.
        registerCount += 1;
    }

    public int getRegisterCount() {
        return registerCount;
    }
}
