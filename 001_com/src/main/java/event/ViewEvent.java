package event;

import android.view.View;

/**
 * An event that carries a view, posted through {@link MessageCenter} (BaseActivity posts its toolbar on resume).
 */
public class ViewEvent {
    private final View view;

    public ViewEvent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
