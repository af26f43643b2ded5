/*
 * Upgrade prompt that accepts update data before or after it is created; data that arrives early
 * is parked and applied in onCreate once the view holder exists. The static showing flag is set in
 * show and cleared by the dismiss listener. The two logos are resized to fractions of the window
 * width after a posted delay.
 */
package upgrade;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.netease.cbgbase.R;
import com.netease.cbgbase.upgrade.CheckUpdateData;
import com.netease.cbgbase.upgrade.UpgradeAndInstallViewHolder;

public class UpgradeDialog extends UpgradeBaseDialog {
    public static boolean showing = false;
    private ImageView logoLeft;
    private ImageView logoRight;
    private UpgradeAndInstallViewHolder viewHolder;
    private CheckUpdateData pendingData;
    private boolean pendingForce;

    public UpgradeDialog(@NonNull final Context context) {
        super(context, R.style.base_TransparentDialogTheme);
    }

    /*
       根据窗口宽度按比例重新缩放logo
     */
    private void resizeLogos() {
        if (getWindow() != null) {
            // Example: a 1000-pixel decor width gives the left logo 600 px and the right logo 360
            // px. A width of 0 would shrink both logos to 0.
            int decorWidth = getWindow().getDecorView().getWidth();

            ViewGroup.LayoutParams params = logoLeft.getLayoutParams();
            int targetWidth = (int) (decorWidth * 0.6); //左图占比
            params.width = targetWidth; //重新动态设置logo图片的宽度
            logoLeft.setLayoutParams(params);

            params = logoRight.getLayoutParams();
            targetWidth = (int) (decorWidth * 0.36); //右图占比
            params.width = targetWidth;
            logoRight.setLayoutParams(params);
        }
    }

    /**
     * Before onCreate, only the latest data and force flag are kept. Afterwards the holder is
     * updated at once, with the app-store-only flag read from updateData, so updateData must not
     * be null at that point.
     */
    public void setUpgradeData(CheckUpdateData updateData, boolean force) {
        if (viewHolder == null) {
            pendingData = updateData;
            pendingForce = force;
        } else {
            viewHolder.updateView(updateData, force, updateData.isAppStoreUpgradeOnly());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_upgrade);

        logoLeft = findViewById(R.id.iv_upgrade_logo1);
        logoRight = findViewById(R.id.iv_upgrade_logo2);

        // The dialog is not cancelable, so the back key and touches outside it do not close it.
        setCancelable(false);
        viewHolder = new UpgradeAndInstallViewHolder(findViewById(R.id.layout_main));
        viewHolder.confirmButton.setOnClickListener(this);
        viewHolder.cancelButton.setOnClickListener(this);
        // Clicks on the wider confirm area are replayed as a click on the holder's confirm button,
        // so they reach the same listener as the button itself.
        findViewById(R.id.layout_confirm).setOnClickListener(this::onConfirmClick);

        if (pendingData != null) {
            setUpgradeData(pendingData, pendingForce);
        }
        // Posting to logoLeft defers the resize until the view's queue runs, after the layout pass
        // has given the decor view its width.
        scheduleResizeLogos();
        setOnDismissListener(UpgradeDialog::onDismissed);
    }

    private void onConfirmClick(View v) {
        viewHolder.confirmButton.performClick();
    }

    public void scheduleResizeLogos() {
        logoLeft.post(this::resizeLogos);
    }

    @Override
    public void show() {
        super.show();
        showing = true;
    }

    private static void onDismissed(DialogInterface dialog) {
        UpgradeDialog.showing = false;
    }
}
