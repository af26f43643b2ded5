package toolbar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.urssdk.R;

/** The views of a page's top bar: back button, title and the right-hand button. */
public class ToolbarHolder {
    public final ImageView backButton;
    public final TextView titleView;
    public final TextView rightButton;

    public ToolbarHolder(View toolbar) {
        backButton = toolbar.findViewById(R.id.iv_back);
        titleView = toolbar.findViewById(R.id.tv_title);
        rightButton = toolbar.findViewById(R.id.btn_right);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
