/*
 * Shows a list of ads as swipeable full-size image pages with a page indicator, and can advance
 * them on a timer. setBanners loads the list, rebuilds every page and picks either "n/total" text
 * or numbered marks as the indicator. startPlay posts a repeating 5 s tick that sends a Handler
 * message, and the message calls scrollToNext. The page-change listener shares two pieces of state
 * with that path: scrolling, which pauses auto-advance while the user drags, and lastIndex, which
 * records the current page. setLastIndex keeps the indicator in step with lastIndex.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbgbase.R;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.advertise.AdvertiseLauncher;
import com.netease.cbgbase.image.CropType;
import com.netease.cbgbase.net.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdBanner extends FrameLayout {
    /**
     * Replaced as a whole by setBanners, never changed in place; the adapter's count and each
     * page's image and click target are read from it.
     */
    private List<Advertise> advertises = new ArrayList<>();
    /**
     * True from the start of a drag or settle until the pager is idle again; scrollToNext skips a
     * tick while it is true.
     */
    private boolean scrolling = false;
    /**
     * Page the indicator currently shows; -1 means nothing is selected yet. scrollToNext also
     * advances from it.
     */
    private int lastIndex = -1;
    private Handler handler;
    private ViewPager viewPager;
    private LinearLayout guideContainer;
    private LinearLayout guideContainerOuter;
    /**
     * The indicator whose children are toggled selected; null when the text indicator is used or
     * there are fewer than two ads.
     */
    private ViewGroup indexContainer;
    private TextView indexView;

    private AdvertiseLauncher advertiseLauncher;

    private boolean cropEnabled;

    public AdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public AdBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs, defStyleAttr);
    }

    private void initViews(AttributeSet attrs, int defStyle) {
        View.inflate(getContext(), R.layout.base_widget_ad_banner, this);
        viewPager = (ViewPager) findViewById(R.id.viewpager_adbanner);
        guideContainer = (LinearLayout) findViewById(R.id.banner_guide_container);
        guideContainerOuter = (LinearLayout) findViewById(R.id.banner_guide_container_outer);
        indexView = (TextView) findViewById(R.id.tv_index);
        indexView.setVisibility(GONE);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Built without an explicit Looper, so it uses the looper of the thread that creates the
        // view; every message, whatever its content, advances one page.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                scrollToNext();
            }
        };
    }

    public void setAdvertiseLauncher(AdvertiseLauncher advertiseLauncher) {
        this.advertiseLauncher = advertiseLauncher;
    }

    /**
     * Shows the given ads from the first one. Indicator style 3 gives the position as "n/total"
     * text; other styles give one numbered guide mark per ad, the current one selected.
     */
    public void setBanners(List<Advertise> banners, int indicatorStyle) {
        // Copying the list keeps the adapter's count tied to this call, so later changes to the
        // caller's list cannot reach the pager without a notify.
        advertises = new ArrayList<>(banners);
        lastIndex = -1;
        // Paired with getItemPosition returning POSITION_NONE, this makes the pager discard and
        // rebuild every page for the new list.
        pagerAdapter.notifyDataSetChanged();
        guideContainer.removeAllViews();
        indexContainer = null;
        indexView.setVisibility(indicatorStyle == 3 && advertises.size() > 1 ? VISIBLE : GONE);
        if (indicatorStyle != 3 && advertises.size() > 1) {
            for (int i = 0; i < advertises.size(); i++) {
                TextView mark = new TextView(getContext());
                mark.setText(String.valueOf(i + 1));
                guideContainer.addView(mark);
            }
            indexContainer = guideContainer;
        }
        viewPager.setCurrentItem(0, false);
        // lastIndex was reset to -1 above, so this call always takes effect: it shows "1/N" for
        // style 3, or selects mark 0; with fewer than two ads there is no indicator, so it returns
        // and lastIndex stays -1.
        setLastIndex(0);
    }

    /** Images keep their bottom edge when cropped to the banner. */
    public void keepBootom(boolean keepBottom) {
        cropEnabled = keepBottom;
    }

    private final Runnable playTick = new Runnable() {
        @Override
        public void run() {
            // Scrolling goes through the Handler message and is not done directly here; the tick
            // then reposts itself, so it runs until stopPlay removes it.
            handler.sendEmptyMessage(0);
            postDelayed(this, PLAY_INTERVAL_MS);
        }
    };

    private static final long PLAY_INTERVAL_MS = 5000;

    /** Moves to the next ad every 5 s until stopPlay; nothing moves with fewer than two ads. */
    public void startPlay() {
        // Clearing first keeps repeated startPlay calls from stacking several ticks.
        stopPlay();
        if (advertises.size() > 1) {
            postDelayed(playTick, PLAY_INTERVAL_MS);
        }
    }

    public void stopPlay() {
        removeCallbacks(playTick);
        // Also drops a message that was already queued, so no page change happens after stopping.
        handler.removeMessages(0);
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


            // -1 is MATCH_PARENT for both width and height, so each image fills its page.
            container.addView(imageView, -1, -1);
            if (cropEnabled) {
                ImageLoader.ImageRequest ir = new ImageLoader.ImageRequest(imageView, advertises.get(position).icon)
                        .setAnimate(true)
                        .setDiskCache(true)
                        .setCropType(CropType.KEEP_BOTTOM);
                ImageLoader.getInstance().load2(ir);
            } else {
                ImageLoader.getInstance().displayWebp(imageView, advertises.get(position).icon);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (advertiseLauncher != null) {
                        // The ad is looked up by the captured position when the click happens; a
                        // new list rebuilds all pages, so position stays in range for the current
                        // list.
                        advertiseLauncher.launch(AdBanner.this.getContext(), advertises.get(position));
                    }
                }
            });

            return imageView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return advertises.size();
        }
    };

    private void scrollToNext() {
        if (scrolling){
            return;
        }
        if (advertises.size() == 0){
            return;
        }
        // Wraps to the first ad: with 3 ads and lastIndex 2, (2+1)%3 gives 0. When lastIndex is -1
        // the result is 0.
        int nextIndex = (lastIndex+1)%advertises.size();
        // This is the animated setCurrentItem, so onPageSelected fires and updates lastIndex and
        // the indicator.
        viewPager.setCurrentItem(nextIndex);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setLastIndex(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                case ViewPager.SCROLL_STATE_SETTLING:
                    scrolling = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    scrolling = false;
                    break;
            }
        }
    };

    private void updateIndexText(int index) {
        if (advertises.size() > 1) {
            indexView.setVisibility(VISIBLE);
            indexView.setText(String.format("%s/%s", index + 1, advertises.size()));
            // After 10 ms the indicator is re-read from the pager's actual current page;
            // setLastIndex returns at once if it already matches.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setLastIndex(viewPager.getCurrentItem());
                }
            }, 10);
        }
    }

    private void setLastIndex(int nextIndex) {
        try {
            if (lastIndex == nextIndex)
                return;
            // The text indicator is checked before indexContainer, so with style 3 the marks path
            // is never used.
            if (indexView != null && indexView.getVisibility() == VISIBLE) {
                updateIndexText(nextIndex);
                lastIndex = nextIndex;
                return;
            }
            if (indexContainer == null)
                return;
            if (lastIndex != -1) {
                // The previous mark is unselected before the new one is selected, so at most one
                // mark is selected. A child missing at either index throws, and the catch below
                // ends the update.
                indexContainer.getChildAt(lastIndex).setSelected(false);
            }
            indexContainer.getChildAt(nextIndex).setSelected(true);
            lastIndex = nextIndex;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
