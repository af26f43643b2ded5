/*
 * Builds a centered, wrap-content dialog from a fixed layout and lets callers fill in a title, a
 * content text and up to two buttons before showing it. The constructor sets the layout and looks
 * up its views, and each setter then makes its part visible and attaches click handlers. The left
 * and right button setters share one divider, so whichever is called last decides whether the
 * divider shows. When autoResize is true, show attaches a ResizeListener that may resize the
 * window after the first layout pass.
 */
package ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.netease.cbgbase.common.BaseDialog;
import com.netease.glfacedetect.R;

public class CommonDialog extends BaseDialog {
    private Context context;
    TextView contentText;
    TextView titleText;
    private TextView leftText;
    private TextView rightText;
    private View rightLayout;
    private View divider;
    private View leftLayout;

    View mainLayout;
    /**
     * Read only in show; while false, the window keeps the wrap-content size set in the
     * constructor.
     */
    private boolean autoResize = false;

    /**
     * Set to 0 when the default left button dismisses the dialog.
     */
    int dismissCode;

    public CommonDialog(Context context) {
        super(context, R.style.gl_facedetect_easy_dialog_style);
        setContentView(R.layout.gl_facedetect_dialog_common);
        this.context = context;
        // getWindow can return null, so gravity, animation and wrap-content width and height are
        // applied only when a window exists.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.gl_facedetect_bottomDialogStyle);
            WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
            p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(p);
        }
        setCanceledOnTouchOutside(true);
        contentText = findViewById(R.id.tv_content);
        titleText = findViewById(R.id.tv_title);
        leftText = findViewById(R.id.tv_left);
        rightText = findViewById(R.id.tv_right);
        rightLayout = findViewById(R.id.layout_right);
        leftLayout = findViewById(R.id.layout_left);
        divider = findViewById(R.id.divider);
        mainLayout = findViewById(R.id.layout_main);
        View dividerView = findViewById(R.id.v_divider);
        View actionLayout = findViewById(R.id.layout_action);
        ViewGroup llContent = findViewById(R.id.ll_content);
        ImageView iv_close = findViewById(R.id.iv_close);
    }

    /**
     * Resolves the label through the context saved in the constructor, then delegates to
     * setRightButton, which also colors the text and shows the divider.
     */
    public void setRightButtonRes(@StringRes int resId, @ColorRes int colorId, View.OnClickListener clickListener) {
        setRightButton(context.getString(resId), colorId, clickListener);
    }

    public void setLeftButtonRes(@StringRes int resId, View.OnClickListener clickListener) {
        setLeftButton(context.getString(resId), clickListener);
    }


    public void setContent(CharSequence content) {
        contentText.setText(content);
        contentText.setVisibility(View.VISIBLE);
    }

    public void setRightButton(CharSequence label, @ColorRes int colorId, View.OnClickListener onClickListener) {
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.setOnClickListener(onClickListener);
        rightText.setText(label);
        rightText.setTextColor(getContext().getResources().getColor(colorId));
        divider.setVisibility(View.VISIBLE);

    }

    /**
     * A null listener installs DismissClickListener, so the left button then sets dismissCode to 0
     * and dismisses the dialog. The divider is hidden here, so calling setRightButton and then
     * setLeftButton leaves it gone, while the reverse order leaves it visible.
     */
    public void setLeftButton(CharSequence label, View.OnClickListener onClickListener) {
        leftLayout.setVisibility(View.VISIBLE);
        if (onClickListener == null) {
            leftLayout.setOnClickListener(new DismissClickListener(this));
        } else {
            leftLayout.setOnClickListener(onClickListener);
        }
        leftText.setText(label);
        divider.setVisibility(View.GONE);
    }

    /**
     * Same steps as setRightButton, except that the text color is left as it is.
     */
    public void setRightButtonDefault(CharSequence label, View.OnClickListener onClickListener) {
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.setOnClickListener(onClickListener);
        rightText.setText(label);

        divider.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int resId) {
        titleText.setText(resId);
        titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        if (autoResize) {
            contentText.getRootView().addOnLayoutChangeListener(new ResizeListener(this));
        }
    }
}
