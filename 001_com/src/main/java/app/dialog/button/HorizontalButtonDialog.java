package app.dialog.button;

import android.widget.LinearLayout;

/** Lays a dialog's buttons out side by side, sharing the width, the positive one first. */
public class HorizontalButtonDialog extends VerticalButtonDialog {
    @Override
    protected int getOrientation() {
        return LinearLayout.HORIZONTAL;
    }
}
