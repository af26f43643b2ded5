/*
 * Contract for a list item: build its view, then bind data into it.
 */
package recyclerview;

import android.view.View;
import android.view.ViewGroup;

public abstract class ItemRenderer {

    public abstract View onCreateView(ViewGroup parent);
    public abstract void onBindData(View view);
}
