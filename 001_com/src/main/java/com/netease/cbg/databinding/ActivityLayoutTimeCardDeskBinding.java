/*
 * Binds the time-card payment desk layout, a LinearLayout root holding a confirm button and two
 * RoundLinearLayout sections for pay types and card info. inflate always builds the view detached,
 * adds it to the parent itself when asked, and then calls bind, which finds the three children by
 * ID. When the static thunder is non-null and ThunderUtil.canDrop agrees, each static factory
 * returns ThunderUtil.drop's result instead.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.widget.RoundLinearLayout;

public final class ActivityLayoutTimeCardDeskBinding implements ViewBinding {
    /**
     * While this stays null, every factory follows its normal inflate and bind path.
     */
    public static Thunder thunder;
    @NonNull
    public final Button confirmPayButton;
    @NonNull
    public final RoundLinearLayout payTypesLayout;
    @NonNull
    public final RoundLinearLayout timeCardInfoLayout;
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Only bind calls this, after each child lookup has succeeded, so the public fields are never
     * null.
     */
    private ActivityLayoutTimeCardDeskBinding(@NonNull LinearLayout linearLayout, @NonNull Button button,
                                              @NonNull RoundLinearLayout roundLinearLayout, @NonNull RoundLinearLayout roundLinearLayout2) {
        this.rootLayout = linearLayout;
        this.confirmPayButton = button;
        this.payTypesLayout = roundLinearLayout;
        this.timeCardInfoLayout = roundLinearLayout2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static ActivityLayoutTimeCardDeskBinding bind(@NonNull View view) {
        if (thunder != null) {
            Class<?>[] clsArr = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, clsArr, null, thunder, true, 5629)) {
                return (ActivityLayoutTimeCardDeskBinding) ThunderUtil.drop(new Object[]{view}, clsArr, null, thunder,
                        true, 5629);
            }
        }
        // i follows the ID being looked up, in this order: button, pay types, card info. The error
        // below then names the first one missing; for example, an absent layout_pay_types leaves i
        // at R.id.layout_pay_types.
        int i = R.id.btn_confirm_pay;
        Button button = ViewBindings.findChildViewById(view, R.id.btn_confirm_pay);
        if (button != null) {
            i = R.id.layout_pay_types;
            RoundLinearLayout roundLinearLayout = ViewBindings.findChildViewById(view, R.id.layout_pay_types);
            if (roundLinearLayout != null) {
                i = R.id.layout_time_card_info;
                RoundLinearLayout roundLinearLayout2 = ViewBindings.findChildViewById(view, R.id.layout_time_card_info);
                if (roundLinearLayout2 != null) {
                    // The root is cast to LinearLayout, so a root of another type throws
                    // ClassCastException even with all three children present.
                    return new ActivityLayoutTimeCardDeskBinding((LinearLayout) view, button,
                            roundLinearLayout, roundLinearLayout2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityLayoutTimeCardDeskBinding inflate(@NonNull LayoutInflater layoutInflater) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{LayoutInflater.class};
            if (ThunderUtil.canDrop(new Object[]{layoutInflater}, clsArr, null, thunder, true, 5627)) {
                return (ActivityLayoutTimeCardDeskBinding) ThunderUtil.drop(new Object[]{layoutInflater}, clsArr, null,
                        thunder, true, 5627);
            }
        }
        // Same as inflating with a null parent and attachToParent false.
        return ActivityLayoutTimeCardDeskBinding.inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityLayoutTimeCardDeskBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{LayoutInflater.class, ViewGroup.class, Boolean.TYPE};
            // The primitive attachToParent is boxed into a Boolean so it fits the Object array,
            // while Boolean.TYPE in clsArr still describes the primitive parameter.
            if (ThunderUtil.canDrop(new Object[]{layoutInflater, viewGroup, new Boolean(attachToParent)}, clsArr, null, thunder,
                    true, 5628)) {
                return (ActivityLayoutTimeCardDeskBinding) ThunderUtil.drop(new Object[]{layoutInflater,
                        viewGroup, new Boolean(attachToParent)}, clsArr, null, thunder, true, 5628);
            }
        }
        View inflate = layoutInflater.inflate(R.layout.activity_layout_time_card_desk, viewGroup, false);
        // Attaching is done here rather than by inflate, so a true attachToParent with a null viewGroup throws
        // NullPointerException.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after the optional addView, so a missing child throws only after the view is
        // already added to viewGroup.
        return ActivityLayoutTimeCardDeskBinding.bind(inflate);
    }
}
