/*
 * Specializes ConditionDrawerHelper with a drawer layout holding a toolbar, a content area, and
 * confirm and clear buttons. initViews inflates the layout and stores its containers in the base
 * class's mView, mLayoutContent and mLayoutFilterControl fields. It wires the toolbar's back arrow
 * to close the drawer, confirm to track a click then run onConfirm and the confirm listener, and
 * clear to run onReset then the reset listener. setTitle writes to the toolbar that initViews
 * found.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.netease.cbg.R;
import com.netease.cbg.condition.ConditionDrawerHelper;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipViewUtils;

import tracking.ClickEvent;
import app.darkmode.DarkModeManager;

public class FilterDrawer extends ConditionDrawerHelper {
    public static Thunder thunder;
    /**
     * Set only by initViews and null until then, so calling setTitle earlier would throw
     * NullPointerException.
     */
    private Toolbar toolbar;

    @Override
    protected void initViews() {
        Thunder localThunder = thunder;
        if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 16933)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16933);
        } else {
            ThunderUtil.canTrace(16933);
            // Inflated with a null parent, so this call does not attach the view to any container.
            this.mView = LayoutInflater.from(this.mContext).inflate(R.layout.layout_new_drawer_view, null);
            this.mLayoutContent = (LinearLayout) this.mView.findViewById(R.id.con_layout_content);
            this.mLayoutFilterControl = (LinearLayout) this.mView.findViewById(R.id.layout_filter_control);
            this.toolbar = (Toolbar) this.mView.findViewById(R.id.filter_toolbar);
            this.toolbar.setNavigationIcon(EquipViewUtils.getBackIcon());
            // The title color is resolved through DarkModeManager's adaptive color for
            // R.color.textColor.
            this.toolbar.setTitleTextColor(DarkModeManager.instance.getAdaptiveColor(this.mContext, R.color.textColor));
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View view) {
                    Thunder localThunder = thunder;
                    if (localThunder != null) {
                        Class[] paramTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, localThunder, false, 16554)) {
                            ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 16554);
                            return;
                        }
                    }

                    ThunderUtil.canTrace(16554);
                    FilterDrawer.this.closeDrawer();
                }
            });
            this.mView.findViewById(R.id.con_btn_confirm).setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    Thunder localThunder = thunder;
                    if (localThunder != null) {
                        Class[] paramTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, localThunder, false, 17034)) {
                            ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 17034);
                            return;
                        }
                    }

                    ThunderUtil.canTrace(17034);
                    // The click is tracked first, then the base class's onConfirm runs before the
                    // optional external listener, so that listener only runs after onConfirm has
                    // returned.
                    EventTracker.getInstance().trackEvent(v, ClickEvent.FILTER_CONFIRM);
                    FilterDrawer.this.onConfirm();
                    if (FilterDrawer.this.mOnConfirmListener != null) {
                        FilterDrawer.this.mOnConfirmListener.onClick(v);
                    }

                }
            });
            this.mView.findViewById(R.id.con_btn_clear).setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    Thunder localThunder = thunder;
                    if (localThunder != null) {
                        Class[] paramTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, localThunder, false, 16280)) {
                            ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 16280);
                            return;
                        }
                    }

                    ThunderUtil.canTrace(16280);
                    // onReset runs before the optional reset listener, which may be null.
                    FilterDrawer.this.onReset();
                    if (FilterDrawer.this.mOnResetListener != null) {
                        FilterDrawer.this.mOnResetListener.onClick(v);
                    }

                }
            });
        }
    }

    @Override
    public void setTitle(String title) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] paramTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{title}, paramTypes, this, localThunder, false, 16934)) {
                ThunderUtil.dropVoid(new Object[]{title}, paramTypes, this, thunder, false, 16934);
                return;
            }
        }

        ThunderUtil.canTrace(16934);
        this.toolbar.setTitle(title);
    }

    /**
     * Passes the factory and context to ConditionDrawerHelper; views are built in initViews, not
     * here.
     */
    public FilterDrawer(ConditionFactory conditionFactory, Context context) {
        super(conditionFactory, context);
    }
}
