/*
 * Shows a maintenance notice dialog. Its title, description and icon come from the maintainConfig
 * of GlobalManualCenterConfig, and each "@gamename" in the texts is replaced by the default
 * product's game name. onCreate sets the layout and wires two buttons: close dismisses, and
 * confirm shows the stored message as a toast. The confirm area is visible only while that message
 * is non-empty. setMessage may be called before or after onCreate, but bindContent looks up views
 * in the layout, so onCreate must have run first.
 */
package com.netease.xyqcbg.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.dialog.SafeDialog;
import com.netease.cbgbase.net.ImageLoader;
import account.login.EquipHelper;

public class MaintenanceDialog extends SafeDialog {
    /**
     * When set, every method here passes its arguments to ThunderUtil.canDrop and, if accepted,
     * runs ThunderUtil.dropVoid instead of its own body.
     */
    public static Thunder thunder;
    private String message;
    /**
     * Null until onCreate inflates the layout, which is why setMessage checks it before changing
     * visibility.
     */
    private View confirmLayout;

    /**
     * Stores the text that the confirm button shows as a toast; an empty or null message hides the
     * confirm area, so "" gives GONE and "ok" gives VISIBLE.
     */
    public void setMessage(String message) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{message}, argTypes, this, thunder, false, 22496)) {
                ThunderUtil.dropVoid(new Object[]{message}, argTypes, this, thunder, false, 22496);
                return;
            }
        }
        ThunderUtil.canTrace(22496);
        this.message = message;
        if (confirmLayout != null) {
            confirmLayout.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    public void bindContent() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22495)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22495);
                return;
            }
        }
        ThunderUtil.canTrace(22495);
        ProductContext product = ProductContext.getDefaultFactory();

        // Example: a title of "@gamename upkeep" with game name G becomes "G upkeep"; an empty
        // value leaves the layout's default text untouched.
        String tv_title = GlobalManualCenterConfig.getInstance().maintainConfig.getMaintainTitle().getValue();
        if (!tv_title.isEmpty()) {
            ((TextView) findViewById(R.id.tv_title)).setText(tv_title.replace("@gamename", product.getGameName()));
        }

        String tv_desc = GlobalManualCenterConfig.getInstance().maintainConfig.getMaintainDesc().getValue();
        if (!tv_desc.isEmpty()) {
            ((TextView) findViewById(R.id.tv_desc)).setText(tv_desc.replace("@gamename", product.getGameName()));
        }

        String iv_icon = GlobalManualCenterConfig.getInstance().maintainConfig.getMaintainIcon().getValue();
        if (!iv_icon.isEmpty()) {
            // An empty icon URL skips loading, so the image view keeps whatever the layout gives
            // it.
            ImageLoader.getInstance().displayWebp((ImageView) findViewById(R.id.iv_icon), iv_icon);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 22494)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 22494);
                return;
            }
        }
        ThunderUtil.canTrace(22494);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cbg_maintain);

        confirmLayout = findViewById(R.id.layout_confirm);
        // Applies a message set before the dialog was created, since setMessage could not reach
        // the view at that point.
        confirmLayout.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;
            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 22484)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 22484);
                        return;
                    }
                }
                ThunderUtil.canTrace(22484);
                // Reads the field at click time, so the latest setMessage value is the one shown.
                EquipHelper.showToast(getContext(), message);
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;
            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 22489)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 22489);
                        return;
                    }
                }
                ThunderUtil.canTrace(22489);
                dismiss();
            }
        });
    }

    public MaintenanceDialog(@NonNull Context context) {
        super(context, R.style.WhiteRoundDialogTheme);
    }
}
