/*
 * Fills a four-column grid of voice-live skins. Rows of view type 0 are plain title cells, and
 * type 1 rows are skin cells showing the name, ownership state, remaining time and a preview. Each
 * preview first tries an SVGA animation. On failure it falls back to a GIF or a bitmap, chosen by
 * the URL's extension, and shows the placeholder when nothing loads. Every load callback compares
 * its URL with the holder's boundUrl, so results that arrive after a recycled cell has been
 * rebound are dropped. Remaining time is measured against serverTimeSeconds, which the owner
 * updates through setServerTime before refreshing.
 */
package com.netease.cc.activity.channel.mlive.adapter;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.cc.activity.channel.mlive.model.VoiceLiveSkinModel;
import com.netease.cc.bitmap.BitmapLoader;
import com.netease.cc.gif.GifLoader;
import com.netease.cc.rx2.LifecycleProvider;
import com.netease.cc.rx2.schedulers.RxSchedulers;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.svgaplayer.rx.SVGARxParser;
import com.netease.cc.util.SvgaParserFactory;
import com.netease.cc.util.TimeUtils;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.DensityUtils;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.widget.CircleRectangleImageView;
import com.netease.cc.widget.svgaimageview.CCSVGAImageView;

import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class VoiceLiveSkinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<VoiceLiveSkinModel> models;
    private OnSkinClickListener listener;
    private LifecycleProvider lifecycleProvider;
    /**
     * This is "now" for the expiry maths. It starts from the device clock and is replaced by
     * setServerTime, which the owner calls before notifying a refresh so that shown rows
     * recompute.
     */
    private long serverTimeSeconds = System.currentTimeMillis() / 1000;
    /**
     * One parser is shared by every skin cell of this adapter.
     */
    private final SVGARxParser svgaParser = SvgaParserFactory.create(AppContext.getContext());

    public VoiceLiveSkinAdapter(List<VoiceLiveSkinModel> models, OnSkinClickListener listener,
                                LifecycleProvider lifecycleProvider) {
        this.models = models;
        this.listener = listener;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each model decides its own row kind, and 0 selects the title layout in
        // onCreateViewHolder.
        return models.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Only skin rows carry data; title rows have nothing to bind.
        if (viewType == 1) {
            ((VoiceLiveSkinViewHolder) holder).bind(models.get(position));
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TitleViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_live_skin_title, parent, false));
        } else {
            return new VoiceLiveSkinViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_live_skin_list, parent, false),
                    lifecycleProvider);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    class VoiceLiveSkinViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_root)
        ConstraintLayout layoutRoot;
        @BindView(R.id.img_skin_thumbnail)
        CircleRectangleImageView imgSkinThumbnail;
        @BindView(R.id.img_skin_svga)
        CCSVGAImageView imgSkinSvga;
        @BindView(R.id.img_skin_gif)
        GifImageView imgSkinGif;
        @BindView(R.id.tv_skin_name)
        TextView tvSkinName;
        @BindView(R.id.tv_present_to_use)
        TextView tvPresentToUse;
        @BindView(R.id.tv_skin_deadline)
        TextView tvSkinDeadline;

        private LifecycleProvider lifecycleProvider;
        /** URL of the skin this cell shows now; results for any other URL are dropped. */
        String boundUrl;

        VoiceLiveSkinViewHolder(View itemView, LifecycleProvider lifecycleProvider) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each cell is a quarter of the screen width, matching the four spans of the grid that
            // shows it, at a fixed height of 104dp.
            layoutRoot.setLayoutParams(
                    new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() / 4,
                                               DensityUtils.dp2px(104.0F)));
            this.lifecycleProvider = lifecycleProvider;
        }

        void bind(VoiceLiveSkinModel model) {
            // The selected state marks the skin that is currently in use.
            layoutRoot.setSelected(model.isInUsed());
            tvSkinName.setText(String.valueOf(model.name));
            if (model.isSkinGot()) {
                tvPresentToUse.setVisibility(View.GONE);
                tvSkinDeadline.setVisibility(View.VISIBLE);
                // This is zero or negative once expiredAt has passed. Such skins fall into the
                // last branch and show the prompt instead of a deadline.
                long seconds = model.expiredAt - serverTimeSeconds;
                // More than ten years left counts as permanent, so no deadline is shown
                if (seconds > 10 * 365 * DateUtils.DAY_IN_MILLIS / 1000) {
                    tvPresentToUse.setVisibility(View.GONE);
                    tvSkinDeadline.setVisibility(View.GONE);
                } else {
                    // For example, 90,000 seconds left shows a one-day label, while 45 seconds
                    // left hides the deadline and shows the present-to-use prompt, as for a skin
                    // that is not owned.
                    if (seconds > 60) {
                        tvSkinDeadline.setText(formatRemainingDays(seconds));
                    } else {
                        tvPresentToUse.setVisibility(View.VISIBLE);
                        tvSkinDeadline.setVisibility(View.GONE);
                    }
                }
            } else {
                tvPresentToUse.setVisibility(View.VISIBLE);
                tvSkinDeadline.setVisibility(View.GONE);
            }
            // This is set again on every bind because a recycled holder would otherwise keep a
            // click handler for its previous model.
            layoutRoot.setOnClickListener((v) -> onSkinClicked(model, v));
            loadThumbnail(model.iconUrl);
        }

        private void onSkinClicked(VoiceLiveSkinModel model, View view) {
            if (listener != null) {
                listener.onSkinClick(model);
            }
        }

        private void loadThumbnail(String url) {
            // boundUrl is recorded before any load starts, so callbacks from this cell's earlier
            // loads see a different URL and stop.
            boundUrl = url;
            // With no URL, the loading placeholder shows at once, both animated views are hidden,
            // and no request is made.
            if (StringUtils.isEmpty(url)) {
                imgSkinThumbnail.setImageResource(R.drawable.ccgroomsdk__bg_mobile_live_loading);
                imgSkinThumbnail.setVisibility(View.VISIBLE);
                imgSkinSvga.setVisibility(View.GONE);
                imgSkinGif.setVisibility(View.GONE);
                return;
            }
            // SVGA is tried first. ImageLoadCallback.onError continues with loadGif or loadBitmap,
            // so a fallback starts only after the SVGA attempt fails.
            svgaParser.loadURL(url)
                    .compose(lifecycleProvider.bindToLifecycle())
                    .compose(RxSchedulers.observeOnMain())
                    .subscribe(new ImageLoadCallback(this, url));
        }

        /**
         * This is called from ImageLoadCallback.onError after its URL check, so the boundUrl that
         * GifLoadCallback captures still equals the URL passed here.
         */
        final void loadGif(String url) {
            GifLoader.load(url)
                    .compose(lifecycleProvider.bindToLifecycle())
                    .compose(RxSchedulers.observeOnMain())
                    .subscribe(new GifLoadCallback(this));
        }

        private void loadBitmap(String url) {
            BitmapLoader.load(url)
                    .compose(lifecycleProvider.bindToLifecycle())
                    .compose(RxSchedulers.observeOnMain())
                    .subscribe(new BitmapLoadCallback(this, url));
        }
    }

    public interface OnSkinClickListener {
        void onSkinClick(VoiceLiveSkinModel model);
    }

    public void setServerTime(long seconds) {
        this.serverTimeSeconds = seconds;
    }

    private static String formatRemainingDays(long seconds) {
        // Under one day (86,400 seconds) the exact duration is formatted, so the int cast cannot
        // overflow. For example, 3,600 goes to TimeUtils.formatDuration(3600).
        if (seconds < DateUtils.DAY_IN_MILLIS / 1000) {
            return TimeUtils.formatDuration((int) seconds);
        } else {
            // The day count is whole days, truncated: 172,799 seconds gives 1. Locale.CHINA fixes
            // how the number is rendered in the label.
            long days = seconds / (DateUtils.DAY_IN_MILLIS / 1000);
            return String.format(Locale.CHINA, "余%d天", days);
        }
    }

    /** Shows one of a cell's pictures (the others hidden); the placeholder when view is null. */
    private static void showOnly(VoiceLiveSkinViewHolder holder, View view) {
        // Passing the thumbnail keeps its loaded bitmap visible. Passing null also swaps in the
        // placeholder drawable, because the thumbnail may still hold an older image.
        holder.imgSkinSvga.setVisibility(view == holder.imgSkinSvga ? View.VISIBLE : View.GONE);
        holder.imgSkinGif.setVisibility(view == holder.imgSkinGif ? View.VISIBLE : View.GONE);
        if (view == null) {
            holder.imgSkinThumbnail.setImageResource(R.drawable.ccgroomsdk__bg_mobile_live_loading);
        }
        holder.imgSkinThumbnail.setVisibility(view == holder.imgSkinGif || view == holder.imgSkinSvga ? View.GONE : View.VISIBLE);
    }

    /** A skin's SVGA animation plays in its cell; a URL that is no SVGA is read as a GIF or a picture. */
    static final class ImageLoadCallback implements com.netease.loginapi.RxTask.Observer<com.opensource.svgaplayer.SVGAVideoEntity> {
        private final VoiceLiveSkinViewHolder holder;
        private final String url;

        ImageLoadCallback(VoiceLiveSkinViewHolder holder, String url) {
            this.holder = holder;
            this.url = url;
        }

        @Override
        public void onNext(com.opensource.svgaplayer.SVGAVideoEntity entity) {
            // Results are dropped for a cell that has since been rebound to another skin or to an
            // empty URL.
            if (!url.equals(holder.boundUrl)) {
                return;
            }
            holder.imgSkinSvga.setSvgaDrawable(entity);
            holder.imgSkinSvga.startAnimation();
            showOnly(holder, holder.imgSkinSvga);
        }

        @Override
        public void onError(Throwable error) {
            if (!url.equals(holder.boundUrl)) {
                return;
            }
            // The extension check ignores case, so "A.GIF" takes the GIF path. Any other ending,
            // including text after ".gif" such as a query string, goes to the bitmap loader.
            if (url.toLowerCase(Locale.ROOT).endsWith(".gif")) {
                holder.loadGif(url);
            } else {
                holder.loadBitmap(url);
            }
        }

        @Override
        public void onComplete() {
        }
    }

    /** A skin's GIF plays in its cell; the placeholder when it can't be read. */
    static final class GifLoadCallback implements com.netease.loginapi.RxTask.Observer<pl.droidsonroids.gif.GifDrawable> {
        private final VoiceLiveSkinViewHolder holder;

        private final String url;

        GifLoadCallback(VoiceLiveSkinViewHolder holder) {
            this.holder = holder;
            // The cell's URL is captured at creation time, and the checks below treat a null
            // capture as stale.
            this.url = holder.boundUrl;
        }

        @Override
        public void onNext(pl.droidsonroids.gif.GifDrawable drawable) {
            if (url == null || !url.equals(holder.boundUrl)) {
                return;
            }
            holder.imgSkinGif.setImageDrawable(drawable);
            showOnly(holder, holder.imgSkinGif);
        }

        @Override
        public void onError(Throwable error) {
            if (url == null || !url.equals(holder.boundUrl)) {
                return;
            }
            // A GIF that cannot be read leaves the placeholder showing in the thumbnail.
            showOnly(holder, null);
        }

        @Override
        public void onComplete() {
        }
    }

    /** A skin's picture shows in its cell; the placeholder when it can't be read. */
    static final class BitmapLoadCallback implements com.netease.loginapi.RxTask.Observer<android.graphics.Bitmap> {
        private final VoiceLiveSkinViewHolder holder;
        private final String url;

        BitmapLoadCallback(VoiceLiveSkinViewHolder holder, String url) {
            this.holder = holder;
            this.url = url;
        }

        @Override
        public void onNext(android.graphics.Bitmap bitmap) {
            if (!url.equals(holder.boundUrl)) {
                return;
            }
            holder.imgSkinThumbnail.setImageBitmap(bitmap);
            // The bitmap sits in the thumbnail view itself, so that view stays visible while both
            // animated views hide.
            showOnly(holder, holder.imgSkinThumbnail);
        }

        @Override
        public void onError(Throwable error) {
            if (!url.equals(holder.boundUrl)) {
                return;
            }
            showOnly(holder, null);
        }

        @Override
        public void onComplete() {
        }
    }
}
