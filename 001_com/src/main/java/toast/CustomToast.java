/*
 * Wraps an Android Toast whose view is inflated from a custom layout holding one text field. The
 * factories build it, the setters change text and duration in place, and show displays it. Every
 * instance is passed to ToastHooker as it is built.
 */
package toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.glfacedetect.R;

public class CustomToast {
    private Toast toast;
    private TextView contentText;
    private Context context;

    /**
     * The layout is inflated without a parent, the text goes into tvToastContent, and the layout
     * becomes the toast's view. The context is kept so that setTextRes can resolve strings later.
     */
    private CustomToast(Context context, CharSequence text, int duration) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast_gl_facedetect_global_layout, null);
        contentText = layout.findViewById(R.id.tvToastContent);
        contentText.setText(text);
        toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(layout);
        ToastHooker.hookToast(toast);
    }

    public static CustomToast makeTextFromRes(Context context, int resId, int duration) {
        return makeText(context, context.getText(resId), duration);
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        return new CustomToast(context, text, duration);
    }

    public void show() {
        if (toast != null) {
            toast.show();
        }
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setText(String text) {
        contentText.setText(text);
    }

    public void setTextRes(int resId) {
        contentText.setText(context.getText(resId));
    }
}
