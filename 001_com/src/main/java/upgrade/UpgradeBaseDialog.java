/*
 * Base dialog for upgrade prompts. It routes clicks on btn_cancel and btn_confirm to optional
 * listeners, and whenever content is set it sizes the window to 85% of the screen width.
 */
package upgrade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.netease.cbgbase.R;
import com.netease.cbgbase.dialog.SafeDialog;
import com.netease.cbgbase.utils.ViewUtils;
import com.netease.cbgbase.utils.ScreenUtils;

public class UpgradeBaseDialog extends SafeDialog implements View.OnClickListener {
    protected View.OnClickListener cancelListener;
    protected View.OnClickListener confirmListener;

    public UpgradeBaseDialog(@NonNull Context context) {
        // Uses the base upgrade theme. UpgradeDialog calls the two-argument form with its own
        // theme instead.
        this(context, R.style.base_UpgradeDialogTheme);
    }

    public UpgradeBaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Cancel dismisses the dialog before notifying its listener, while confirm only notifies and
     * leaves the dialog open. Clicks from any other view id are ignored. This method runs only for
     * views that have this dialog set as their click listener.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_cancel) {
            this.dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        } else if (i == R.id.btn_confirm) {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        }
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Example: on a 1080-pixel-wide screen the width becomes (int)(1080 * 0.85) = 918. All
        // three setContentView overloads apply this rule after the content is set.
        ViewUtils.setDialogWidth(this, (int) (ScreenUtils.getScreenWidth(getContext()) * 0.85));
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        ViewUtils.setDialogWidth(this, (int) (ScreenUtils.getScreenWidth(getContext()) * 0.85));
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ViewUtils.setDialogWidth(this, (int) (ScreenUtils.getScreenWidth(getContext()) * 0.85));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
