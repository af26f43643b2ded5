/*
 * Supplies the filter drawer's views for ConditionDrawerHelper. initViews inflates
 * layout_new_drawer_view, fills the inherited mView, mLayoutContent and mLayoutFilterControl
 * fields, and keeps the toolbar. It then wires the toolbar's back button to closeDrawer, the
 * confirm button to onConfirm and the clear button to onReset. setTitle writes to the toolbar
 * found in initViews, so initViews must have run first. Each method and each listener can be taken
 * over by the thunder hook under its own id.
 */
package com.netease.cbg.common;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.cbg.R;
import com.netease.cbg.condition.ConditionDrawerHelper;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class CbgConditionDrawerHelper extends ConditionDrawerHelper {
    public static Thunder thunder;
    /**
     * Assigned only in initViews; it stays null until then.
     */
    private Toolbar toolbar;

    public CbgConditionDrawerHelper(ConditionFactory conditionFactory, Context context) {
        super(conditionFactory, context);
    }

    @Override
    protected void initViews() {
        if (thunder != null) {
            Class[] argTypes = null;
            Object[] argValues = new Object[]{};
            if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 1335)) {
                ThunderUtil.dropVoid(argValues, argTypes, this, thunder, false, 1335);
                return;
            }
        }
        // Inflated without a parent, so the layout root is not attached to any view group here.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_new_drawer_view, null);

        // The layout must declare these ids as LinearLayouts, or the casts throw
        // ClassCastException.
        mLayoutContent = (LinearLayout) mView.findViewById(R.id.con_layout_content);
        mLayoutFilterControl = (LinearLayout) mView.findViewById(R.id.layout_filter_control);

        // Kept in a field because setTitle writes to it after initialisation.
        toolbar = (Toolbar) mView.findViewById(R.id.filter_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    Object[] argValues = new Object[]{v};
                    if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 1332)) {
                        ThunderUtil.dropVoid(argValues, argTypes, this, thunder, false, 1332);
                        return;
                    }
                }
                // The back arrow only closes the drawer, without applying or resetting conditions.
                closeDrawer();
            }
        });

        mView.findViewById(R.id.con_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    Object[] argValues = new Object[]{v};
                    if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 1333)) {
                        ThunderUtil.dropVoid(argValues, argTypes, this, thunder, false, 1333);
                        return;
                    }
                }
                // Confirm hands the current selections to the inherited onConfirm.
                onConfirm();
            }
        });
        mView.findViewById(R.id.con_btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    Object[] argValues = new Object[]{v};
                    if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 1334)) {
                        ThunderUtil.dropVoid(argValues, argTypes, this, thunder, false, 1334);
                        return;
                    }
                }
                // Clear resets the conditions through the inherited onReset.
                onReset();
            }
        });
    }

    @Override
    public void setTitle(String title) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            Object[] argValues = new Object[]{title};
            if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 1336)) {
                ThunderUtil.dropVoid(argValues, argTypes, this, thunder, false, 1336);
                return;
            }
        }
        // Throws NullPointerException if called before initViews has assigned the toolbar.
        toolbar.setTitle(title);
    }
}
