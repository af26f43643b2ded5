/*
 * Shows headline cards in a RecyclerView, picking one of seven registered item delegates from each
 * item's card_type and then filling the parts every card shares in bindItem: column label, time,
 * view count or collected time, like count and state, selection toggle, comment count and author
 * block. A row click goes through onItemClick to openHeadline and openHeadlineWithParams, which
 * build a web-page intent for the article. A like click first ensures login, then requestLike or
 * requestUnlike posts to the server, and only on success does updateLikeState change the item and
 * the bound views. The mode flags and selectedIds are set from outside and read only while
 * binding, so callers must refresh the list after changing them. Every method and listener first
 * checks its own static thunderState with ThunderUtil.canDrop and, if that passes, hands the call
 * to ThunderUtil instead of running its body.
 */
package com.netease.xyqcbg.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.headline.library.model.Headline;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.AttrsParser;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.adapter.RvMultiTypeAdapter;
import com.netease.cbgbase.adapter.RvViewHolder;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.UrlQueryUtils;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.xyqcbg.activities.ColumnActivity;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import account.login.EquipHelper;
import account.login.LoginManager;

import app.darkmode.DarkModeManager;
import tracking.ClickEvent;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.syrotec.cbgbase2.viewdelegate.SampleContentItemViewDelegate;
import com.syrotec.cbgbase2.viewdelegate.ContentOneImageItemViewDelegate;
import com.syrotec.cbgbase2.viewdelegate.ContentImagesItemViewDelegate;
import com.syrotec.cbgbase2.viewdelegate.ContentVideoItemViewDelegate;
import com.syrotec.cbgbase2.viewdelegate.VideoItemViewDelegate;
import com.syrotec.cbgbase2.viewdelegate.ContentSingleBigImageItemViewDelegate;
import com.netease.cbg.common.ContentEquipItemViewDelegate;

import org.json.JSONObject;

import login.LoginListener;
import trace.HeadlineIntentHelper;

public class HeadlineAdapter extends RvMultiTypeAdapter<Headline> {
    /**
     * When this is non-null and ThunderUtil.canDrop agrees for a method's numeric id, that
     * method's body is skipped and ThunderUtil.drop or dropVoid runs instead. Otherwise canTrace
     * is called with the same id before the body runs. Each anonymous listener declares its own
     * field of the same name, which is checked in its place.
     */
    public static Thunder thunderState;
    /**
     * When true, onItemClick subtracts one from the clicked position before looking up the item.
     */
    private boolean headerEnabled;
    /**
     * When false, bindItem hides both the column subject layout and the column-icon-and-like
     * layout on every card.
     */
    private boolean showColumn = true;
    /**
     * In collect mode bindItem hides the like, comment and column-icon layouts and shows the
     * collected time in place of the view count.
     */
    private boolean collectMode = false;
    /**
     * Controls only whether the selection toggle is visible; its checked state comes from
     * selectedIds.
     */
    private boolean selectMode = false;
    /**
     * Holds the aid values of selected headlines; bindItem checks each bound item's aid against
     * it, and updateSelectedIds refills it.
     */
    private Set<String> selectedIds = new HashSet<>();
    /**
     * One listener shared by every card; it depends on bindItem having tagged layout_comment with
     * the bound Headline, and it opens the same article page as a row click.
     */
    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        public static Thunder thunderState;

        @Override
        public void onClick(View v) {
            if (thunderState != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 24816)) {
                ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 24816);
            } else {
                ThunderUtil.canTrace(24816);
                EventTracker.getInstance().trackEvent(v, ClickEvent.COMMENT_CLICK);
                // openHeadline returns without doing anything if this tag is null.
                Headline news = (Headline) v.getTag();
                HeadlineAdapter.openHeadline(context, news);
            }
        }
    };


    /**
     * Passed on to ColumnActivity when a column label is clicked, and its isXyq() result decides
     * whether the comment layout is shown at all.
     */
    private ProductContext loginHelper;
    /**
     * Installed in the constructor; it passes the adapter position to onItemClick, which handles
     * the header offset and the bounds check.
     */
    private OnItemClickListener itemClickListener2 = new OnItemClickListener() {
        public static Thunder thunderState;

        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            if (thunderState != null && ThunderUtil.canDrop(new Object[]{view, holder, position}, new Class[]{View.class, RecyclerView.ViewHolder.class, int.class}, this, thunderState, false, 24849)) {
                ThunderUtil.dropVoid(new Object[]{view, holder, position}, new Class[]{View.class, RecyclerView.ViewHolder.class, int.class}, this, thunderState, false, 24849);
            } else {
                ThunderUtil.canTrace(24849);
                HeadlineAdapter.this.onItemClick(position);
            }
        }
    };

    /**
     * Shared by every card's like layout; it reads the two tags that bindItem puts on that layout,
     * the holder as the plain tag and the Headline under the layout_like_view id.
     */
    private final View.OnClickListener likeClickListener = new View.OnClickListener() {
        public static Thunder thunderState;

        @Override
        public void onClick(View v) {
            if (thunderState != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 24807)) {
                ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 24807);
            } else {
                ThunderUtil.canTrace(24807);
                EventTracker.getInstance().trackEvent(v, ClickEvent.LIKE_CLICK);
                final Headline headline = (Headline) v.getTag(R.id.layout_like_view);
                final RvViewHolder holder = (RvViewHolder) v.getTag();
                // A like layout that bindItem has not tagged is ignored rather than failing.
                if (headline == null || holder == null) {
                    return;
                }

                // The request is sent only after login succeeds, and the liked flag is read at
                // that moment, so the click toggles whatever state the item has by then.
                LoginManager.ensureLoggedIn(context, new LoginListener() {
                    public static Thunder thunderState;

                    @Override
                    public void onLoginSuccess() {
                        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 24835)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 24835);
                            return;
                        }
                        ThunderUtil.canTrace(24835);
                        // A liked item sends the unlike request; an unliked one sends the like
                        // request.
                        if (headline.liked) {
                            requestUnlike(headline, holder);
                        } else {
                            requestLike(headline, holder);
                        }
                    }
                });
            }
        }
    };

    /**
     * The type keys 1 to 7 must match the card_type values that getItemViewType returns, because
     * that value selects the delegate for each row.
     */
    public HeadlineAdapter(Context context, List<Headline> headlines, ProductContext loginHelper) {
        super(context, headlines);
        this.loginHelper = loginHelper;
        registerItemType(1, new SampleContentItemViewDelegate());
        registerItemType(3, new ContentImagesItemViewDelegate());
        registerItemType(2, new ContentOneImageItemViewDelegate());
        registerItemType(4, new ContentVideoItemViewDelegate());
        registerItemType(5, new VideoItemViewDelegate());
        registerItemType(6, new ContentSingleBigImageItemViewDelegate());
        registerItemType(7, new ContentEquipItemViewDelegate());
        setOnItemClickListener(itemClickListener2);

    }

    /**
     * Called only from the success callbacks, so the count and icon change after the server
     * accepts the request, not before. Example: like_num 9 with isLike true becomes 10, the icon
     * is selected and the text takes the primary color; with isLike false it drops back to 9 and
     * turns gray. The styling matches bindItem so that a later rebind shows the same look.
     */
    private void updateLikeState(Headline headline, RvViewHolder holder, boolean isLike) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{headline, holder, Boolean.valueOf(isLike)}, new Class[]{Headline.class, RvViewHolder.class, boolean.class}, this, thunderState, false, 24776)) {
            ThunderUtil.dropVoid(new Object[]{headline, holder, Boolean.valueOf(isLike)}, new Class[]{Headline.class, RvViewHolder.class, boolean.class}, this, thunderState, false, 24776);
        } else {
            ThunderUtil.canTrace(24776);
            // Adds or removes one relative to the current local count, so the item stays in step
            // with the counter until the list is reloaded.
            headline.like_num += isLike ? 1 : -1;
            headline.liked = isLike;
            TextView tvLike = (TextView) holder.findView(R.id.tv_headline_like);
            tvLike.setText(AttrsParser.formatPriceCompact(headline.like_num));
            holder.findView(R.id.iv_headline_like).setSelected(isLike);
            if (isLike) {
                tvLike.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(R.color.colorPrimary));
            } else {
                tvLike.setTextColor(context.getResources().getColor(R.color.textGrayColor_3));
            }
        }
    }

    /**
     * Sends the article id and the channel platform as app_type. The Bundle is converted to a
     * string map for the network client, and the request goes to the like endpoint.
     */
    private void requestLike(final Headline headline, final RvViewHolder holder) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{headline, holder}, new Class[]{Headline.class, RvViewHolder.class}, this, thunderState, false, 24775)) {
            ThunderUtil.dropVoid(new Object[]{headline, holder}, new Class[]{Headline.class, RvViewHolder.class}, this, thunderState, false, 24775);
        } else {
            ThunderUtil.canTrace(24775);
            Bundle t = new Bundle();
            t.putString("id", headline.aid);
            t.putString("app_type", ChannelConfig.getInstance().getPlatform());
            GlobalManualCenterConfig.getInstance().networkClient.request(
                    "article/like_article",
                    UrlUtils.INSTANCE.bundleToStringMap(t),
                    new BaseHttpCallback(context, "") {
                        public static Thunder thunderState;

                        @Override
                        public void onSuccess(JSONObject data) {
                            if (thunderState != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunderState, false, 24808)) {
                                ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunderState, false, 24808);
                            } else {
                                ThunderUtil.canTrace(24808);
                                // On success the item is marked liked and its count goes up by one
                                // through updateLikeState.
                                updateLikeState(headline, holder, true);
                            }
                        }

                        @Override
                        public void onError(ApiResponse response) {
                            if (thunderState != null && ThunderUtil.canDrop(new Object[]{response}, new Class[]{ApiResponse.class}, this, thunderState, false, 24809)) {
                                ThunderUtil.dropVoid(new Object[]{response}, new Class[]{ApiResponse.class}, this, thunderState, false, 24809);
                            } else {
                                ThunderUtil.canTrace(24809);
                                // Errors fall through to BaseHttpCallback's own handling, and the
                                // local like state is left unchanged.
                                super.onError(response);
                            }
                        }
                    });
        }
    }

    /**
     * Mirrors requestLike against the unlike endpoint. On success the count goes down by one and
     * liked is cleared; on error nothing local changes.
     */
    private void requestUnlike(final Headline headline, final RvViewHolder holder) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{headline, holder}, new Class[]{Headline.class, RvViewHolder.class}, this, thunderState, false, 24774)) {
            ThunderUtil.dropVoid(new Object[]{headline, holder}, new Class[]{Headline.class, RvViewHolder.class}, this, thunderState, false, 24774);
        } else {
            ThunderUtil.canTrace(24774);
            Bundle t = new Bundle();
            t.putString("id", headline.aid);
            t.putString("app_type", ChannelConfig.getInstance().getPlatform());
            GlobalManualCenterConfig.getInstance().networkClient.request(
                    "article/unlike_article",
                    UrlUtils.INSTANCE.bundleToStringMap(t),
                    new BaseHttpCallback(context, "") {
                        public static Thunder thunderState;

                        @Override
                        public void onSuccess(JSONObject data) {
                            if (thunderState != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunderState, false, 24855)) {
                                ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunderState, false, 24855);
                            } else {
                                ThunderUtil.canTrace(24855);
                                updateLikeState(headline, holder, false);
                            }
                        }

                        @Override
                        public void onError(ApiResponse response) {
                            if (thunderState != null && ThunderUtil.canDrop(new Object[]{response}, new Class[]{ApiResponse.class}, this, thunderState, false, 24856)) {
                                ThunderUtil.dropVoid(new Object[]{response}, new Class[]{ApiResponse.class}, this, thunderState, false, 24856);
                            } else {
                                ThunderUtil.canTrace(24856);
                                super.onError(response);
                            }
                        }
                    });
        }
    }

    /**
     * Opens the article with no extra click parameters, so no news_type query is added.
     */
    public static void openHeadline(Context context, Headline news) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{context, news}, new Class[]{Context.class, Headline.class}, null, thunderState, true, 24772)) {
            ThunderUtil.dropVoid(new Object[]{context, news}, new Class[]{Context.class, Headline.class}, null, thunderState, true, 24772);
        } else {
            ThunderUtil.canTrace(24772);
            openHeadlineWithParams(context, news, null);
        }
    }

    /**
     * Builds the intent for the article web page. A null news item is ignored. The article's
     * comment count is appended as a query parameter, and news_type is appended as well when the
     * extra params contain that key. For example, comment_count 5 with news_type "video" adds both
     * "comment_count=5" and "news_type=video" to content_url.
     */
    public static void openHeadlineWithParams(Context context, Headline news, Map<String, String> clickExtraParams) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{context, news, clickExtraParams}, new Class[]{Context.class, Headline.class, Map.class}, null, thunderState, true, 24773)) {
            ThunderUtil.dropVoid(new Object[]{context, news, clickExtraParams}, new Class[]{Context.class, Headline.class, Map.class}, null, thunderState, true, 24773);
        } else {
            ThunderUtil.canTrace(24773);
            if (news == null) {
                return;
            }
            Intent intent = new Intent(context, CustomWebActivity.class);
            String urlWithCommentCount = UrlQueryUtils.appendQuery(news.content_url, "comment_count=" + news.comment_count);
            String realUrl = clickExtraParams != null && clickExtraParams.containsKey("news_type") ? UrlQueryUtils.appendQuery(urlWithCommentCount, "news_type=" + clickExtraParams.get("news_type")) : urlWithCommentCount;
            intent.putExtra("key_param_url", realUrl);
            intent.putExtra("c_type", "headline");
            intent.putExtra("key_param_show_message_menu", true);

            // The share content built from card_meta becomes the base extras bundle; kind_info is
            // added to it before it is attached to the intent.
            Bundle bundle = Headline.createShareContent(news.card_meta);
            Headline.KindInfo kindInfo = news.kind_info;
            if (kindInfo != null) {
                bundle.putParcelable("kind_info", kindInfo);
                String columnName = news.kind_info.kind_name;
                // The column name becomes the page title, or an empty string when kind_name is
                // null; with no kind_info no title extra is set.
                intent.putExtra("key_param_title", columnName == null ? "" : columnName);
            }

            intent.putExtras(bundle);
            // Click parameters are attached after the bundle so that HeadlineIntentHelper works on
            // the complete intent.
            HeadlineIntentHelper.attachClickParams(intent, news, clickExtraParams);

            context.startActivity(intent);
        }
    }

    /**
     * The whole author block is hidden, and no click listener is set, unless card_meta, its
     * publisher, the publisher's name and the avatar src are all present.
     */
    private void bindAuthor(RvViewHolder holder, final Headline headline) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{holder, headline}, new Class[]{RvViewHolder.class, Headline.class}, this, thunderState, false, 24768)) {
            ThunderUtil.dropVoid(new Object[]{holder, headline}, new Class[]{RvViewHolder.class, Headline.class}, this, thunderState, false, 24768);
        } else {
            ThunderUtil.canTrace(24768);
            View authorView = holder.findView(R.id.layout_author_view);
            if (headline.card_meta == null || headline.card_meta.publisher == null ||
                    TextUtils.isEmpty(headline.card_meta.publisher.name) ||
                    TextUtils.isEmpty(headline.card_meta.publisher.src)) {
                authorView.setVisibility(View.GONE);
                return;
            }

            holder.setText2(R.id.tv_author_name, headline.card_meta.publisher.name);
            ImageLoader.getInstance().displayImage(((ImageView) holder.findView(R.id.iv_author_logo)), headline.card_meta.publisher.src);

            // The identity badge image is loaded only when identity_src is non-empty.
            if (!TextUtils.isEmpty(headline.card_meta.publisher.identity_src)) {
                ImageLoader.getInstance().displayImage(((ImageView) holder.findView(R.id.iv_author_identity_src)), headline.card_meta.publisher.identity_src);
            }

            authorView.setVisibility(View.VISIBLE);
            authorView.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunderState;
                @Override
                public void onClick(View v) {
                    if (thunderState != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 24812)) {
                        ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 24812);
                    } else {
                        ThunderUtil.canTrace(24812);
                        // A click opens the publisher link in the web activity and records the
                        // author-click event with the "list" tag; with no link the click does
                        // nothing and nothing is tracked.
                        if (!TextUtils.isEmpty(headline.card_meta.publisher.link)) {
                            context.startActivity(new Intent(context, CustomWebActivity.class)
                                    .putExtra("key_param_url", headline.card_meta.publisher.link));
                            EventTracker.getInstance().trackEventWithTag(v, ClickEvent.AUTHOR_CLICK, "list");
                        }
                    }
                }
            });
        }
    }

    /**
     * Formats the comment count. Zero or a negative count gives an empty string. 10000 and up
     * gives tens of thousands with one digit after the point: 12345 gives 1 and 2345/1000 = 2, so
     * "1.2W", while 10500 gives 500/1000 = 0, so just "1W". From 1000 to 9999 a single comma goes
     * after the first digit, so 1234 becomes "1,234". Below 1000 the number is returned as is, and
     * the same plain string is the fallback after any exception.
     */
    private String formatCount(int count) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{count}, new Class[]{int.class}, this, thunderState, false, 24769)) {
            return (String) ThunderUtil.drop(new Object[]{count}, new Class[]{int.class}, this, thunderState, false, 24769);
        } else {
            ThunderUtil.canTrace(24769);
            try {
                if (count <= 0) {
                    return "";
                }
                if (count >= (10000)) {
                    int iCount = count / 10000;
                    int iAfterPoint = (count % 10000) / (1000);
                    return iAfterPoint > 0 ? (iCount + "." + iAfterPoint + "W") : (iCount + "W");
                }
                if (count >= 1000) {
                    String sCount = String.valueOf(count);
                    return sCount.charAt(0) + "," + sCount.substring(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return String.valueOf(count);
        }
    }

    /**
     * Groups digits in threes, for example 1234567 becomes "1,234,567" and 0 becomes "0".
     * DecimalFormat built from a pattern uses the default locale's grouping symbol.
     */
    private String formatScanCount(long count) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{new Long(count)}, new Class[]{long.class}, this, thunderState, false, 24770)) {
            return (String) ThunderUtil.drop(new Object[]{new Long(count)}, new Class[]{long.class}, this, thunderState, false, 24770);
        } else {
            ThunderUtil.canTrace(24770);
            DecimalFormat decimalFormat = new DecimalFormat(",###,##0");
            return decimalFormat.format(count);
        }
    }

    /**
     * Returns the item's card_type as the view type, which picks the delegate registered under
     * that key in the constructor.
     */
    @Override
    public int getItemViewType(int position) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{new Integer(position)}, new Class[]{int.class}, this, thunderState, false, 24766)) {
            return (int) ThunderUtil.drop(new Object[]{new Integer(position)}, new Class[]{int.class}, this, thunderState, false, 24766);
        } else {
            ThunderUtil.canTrace(24766);
            return datas.get(position).card_type;
        }
    }

    /**
     * The base adapter binds the type-specific content first; the shared card parts are then
     * filled here. Any exception is printed, and binding stops at that point for this card.
     */
    @Override
    public void bindItem(RvViewHolder holder, final Headline headline) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{holder, headline}, new Class[]{RvViewHolder.class, Headline.class}, this, thunderState, false, 24767)) {
            ThunderUtil.dropVoid(new Object[]{holder, headline}, new Class[]{RvViewHolder.class, Headline.class}, this, thunderState, false, 24767);
        } else {
            ThunderUtil.canTrace(24767);
            super.bindItem(holder, headline);
            try {
                // With the column hidden, both layouts are hidden whatever the item's kind_info or
                // the collect mode.
                if (!showColumn) {
                    holder.setVisible(R.id.layout_headline_subject, false);
                    holder.setVisible(R.id.layout_column_icon_and_like, false);
                } else {
                    if (headline.kind_info != null) {
                        holder.setVisible(R.id.layout_headline_subject, true);
                        holder.setText2(R.id.tv_headline_column_name, headline.kind_info.kind_name);

                        holder.setOnClickListener(R.id.layout_headline_subject, new View.OnClickListener() {
                            public static Thunder thunderState;
                            @Override
                            public void onClick(View v) {
                                if (thunderState != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 24765)) {
                                    ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 24765);
                                } else {
                                    ThunderUtil.canTrace(24765);
                                    // With no jump_url the column's own page opens using
                                    // kind_flag; otherwise the jump_url text is passed to
                                    // EquipHelper.showToast. Either way the column click is
                                    // tracked with the column name.
                                    String jump_url = headline.kind_info.jump_url;
                                    if (TextUtils.isEmpty(jump_url)) {
                                        ColumnActivity.startActivity(context, loginHelper,
                                                headline.kind_info.kind_flag);
                                    } else {
                                        EquipHelper.showToast(context, jump_url);
                                    }
                                    EventTracker.getInstance().trackEventWithTag(v, ClickEvent.COLUMN_CLICK, headline.kind_info.kind_name);
                                }
                            }
                        });
                    } else {
                        // Cards without kind_info hide the subject label but still follow collect
                        // mode for the icon-and-like layout below.
                        holder.setVisible(R.id.layout_headline_subject, false);
                    }

                    holder.setVisible(R.id.layout_column_icon_and_like, !collectMode);
                }

                holder.setText2(R.id.tv_headline_time, headline.publish_time_to_card_desc);
                // Collect mode shows the collected time after the "收藏时间：" prefix; otherwise the
                // grouped scan count is shown followed by "浏览".
                holder.setText2(R.id.tv_headline_scan_or_collect, collectMode ? "收藏时间：" + headline.collected_time : formatScanCount(headline.scan_count) + "浏览");

                // The like view carries the holder as its plain tag and the item under its own id
                View likeLayout = holder.findView(R.id.layout_like_view);
                // Collect mode hides the like control; the tags and listener are still set, so it
                // works again once the mode is turned off.
                likeLayout.setVisibility(collectMode ? View.GONE : View.VISIBLE);
                likeLayout.setTag(holder);
                likeLayout.setTag(R.id.layout_like_view, headline);
                likeLayout.setOnClickListener(likeClickListener);

                // These steps mirror updateLikeState, so a recycled view shows this item's like
                // count, color and icon state, not the previous item's.
                TextView tvLike = (TextView) holder.findView(R.id.tv_headline_like);
                tvLike.setText(AttrsParser.formatPriceCompact(headline.like_num));
                if (headline.liked) {
                    tvLike.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(R.color.colorPrimary));
                } else {
                    tvLike.setTextColor(context.getResources().getColor(R.color.textGrayColor_3));
                }
                holder.findView(R.id.iv_headline_like).setSelected(headline.liked);

                // Each bind sets the toggle's visibility and checked state, so stale selection
                // does not carry over on recycled views.
                View selectToggleView = holder.findView(R.id.toggle_selected);
                selectToggleView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                selectToggleView.setSelected(selectedIds.contains(headline.aid));

                holder.setVisible(R.id.layout_comment, !collectMode);
                holder.setText2(R.id.tv_headline_comment, formatCount(headline.comment_count));
                // This tag is what commentClickListener reads to know which article to open.
                holder.findView(R.id.layout_comment).setTag(headline);
                holder.setOnClickListener(R.id.layout_comment, commentClickListener);
                // This runs after the collect-mode visibility, so when isXyq() is false the
                // comment layout stays hidden in every mode.
                if (!loginHelper.isXyq()) {
                    holder.setVisible(R.id.layout_comment, false);
                }
                // The author block is bound last and hides itself when the publisher data is
                // incomplete.
                bindAuthor(holder, headline);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onItemClick(int position) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{new Integer(position)}, new Class[]{int.class}, this, thunderState, false, 24771)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(position)}, new Class[]{int.class}, this, thunderState, false, 24771);
        } else {
            ThunderUtil.canTrace(24771);
            // The header row takes the first position
            if (headerEnabled) {
                position--;
            }
            // Out-of-range positions are ignored. With a header, position 0 becomes -1 and
            // returns, while position 3 opens the data item at index 2.
            if (position < 0 || position > getDatas().size() - 1) {
                return;
            }
            Headline news = getDatas().get(position);
            openHeadline(context, news);
        }
    }

    /**
     * Replaces the whole selection with the aid values of the given headlines; duplicate aids
     * collapse to one entry. Views already on screen keep their old toggle state until they are
     * rebound.
     */
    public void updateSelectedIds(Set<Headline> selectedNews) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{selectedNews}, new Class[]{Set.class}, this, thunderState, false, 24777)) {
            ThunderUtil.dropVoid(new Object[]{selectedNews}, new Class[]{Set.class}, this, thunderState, false, 24777);
        } else {
            ThunderUtil.canTrace(24777);
            if (selectedIds == null) {
                selectedIds = new HashSet<>();
            }
            selectedIds.clear();
            for (Headline news : selectedNews) {
                selectedIds.add(news.aid);
            }
        }
    }

    /**
     * Read only by onItemClick, so it must match whether a header row really takes the first
     * adapter position.
     */
    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    /**
     * Takes effect when cards are next bound; nothing is refreshed here.
     */
    public void setCollectMode(boolean collectMode) {
        this.collectMode = collectMode;
    }

    /**
     * Like the other mode setters, it changes only what later binds show.
     */
    public void setShowColumn(boolean showColumn) {
        this.showColumn = showColumn;
    }

    /**
     * Already bound cards keep their old toggle visibility until the adapter is refreshed.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

}
