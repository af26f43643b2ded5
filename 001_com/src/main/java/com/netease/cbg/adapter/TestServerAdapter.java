/*
 * Lists server entries held as JSONObjects, each row showing a label name, a label description and
 * a text block of the entry's name, http front url and https front url. getView reuses rows
 * through a tagged Holder, createViewHolder inflates new ones and setUpdateView binds one entry
 * into them. A row is marked checked when both of its urls equal the pair set through
 * setCurrentUrl and setCurrentUrlHttps. In filter mode setUpdateView also calls highlightMatch,
 * which colors the matched part of the name or of one url red.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.AbsListAdapter;
import com.netease.cbgbase.adapter.AbsViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class TestServerAdapter extends AbsListAdapter<JSONObject> {
    public static Thunder thunder;

    private String currentUrlHttps;
    private boolean filterMode;
    private String currentUrl;

    /**
     * Keeps the four views of one row, looked up once at inflation so later binds skip
     * findViewById.
     */
    public static class Holder extends AbsViewHolder {

        public static Thunder thunder;
        private TextView title;
        private TextView subTitle;
        private TextView desc;
        private ImageView checked;

        public Holder(View parent) {
            super(parent);
            title = (TextView) findViewById(R.id.tv_title);
            subTitle = (TextView) findViewById(R.id.tv_sub_title);
            desc = (TextView) findViewById(R.id.tv_desc);
            checked = (ImageView) findViewById(R.id.iv_checked);
        }
    }

    public TestServerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (thunder != null) {
            Class[] cs = {int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, convertView, parent}, cs, this, thunder, false, 1298)) {
                return (View) ThunderUtil.drop(new Object[]{position, convertView, parent}, cs, this, thunder, false,
                        1298);
            }
        }
        Holder holder;
        View view = convertView;
        if (convertView == null) {
            holder = createViewHolder(position, parent);
            view = holder.mView;
            // Tagging under the layout id lets the else branch find the Holder again when the list
            // hands this row back.
            view.setTag(R.layout.list_item_test_server, holder);
        } else {
            holder = (Holder) view.getTag(R.layout.list_item_test_server);
        }
        // Binding runs for new and reused rows alike, so every field of a recycled row is
        // overwritten.
        setUpdateView(holder, position);

        return view;
    }

    protected Holder createViewHolder(int position, ViewGroup parent) {
        if (thunder != null) {
            Class[] cs = {int.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, parent}, cs, this, thunder, false, 1299)) {
                return (Holder) ThunderUtil.drop(new Object[]{position, parent}, cs, this, thunder, false, 1299);
            }
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_test_server, parent, false);
        return new Holder(view);
    }

    protected void setUpdateView(Holder holder, int position) {
        if (thunder != null) {
            Class[] cs = {Holder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, new Integer(position)}, cs, this, thunder, false, 1300)) {
                ThunderUtil.dropVoid(new Object[]{holder, new Integer(position)}, cs, this, thunder, false, 1300);
                return;
            }
        }
        // Title and subtitle come from the nested labels object, from its fields name and desc.
        holder.title.setText(getItem(position).optJSONObject("labels").optString("name"));
        holder.subTitle.setText(getItem(position).optJSONObject("labels").optString("desc"));
        String httpUrl = getItemHttpUrl(position);
        String httpsUrl = getItemHttpsUrl(position);
        String name = getItem(position).optString("name");
        // The offsets in highlightMatch count on this three-line layout.
        holder.desc.setText(name + "\n" + httpUrl + "\n" + httpsUrl);

        // Both urls must match, and TextUtils.equals counts two nulls as equal; a match on the
        // http url alone leaves the row unchecked.
        boolean isMatch = TextUtils.equals(httpUrl, currentUrl) && TextUtils.equals(httpsUrl, currentUrlHttps);
        holder.checked.setVisibility(isMatch ? View.VISIBLE : View.GONE);
        // setText above has just replaced the text, so a highlight from a row's earlier position
        // never carries over, and only filter mode adds a new one.
        if (filterMode) {
            highlightMatch(holder, getItem(position).optString("highlight_info"), name, httpUrl);
        }
    }

    /**
     * Reads http_front from the entry's nested url object.
     */
    public String getItemHttpUrl(int position) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, cs, this, thunder, false, 1301)) {
                return (String) ThunderUtil.drop(new Object[]{position}, cs, this, thunder, false, 1301);
            }
        }
        return getItem(position).optJSONObject("url").optString("http_front");
    }

    /**
     * Same lookup as getItemHttpUrl but for https_front, used both for display and for the checked
     * match.
     */
    public String getItemHttpsUrl(int position) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, cs, this, thunder, false, 1302)) {
                return (String) ThunderUtil.drop(new Object[]{position}, cs, this, thunder, false, 1302);
            }
        }
        return getItem(position).optJSONObject("url").optString("https_front");
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void setCurrentUrlHttps(String currentUrlHttps) {
        this.currentUrlHttps = currentUrlHttps;
    }

    /**
     * In filter mode a row marks the part of its name or url that matched the filter, as its
     * highlight_info gives it (type name, http_front or https_front, start_index, end_index).
     */
    public void setFilterMode(boolean filterMode) {
        this.filterMode = filterMode;
    }

    private void highlightMatch(Holder holder, String highlightInfo, String name, String httpUrl) {
        JSONObject info;
        try {
            // An unparsable highlight_info leaves the row without a highlight rather than failing
            // the bind.
            info = new JSONObject(highlightInfo);
        } catch (JSONException e) {
            return;
        }
        String type = info.optString("type");
        // Any type other than name, including an empty one, points at the desc text.
        TextView target = "name".equals(type) ? holder.title : holder.desc;
        // The desc text is name, http url and https url, one a line.
        int offset = "http_front".equals(type) ? name.length() + 1
                : "https_front".equals(type) ? name.length() + httpUrl.length() + 2 : 0;
        SpannableString text = new SpannableString(target.getText());
        int start = offset + info.optInt("start_index");
        int end = offset + info.optInt("end_index");
        // Indexes outside the text, or an empty or reversed range such as start_index 5 with
        // end_index 5, skip the highlight instead of letting setSpan throw.
        if (start < 0 || end > text.length() || start >= end) {
            return;
        }
        text.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span was added to a copy of the view's text, so the copy has to be set back for it
        // to show.
        target.setText(text);
    }
}
