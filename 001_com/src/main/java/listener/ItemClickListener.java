package listener;

import android.view.View;

/** Told which row of a list was clicked. */
public interface ItemClickListener {
    void onItemClicked(View view, int position);
}
