package app.dialog.button;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.netease.cbgbase.utils.DialogHelper;

/**
 * Lays a dialog's buttons out one under the other, each the full width, the positive one first. A
 * button whose text the builder leaves empty is not added. customize gets no dialog, so a click
 * hands the builder's listener none.
 */
public class VerticalButtonDialog extends DialogHelper.AbstractDialogButtons {
    private Button positiveButton;
    private Button negativeButton;
    /** The laid-out buttons, for subclasses that adjust them after customize. */
    @Nullable
    protected Binding binding;

    /** The button row (root) and its second button. */
    public static class Binding {
        public final LinearLayout root;
        @Nullable
        public final Button secondButton;

        Binding(LinearLayout root, @Nullable Button secondButton) {
            this.root = root;
            this.secondButton = secondButton;
        }
    }

    protected int getOrientation() {
        return LinearLayout.VERTICAL;
    }

    @Override
    public void customize(ViewGroup root, DialogHelper.DialogBuilder builder) {
        LinearLayout layout = new LinearLayout(root.getContext());
        layout.setOrientation(getOrientation());
        positiveButton = addButton(layout, builder.getPositiveText(), builder.getPositiveListener(), DialogInterface.BUTTON_POSITIVE);
        negativeButton = addButton(layout, builder.getNegativeText(), builder.getNegativeListener(), DialogInterface.BUTTON_NEGATIVE);
        root.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        binding = new Binding(layout, negativeButton);
    }

    private Button addButton(LinearLayout layout, CharSequence text, DialogInterface.OnClickListener listener, int which) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(null, which);
            }
        });
        boolean vertical = getOrientation() == LinearLayout.VERTICAL;
        layout.addView(button, new LinearLayout.LayoutParams(vertical ? ViewGroup.LayoutParams.MATCH_PARENT : 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, vertical ? 0 : 1));
        return button;
    }

    @Nullable
    @Override
    public Button getPositiveButton() {
        return positiveButton;
    }

    @Nullable
    @Override
    public Button getNegativeButton() {
        return negativeButton;
    }
}
