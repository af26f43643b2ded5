/*
 * Fills in the details of each traced action: the event name, page text and refer from
 * TraceReferAgent, display text, a view path, sub-page info, and extras taken from view tags or
 * intent extras. It is a shared singleton. Its static resume-time map links the page events:
 * onPageEnter stores the enter time for an activity instance, and onPageStop turns it into a
 * residence time and removes it. calculateViewPath walks from the clicked view up to the window
 * root or content view, prefixing one segment per level, so the same widget in the same layout
 * gets the same path.
 */
package com.netease.cbg.autotracker.parser;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.autotracker.entity.AutoTraceAction;
import com.netease.cbg.autotracker.entity.AutoTraceEntity;
import com.netease.cbg.autotracker.refer.TraceReferAgent;
import com.netease.cbg.tracker.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultTraceParser extends SimpleTraceParser {
    /**
     * Keyed by buildPageKey. It is public and static, so every instance and outside code share it.
     */
    public static final Map<String, Long> mResumeTimes = new HashMap<>();

    private static DefaultTraceParser instance = new DefaultTraceParser();

    protected DefaultTraceParser() {
    }

    public static DefaultTraceParser get() {
        return instance;
    }

    /**
     * Recursive: each call prepends the segment for the view within its parent, then recurses with
     * the parent. For example, the second Button in a LinearLayout that sits directly in the
     * content view gives Button[1] at the first level and LinearLayout/Button[1] at the next,
     * where the walk stops. A view with no ViewGroup parent returns path unchanged.
     */
    public String calculateViewPath(View view, String path) {
        ViewParent parent = view.getParent();
        if (parent == null || !(parent instanceof ViewGroup)) {
            return path;
        }
        ViewGroup viewGroup = (ViewGroup) parent;
        if (viewGroup == null) {
            return path;
        }
        Class clazz = view.getClass();
        View rootView = view.getRootView();
        View contentView = null;
        if (rootView != null) {
            contentView = rootView.findViewById(android.R.id.content);
        }
        // Reaching the root or content view ends the walk with the bare class name; with an empty
        // path this leaves a trailing slash, as in "Button/".
        if (viewGroup == rootView || viewGroup == contentView) {
            return String.format("%s/%s", view.getClass().getSimpleName(), path);
        }
        if (viewGroup instanceof AdapterView) {
            int position = ((AdapterView) viewGroup).getPositionForView(view);
            // ListView header rows are labelled ListHeader with their raw index. Data rows use
            // ItemView with the header count subtracted, so with 2 headers, position 4 becomes
            // ItemView[2].
            if (viewGroup instanceof ListView && ((ListView) viewGroup).getHeaderViewsCount() > position) {
                if (TextUtils.isEmpty(path)) {
                    path = String.format("ListHeader[%s]/%s", position, view.getClass().getSimpleName());
                } else {
                    path = String.format("ListHeader[%s]/%s/%s", position, view.getClass().getSimpleName(), path);
                }
            } else if (viewGroup instanceof ListView) {
                position = position - ((ListView) viewGroup).getHeaderViewsCount();
                if (TextUtils.isEmpty(path)) {
                    path = String.format("ItemView[%s]/%s", position, view.getClass().getSimpleName());
                } else {
                    path = String.format("ItemView[%s]/%s/%s", position, view.getClass().getSimpleName(), path);
                }
            } else {
                if (TextUtils.isEmpty(path)) {
                    path = String.format("ItemView[%s]/%s", position, view.getClass().getSimpleName());
                } else {
                    path = String.format("ItemView[%s]/%s/%s", position, view.getClass().getSimpleName(), path);
                }
            }
        } else if (viewGroup instanceof ViewPager) {
            // For a ViewPager the index is the page currently shown, not one looked up from the
            // child view.
            int position = ((ViewPager) viewGroup).getCurrentItem();
            if (TextUtils.isEmpty(path)) {
                path = String.format("ItemView[%s]/%s", position, view.getClass().getSimpleName());
            } else {
                path = String.format("ItemView[%s]/%s/%s", position, view.getClass().getSimpleName(), path);
            }
        } else if (viewGroup instanceof RecyclerView) {
            // Gives -1 (RecyclerView.NO_POSITION) when the view has no adapter position.
            int position = ((RecyclerView) viewGroup).getChildAdapterPosition(view);
            if (TextUtils.isEmpty(path)) {
                path = String.format("ItemView[%s]/%s", position, view.getClass().getSimpleName());
            } else {
                path = String.format("ItemView[%s]/%s/%s", position, view.getClass().getSimpleName(), path);
            }
        } else {
            // The index counts only earlier siblings of exactly the same class, so other widget
            // types in between don't shift it. If the view is not found among the children, no
            // segment is added.
            int position = 0;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child == view) {
                    if (TextUtils.isEmpty(path)) {
                        path = String.format("%s[%s]", view.getClass().getSimpleName(), position);
                    } else {
                        path = String.format("%s[%s]/%s", view.getClass().getSimpleName(), position, path);
                    }
                    break;
                } else if (child.getClass() == clazz) {
                    position++;
                }
            }
        }
        return calculateViewPath(viewGroup, path);
    }

    @Override
    public void onClickEvent(View view, AutoTraceAction action) {
        // Overwrites the action name, then fills in page, text, path and refer; sub-page and view
        // extras are added last.
        action.setAction("click_event");
        String refer = TraceReferAgent.get().getPageText(view.getContext());
        action.setText(getViewText(view));
        action.setPage(refer);
        action.addParam("view_path", calculateViewPath(view, ""));
        action.setRefer(TraceReferAgent.get().getRefer(view.getContext()));
        addSubPageInfo(action, view.getContext(), view);
        addViewExtras(view, action);
    }

    /**
     * Only one map is used: the TAG_TRACKER_PARAMS map when present, otherwise the extra map.
     */
    private void addViewExtras(View view, AutoTraceAction action) {
        if (view.getTag(R.id.TAG_TRACKER_PARAMS) != null) {
            action.addAllExtras((Map<String, String>) view.getTag(R.id.TAG_TRACKER_PARAMS));
        } else if (view.getTag(R.id.TAG_TRACKER_PARAMS_EXTRA) != null) {
            action.addAllExtras((Map<String, String>) view.getTag(R.id.TAG_TRACKER_PARAMS_EXTRA));
        }
    }

    private void addSubPageInfo(AutoTraceAction action, Context context, View view) {
        String subPage = TraceReferAgent.get().getSubPageInfo(context, view);
        // An empty or null sub-page leaves whatever sub-page the action already had.
        if (!TextUtils.isEmpty(subPage)) {
            action.setSubPage(subPage);
        }
    }

    /**
     * The position here already has ListView headers subtracted by AutoTracker, and a
     * TAG_TRACKER_TEXT tag on the row overrides the text derived from the item.
     */
    @Override
    public void onItemClickEvent(View view, int position, Object object, AutoTraceAction action) {
        action.setAction("list_item_click");
        super.onItemClickEvent(view, position, object, action);
        action.setPage(TraceReferAgent.get().getPageText(view.getContext()));
        action.addParam("view_path", calculateViewPath(view, ""));
        action.setRefer(TraceReferAgent.get().getRefer(view.getContext()));
        if (view.getTag(R.id.TAG_TRACKER_TEXT) != null) {
            action.setText((String) view.getTag(R.id.TAG_TRACKER_TEXT));
        } else {
            action.setText(getItemTraceString(object, position));
        }
        action.addParam("position", String.valueOf(position));
        addSubPageInfo(action, view.getContext(), view);
    }

    /**
     * Position 3 with an item of class Foo gives "3:Foo" and a null item gives "3", while an
     * AutoTraceEntity supplies its own trace string.
     */
    protected String getItemTraceString(Object o, int position) {
        if (o instanceof AutoTraceEntity) {
            return ((AutoTraceEntity) o).getTraceString();
        } else if (o == null) {
            return String.valueOf(position);
        }
        return String.format("%s:%s", position, o.getClass().getSimpleName());
    }

    /**
     * Takes the first available of: TAG_TRACKER_TEXT, the content description, the first TextView
     * found depth-first, a String view tag, and finally the class name plus id, such as
     * ImageView@-1 for a view without an id. Only that first TextView is tried; if its text is
     * empty, later ones are not searched.
     */
    public String getViewText(View view) {
        if (view.getTag(R.id.TAG_TRACKER_TEXT) != null) {
            return (String) view.getTag(R.id.TAG_TRACKER_TEXT);
        }
        if (!TextUtils.isEmpty(view.getContentDescription())) {
            return view.getContentDescription().toString();
        }
        TextView textView = findTextView(view);
        if (textView != null && !TextUtils.isEmpty(textView.getText())) {
            return String.valueOf(textView.getText());
        }
        if (view.getTag() != null && view.getTag() instanceof String) {
            return (String) view.getTag();
        }
        return view.getClass().getSimpleName() + "@" + view.getId();
    }

    /**
     * Pre-order depth-first search that returns the first TextView it meets, whatever its text.
     */
    private TextView findTextView(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                TextView textView = findTextView(child);
                if (textView != null) {
                    return textView;
                }
            }
        } else if (view instanceof TextView) {
            return (TextView) view;
        }
        return null;
    }

    @Override
    public void onPageCreate(Activity activity, AutoTraceAction action) {
        super.onPageCreate(activity, action);
        action.setPage(TraceReferAgent.get().getPageText(activity));
        action.setRefer(TraceReferAgent.get().getRefer(activity));
        action.setAction("page_create");
        // Every intent extra is added as a string, so a null value becomes "null"; unlike in
        // onPageEnter, values are not truncated.
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            Set<String> keys = activity.getIntent().getExtras().keySet();
            for (String key : keys) {
                action.addExtras(key, "" + activity.getIntent().getExtras().get(key));
            }
        }
    }

    @Override
    public void onPageEnter(Activity activity, boolean isNewInstance, AutoTraceAction action) {
        super.onPageEnter(activity, isNewInstance, action);
        // Stored here so onPageStop can compute how long this activity instance stayed visible.
        mResumeTimes.put(buildPageKey(activity), SystemClock.elapsedRealtime());
        action.setPage(TraceReferAgent.get().getPageText(activity));
        action.addParam("isNewPage", String.valueOf(isNewInstance));
        action.setRefer(TraceReferAgent.get().getRefer(activity));
        action.setAction("page_enter");
        // Process.getElapsedCpuTime reports the CPU time this process has used, in milliseconds.
        action.addParam("since_app_init_time", String.valueOf(Process.getElapsedCpuTime()));
        if (activity.getIntent() == null) {
            return;
        }
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        for (String key : bundle.keySet()) {
            String value = parseBundleArgs(bundle.get(key));
            // Values are cut to their first 500 characters.
            if (!TextUtils.isEmpty(value) && value.length() > 500) {
                value = value.substring(0, 500);
            }
            action.addExtras(key, value);
        }
    }

    /**
     * Null becomes an empty string, an AutoTraceEntity uses its trace string, and anything else
     * uses toString.
     */
    protected String parseBundleArgs(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof Number) {
            return o.toString();
        }
        if (o instanceof CharSequence) {
            return o.toString();
        }
        if (o instanceof AutoTraceEntity) {
            return ((AutoTraceEntity) o).getTraceString();
        }
        return o.toString();
    }

    @Override
    public void onPageSelected(Activity activity, int position, Object object, AutoTraceAction action) {
        // Only FragmentActivity hosts are handled; for other activities this parser leaves the
        // action unchanged.
        if (activity instanceof FragmentActivity) {
            action.setPage(TraceReferAgent.get().getPageText(activity));
            action.setRefer(TraceReferAgent.get().getRefer(activity));
            action.setAction("page_switch");
            // A TraceOnPageChangeListener passed as the manager supplies a page subtitle;
            // otherwise the text is the page index.
            if (object != null && object instanceof TraceOnPageChangeListener) {
                action.setText(((TraceOnPageChangeListener) object).getSubTitle(position));
            } else {
                action.setText(String.valueOf(position));
            }
        }
    }

    @Override
    public void onOptionsItemSelected(Activity activity, MenuItem item, AutoTraceAction action) {
        action.setPage(TraceReferAgent.get().getPageText(activity));
        action.setRefer(TraceReferAgent.get().getRefer(activity));
        action.setAction("options_item_click");
        // When there is no title, the text falls back to "home" for the home/up item and to
        // "unknown" for any other item.
        if (!TextUtils.isEmpty(item.getTitle())) {
            action.setText(item.getTitle().toString());
        } else if (item.getItemId() == android.R.id.home) {
            action.setText("home");
        } else {
            action.setText("unknown");
        }
    }


    @Override
    public void onPageStop(Activity activity, AutoTraceAction action) {
        super.onPageStop(activity, action);
        // Residence time is the time elapsed since the matching onPageEnter: entering at 10,000 ms
        // and stopping at 13,500 ms gives 3500. The entry is then removed, so a stop without a new
        // enter omits the param.
        if (mResumeTimes.containsKey(buildPageKey(activity))) {
            action.addParam("residence_time", String.valueOf(SystemClock.elapsedRealtime()
                    - mResumeTimes.get(buildPageKey(activity))));
        }
        mResumeTimes.remove(buildPageKey(activity));
        action.setPage(TraceReferAgent.get().getPageText(activity));
        action.setRefer(TraceReferAgent.get().getRefer(activity));
        action.setAction("page_stop");
    }

    /**
     * Class name plus hashCode in hex, so separate instances of one activity class normally get
     * separate keys.
     */
    private String buildPageKey(Activity activity) {
        return activity.getClass().getName() + "@" + Integer.toHexString(activity.hashCode());
    }
}
