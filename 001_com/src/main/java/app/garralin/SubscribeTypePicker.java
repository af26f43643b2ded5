/*
 * Builds a subscription-type picker inside a given root view. The picker holds a tip from the
 * product config, a close button, an add label, and a grid of types taken from the product's
 * bookmark store. Tapping a grid item launches SubscribeCreateActivity if the product's data
 * source lists that item's key, then notifies the external click listener. The close button only
 * notifies that same listener. The constructor does all view setup, so rootView must already hold
 * the looked-up ids.
 */
package app.garralin;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.activities.SubscribeCreateActivity;
import com.netease.xyqcbg.adapter.SubscribeTypeSelectAdapter;

import java.util.List;

import subscribe.SubscribeConditions;

public class SubscribeTypePicker implements AdapterView.OnItemClickListener {
    private Activity activity;
    private ProductContext dataSource;
    private View closeButton;
    private TextView addText;
    private GridView typeGrid;
    private SubscribeTypeSelectAdapter adapter;
    /**
     * Optional and possibly null. It receives both close-button clicks and grid-item clicks, so a
     * caller tells them apart by the view passed in.
     */
    private View.OnClickListener externalClickListener;
    private View rootView;

    public SubscribeTypePicker(Activity activity, View rootView, ProductContext dataSource) {
        this.activity = activity;
        this.dataSource = dataSource;
        this.rootView = rootView;
        // Runs after the three fields are assigned because initViews reads rootView and
        // dataSource.
        initViews();
    }

    private void initViews() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 25871)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 25871);
            return;
        }
        ThunderUtil.canTrace(25871);
        TextView tipText = (TextView) rootView.findViewById(R.id.tip_subscribe_create);
        addText = (TextView) rootView.findViewById(R.id.tv_add_text);
        closeButton = rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(((View view) -> {
            onCloseClicked(view);
        }));

        // The tip text comes from the product config's textConfig under subscribe_use_tip.
        tipText.setText(this.dataSource.getConfig().textConfig.getString("subscribe_use_tip"));

        typeGrid = (GridView) rootView.findViewById(R.id.gv_subscribe_types);
        // This object is the grid's item listener, so grid taps arrive in onItemClick.
        typeGrid.setOnItemClickListener(this);

        adapter = new SubscribeTypeSelectAdapter(activity, dataSource);
        // The adapter is filled once here from getSubscribeTypes; nothing else in the code shown
        // refills it.
        adapter.setDatas(getSubscribeTypes());
        typeGrid.setAdapter(adapter);
    }

    private void onCloseClicked(View v) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunderState, false, 25877)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunderState, false, 25877);
                return;
            }
        }
        ThunderUtil.canTrace(25877);
        // Close does nothing when no external listener is set.
        if (externalClickListener != null) externalClickListener.onClick(v);
    }

    public List<SubscribeConditions.SubscribeItem> getSubscribeTypes() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 25876)) {
            return (List<SubscribeConditions.SubscribeItem>) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 25876);
        }
        ThunderUtil.canTrace(25876);
        // Reads the bookmark store on every call; nothing is cached here.
        return dataSource.getBookmarkStore().getItems();
    }

    public int getItemCount() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 25875)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 25875);
        }
        ThunderUtil.canTrace(25875);
        // Calls getSubscribeTypes again, so the count reflects the store at call time rather than
        // the adapter's contents.
        return getSubscribeTypes().size();
    }

    public void onTypeSelected(SubscribeConditions.SubscribeItem subscribeItem) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{SubscribeConditions.SubscribeItem.class};
            if (ThunderUtil.canDrop(new Object[]{subscribeItem}, argTypes, this, thunderState, false, 25874)) {
                ThunderUtil.dropVoid(new Object[]{subscribeItem}, argTypes, this, thunderState, false, 25874);
                return;
            }
        }
        ThunderUtil.canTrace(25874);
        // An item whose key is absent from the data source's subscribe types is ignored silently;
        // no activity starts.
        if (this.dataSource.getDataSource().getSubscribeTypes().contains(subscribeItem.key)) {
            // The extra argument is passed as null; the item's name, key and searchType are the
            // values forwarded.
            SubscribeCreateActivity.startIntent(this.activity, subscribeItem.name, subscribeItem.key, subscribeItem.searchType, null);
        }
    }

    public void setCloseVisibility(int visibility) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(visibility)}, argTypes, this, thunderState, false, 25872)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(visibility)}, argTypes, this, thunderState, false, 25872);
                return;
            }
        }
        ThunderUtil.canTrace(25872);
        // Expects a View visibility constant such as View.VISIBLE or View.GONE.
        closeButton.setVisibility(visibility);
    }

    public void setAddText(String text) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{text}, argTypes, this, thunderState, false, 25870)) {
                ThunderUtil.dropVoid(new Object[]{text}, argTypes, this, thunderState, false, 25870);
                return;
            }
        }
        ThunderUtil.canTrace(25870);
        // The add label is only set from outside; initViews gives it no text.
        addText.setText(text);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, thunderState, false, 25873)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, thunderState, false, 25873);
                return;
            }
        }
        ThunderUtil.canTrace(25873);
        // The item is taken from the adapter by click position. The external listener fires after
        // the type check whether or not an activity was started.
        onTypeSelected(this.adapter.getItem(position));
        if (externalClickListener != null) externalClickListener.onClick(view);
    }

    public void setExternalClickListener(View.OnClickListener externalClickListener) {
        // Can be set or replaced at any time after construction, because both callers check for
        // null at click time.
        this.externalClickListener = externalClickListener;
    }
    /* THUNDER_START */
    public static Thunder thunderState;
    /* THUNDER_END */
}
