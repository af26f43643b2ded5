/*
 * Binds a list of Headline items to a RecyclerView and picks each row's layout from the item's
 * card_type, which is the key of one of the registered delegates. convert fills the parts the row
 * layouts share after super.convert runs: the column link, time, view or collect line, like count
 * and state, and selection toggle. Tapping a row opens the article's URL in WebActivity. Tapping
 * the like area sends a like or unlike request, asking the user to log in first if needed, and on
 * success updates the Headline and, if the row still shows it, the row's views.
 */
package com.netease.cbg.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.headline.library.model.Headline;
import com.syrotec.cbgbase2.viewdelegate.ContentImagesItemViewDelegate;
import com.syrotec.cbgbase2.viewdelegate.ContentOneImageItemViewDelegate;
import com.syrotec.cbgbase2.viewdelegate.ContentSingleBigImageItemViewDelegate;
import com.syrotec.cbgbase2.viewdelegate.ContentVideoItemViewDelegate;
import com.syrotec.cbgbase2.viewdelegate.SampleContentItemViewDelegate;
import com.syrotec.cbgbase2.viewdelegate.VideoItemViewDelegate;
import com.netease.cbg.R;
import com.netease.cbg.activities.ColumnActivity;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.common.AppType;
import com.netease.cbg.common.CbgURSdkHelper;
import com.netease.cbg.common.ContentEquipItemViewDelegate;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.ErrorInfo;
import com.netease.cbg.statis.ClickAction;
import com.netease.cbgbase.adapter.RvMultiTypeAdapter;
import com.netease.cbgbase.adapter.RvViewHolder;
import com.netease.cbgbase.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HeadlineAdapter extends RvMultiTypeAdapter<Headline> {

    /**
     * Card types 1 to 3 are registered with plain numbers in the constructor; MAX_VIEW_TYPE_ACCEPT
     * equals the highest registered type, 7.
     */
    public static final int VIEW_TYPE_CONTENT_VIDEO = 4;
    public static final int VIEW_TYPE_VIDEO = 5;
    public static final int VIEW_TYPE_SINGLE_BIG_IMAGE = 6;
    public static final int VIEW_TYPE_CONTENT_EQUIP = 7;
    public static final int MAX_VIEW_TYPE_ACCEPT = VIEW_TYPE_CONTENT_EQUIP;
    /**
     * When true, adapter positions are one ahead of data indexes, so onItemClickAction subtracts
     * one before looking up the headline.
     */
    private boolean hasHeader;
    private boolean showColumn = true;
    private boolean showCollectTime = false;
    private boolean selectMode = false;
    /**
     * Holds headline aids; convert marks a row's toggle as selected when its aid is in this set.
     */
    private Set<String> selectedIds = new HashSet<>();

    public HeadlineAdapter(Context context, List<Headline> datas) {
        super(context, datas);
        addItemViewDelegate(1, new SampleContentItemViewDelegate());
        addItemViewDelegate(3, new ContentImagesItemViewDelegate());
        addItemViewDelegate(2, new ContentOneImageItemViewDelegate());
        addItemViewDelegate(VIEW_TYPE_CONTENT_VIDEO, new ContentVideoItemViewDelegate());
        addItemViewDelegate(VIEW_TYPE_VIDEO, new VideoItemViewDelegate());
        addItemViewDelegate(VIEW_TYPE_SINGLE_BIG_IMAGE, new ContentSingleBigImageItemViewDelegate());
        addItemViewDelegate(VIEW_TYPE_CONTENT_EQUIP, new ContentEquipItemViewDelegate());
        // Field initializers run right after super(), before this line, so itemClickListener is
        // already assigned here.
        setOnItemClickListener(itemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // card_type is returned unchanged, so only the card_type values registered in the
        // constructor have a delegate to draw them.
        return mDatas.get(position).card_type;
    }

    public void setShowColumn(boolean showColumn) {
        this.showColumn = showColumn;
    }

    public void setShowCollectTime(boolean showCollectTime) {
        this.showCollectTime = showCollectTime;
    }

    @Override
    public void convert(final RvViewHolder holder, final Headline headline) {
        super.convert(holder, headline);
        // If any step throws, the trace is printed and binding stops there, so later views keep
        // whatever a recycled row last showed.
        try {
            // subject
            if (!showColumn) {
                holder.setVisible(R.id.layout_headline_subject, false);
                holder.setVisible(R.id.layout_column_icon_and_like, false);
            } else {
                if (headline.kind_info != null) {
                    holder.setVisible(R.id.layout_headline_subject, true);
                    holder.setText(R.id.tv_headline_column_name, headline.kind_info.kind_name);
                    holder.setOnClickListener(R.id.layout_headline_subject, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(new Intent(mContext, ColumnActivity.class)
                                    .putExtra("kind_flag", headline.kind_info.kind_flag));
                            TrackerHelper.get().trace(ClickAction.CLICK_HEADLINE_COLUMN);
                        }
                    });
                } else {
                    holder.setVisible(R.id.layout_headline_subject, false);
                }
                holder.setVisible(R.id.layout_column_icon_and_like, !showCollectTime);
            }
            holder.setText(R.id.tv_headline_time, headline.publish_time_to_card_desc);
            // In view-count mode a scan_count of 12345 is shown as "12,345" followed by the
            // suffix; in collect mode collected_time is shown after the prefix.
            holder.setText(R.id.tv_headline_scan_or_collect, showCollectTime ? ("收藏时间：" + headline.collected_time) : (formatNumber(headline.scan_count) + "浏览"));
            View v = holder.getView(R.id.layout_like_view);
            v.setVisibility(showCollectTime ? View.GONE : View.VISIBLE);
            // The holder goes in the default tag and the headline under the layout_like_view key;
            // likeClickListener reads both, and updateLikeState compares the keyed tag to detect
            // that the row was rebound.
            v.setTag(holder);
            v.setTag(R.id.layout_like_view, headline);
            v.setOnClickListener(likeClickListener);
            TextView likeView = (TextView) holder.getView(R.id.tv_headline_like);
            likeView.setText(formatCount(headline.like_num));
            // The text colour and the icon's selected state both follow liked, and updateLikeState
            // sets them the same way after a like request succeeds.
            if (headline.liked) {
                likeView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                likeView.setTextColor(mContext.getResources().getColor(R.color.cbg2_textGrayColor_3));
            }
            holder.getView(R.id.iv_headline_like).setSelected(headline.liked);
            View toggleView = holder.getView(R.id.toggle_selected);
            toggleView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            toggleView.setSelected(selectedIds.contains(headline.aid));
            // comment
            holder.setVisible(R.id.layout_comment, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string for zero or negative counts. Below 10000 it groups digits (9876
     * gives "9,876"). From 10000 up it shows ten-thousands with at most one decimal and a W: 12345
     * gives 1.2345, which shows as "1.2W", and 20000 gives "2W".
     */
    private String formatCount(int count) {
        DecimalFormat df = new DecimalFormat("###.#");
        if (count <= 0) {
            return "";
        } else if (count < 10000) {
            return formatNumber(count);
        } else {
            return String.format("%sW", df.format(count / 10000.f));
        }
    }

    /**
     * The pattern groups digits by three and keeps at least one digit: 0 gives "0" and 1234567
     * gives "1,234,567". The separator follows the default locale.
     */
    private String formatNumber(long count) {
        DecimalFormat df = new DecimalFormat(",###,##0");
        return df.format(count);
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * Example: with a header, adapter position 0 becomes -1 and is ignored, and position 3 opens
     * data index 2. The same range check ignores positions past the end of the list.
     */
    public void onItemClickAction(int position) {
        if (hasHeader) {
            position--;
        }
        if (position >= 0 && position <= getDatas().size() - 1) {
            Headline headline = getDatas().get(position);
            openContent(headline);
            TrackerHelper.get().trace(ClickAction.CLICK_HEADLINE_CONTENT.clone().setText(headline.aid));
        }
    }

    /**
     * A null headline is ignored; contentClickListener can pass null when the view has no tag.
     */
    private void openContent(Headline headline) {
        if (headline == null) {
            return;
        }
        Intent intent = new Intent(mContext, WebActivity.class);
        // The URL with comment_count appended is passed to WebActivity. The headline keeps its
        // original URL.
        String url = StringUtil.appendUrlParams(headline.content_url, "comment_count=" + headline.comment_count);
        intent.putExtra("key_param_url", url);
        mContext.startActivity(intent);
    }

    /**
     * headline.liked changes only in updateLikeState after the server succeeds, so the current
     * value decides which request is sent.
     */
    public void doLikedAction(final RvViewHolder holder, final Headline headline) {
        if (headline.liked) {
            unlikeArticle(headline, holder);
        } else {
            likeArticle(headline, holder);
        }
    }

    /**
     * Sends a GET with the article aid and app type. On success the like is cleared locally; on
     * error the base handler deals with it, and the model and views stay as they were.
     */
    private void unlikeArticle(final Headline headline, final RvViewHolder holder) {
        Map<String, String> params = new HashMap<>();
        params.put("id", headline.aid);
        params.put("app_type", AppType.getInstance().getName());
        GlobalConfig.getInstance().mRootHttp.get("article/unlike_article",
                params,
                new CbgAsyncHttpResponseHandler((Activity) mContext, "") {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        updateLikeState(headline, holder, false);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        super.onError(errorInfo);
                    }
                });
    }

    /**
     * Same request shape as unlikeArticle, sent to the like endpoint, with success marking the
     * headline as liked.
     */
    private void likeArticle(final Headline headline, final RvViewHolder holder) {
        Map<String, String> params = new HashMap<>();
        params.put("id", headline.aid);
        params.put("app_type", AppType.getInstance().getName());
        GlobalConfig.getInstance().mRootHttp.get("article/like_article",
                params,
                new CbgAsyncHttpResponseHandler((Activity) mContext, "") {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        updateLikeState(headline, holder, true);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        super.onError(errorInfo);
                    }
                });
    }

    /**
     * The count is adjusted by one locally instead of being re-read from the server. The views are
     * updated through the holder captured at click time, only while it still shows this headline.
     */
    private void updateLikeState(Headline headline, RvViewHolder holder, boolean isLiked) {
        // The model changes even if the row has since been rebound, so the next convert shows the
        // new count; for example 9999 plus one gives 10000, which shows as "1W".
        headline.like_num = isLiked ? (headline.like_num + 1) : (headline.like_num - 1);
        headline.liked = isLiked;
        if (holder.getView(R.id.layout_like_view).getTag(R.id.layout_like_view) != headline) {
            return;
        }
        TextView numView = (TextView) holder.getView(R.id.tv_headline_like);
        numView.setText(formatCount(headline.like_num));
        holder.getView(R.id.iv_headline_like).setSelected(isLiked);
        if (isLiked) {
            numView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            numView.setTextColor(mContext.getResources().getColor(R.color.cbg2_textGrayColor_3));
        }
    }

    private View.OnClickListener contentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Expects the Headline in the view's default tag; with no tag, headline is null and
            // openContent returns at once.
            Headline headline = (Headline) v.getTag();
            openContent(headline);
        }
    };
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            // Passes the raw adapter position; onItemClickAction applies the header offset.
            onItemClickAction(position);
        }
    };
    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both tags were set in convert; if either is missing, the click is dropped.
            final Headline headline = (Headline) v.getTag(R.id.layout_like_view);
            final RvViewHolder holder = (RvViewHolder) v.getTag();
            if (headline == null || holder == null) {
                return;
            }
            // A user who is not logged in is sent to log in first, and the like is toggled for the
            // captured holder and headline only when login succeeds.
            if (LoginInformation.checkIsLogin()) {
                doLikedAction(holder, headline);
            } else {
                new CbgURSdkHelper((Activity) mContext).login(new CbgURSdkHelper.OnUrsSuccessLoginListener() {
                    @Override
                    public void onLoginSuccess(String message) {
                        doLikedAction(holder, headline);
                    }
                });
            }
        }
    };
}
