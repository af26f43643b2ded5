/*
 * Builds the game hall screen: a picture-ad carousel, an optional announcement row, a row of
 * buttons for recently logged-in games, and a tabbed pager of game grids. On view creation it
 * first requests the auto config file with an If-Modified-Since header. However that request ends,
 * initView then builds the carousel, announcement and game list from the GlobalConfig singleton,
 * so a newly saved config is used when one arrived. The recent-games row is rebuilt on every
 * onStart. The carousel's five-second auto-scroll timer is started in onStart and stopped in
 * onStop through its IsAutoScrollOpen flag.
 */
package com.netease.cbg;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.netease.cbg.common.AdvertiseClickListener;
import com.netease.cbg.common.BarFragmentBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.GlobalConfigManager.GlobalConfig;
import com.netease.cbg.common.GlobalConfigManager.GlobalConfigCheck;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.ProductFactory.RecentLoginGameItem;
import com.netease.cbg.common.RemoteImageCache;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.models.PictureAdvertise;
import com.netease.cbg.network.CbgAsyncHttpClient;
import com.netease.cbg.util.ViewUtils;
import com.netease.cbg.widget.CbgProgressDialog;
import com.netease.xyqcbg.widget.DummyTabContent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GameHallFragment extends BarFragmentBase {
    /**
     * Stays null until the config request finishes and initView runs, so onStart and onStop must
     * check it before use.
     */
    private AdBanner mAdBanner;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView, initAnnounce and initVisitList look up child views
        // later, some of them from the HTTP callback after this method has returned.
        mView = inflater.inflate(R.layout.fragment_game_hall, container, false);
        getCustomBar().Config.setProduct(null);
        // The request is asynchronous, so the banner, announcement and game list are only built
        // once one of its callbacks runs initView.
        updateAutoConfigFile();
        return mView;
    }

    private void updateAutoConfigFile() {
        String url = GlobalConfig.getInstance().mRootConfig.getStaticFileUrl("global_auto_android.json");
        // Sends back the Last-Modified value saved from the last good download, so an unchanged
        // file comes back as 304 and is handled in onFailure.
        Header[] headers = { new BasicHeader("If-Modified-Since", SettingData.getAutoConfigFileLastModified()) };
        CbgAsyncHttpClient.getUrl(url, headers, null, new AsyncHttpResponseHandler() {
            private CbgProgressDialog mProgressDialog;

            @Override
            public void onStart() {
                super.onStart();
                mProgressDialog = new CbgProgressDialog(getActivity(), "更新配置文件...", false);
                mProgressDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows onStart for the same request, so the dialog field has been set
                // by the time it is cancelled here.
                mProgressDialog.cancel();
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] bodyByte, Throwable error) {
                // 配置未修改 (304) 时不显示失败 toast
                if (status != HttpStatus.SC_NOT_MODIFIED) {
                    ViewUtils.showToast(getActivity(), "更新游戏列表失败");
                }
                // The screen is still built on failure, using whatever config is already loaded;
                // for a 304 that is the config saved earlier.
                initView();
            }

            @Override
            public void onSuccess(int status, Header[] headers, byte[] bodyByte) {
                // A 200 body that is rejected or cannot be written shows the toast but still
                // builds the screen from the previous config.
                if (!checkAndSaveConfig(headers, bodyByte)) {
                    ViewUtils.showToast(getActivity(), "更新游戏列表失败");
                }
                initView();
            }

            // Returns true only when the body passes GlobalConfigCheck, is written to the saved
            // path, its Last-Modified is stored and the config is reloaded. Any earlier exit
            // leaves the stored date unchanged, so the next request downloads the file again.
            private boolean checkAndSaveConfig(Header[] headers, byte[] bodyByte) {
                String bodyString = EncodingUtils.getString(bodyByte, "UTF-8");
                try {
                    JSONObject checkObj = new JSONObject(bodyString);
                    // A body with status 0 and is_cbg_cbg_cbg_maintain set is rejected without
                    // saving. A body that is not JSON, or lacks either key, throws JSONException
                    // and goes on to the normal check below.
                    if (checkObj.getInt("status") == 0 && checkObj.getBoolean("is_cbg_cbg_cbg_maintain")) {
                        return false;
                    }
                } catch (JSONException e) {
                }
                if (GlobalConfigCheck.checkAutoConfigData(bodyString)) {
                    File f = new File(GlobalConfigManager.getSavedAutoConfigPath());
                    try {
                        // Missing parent directories are created before the file is opened for
                        // writing.
                        File pf = f.getParentFile();
                        if (!pf.exists()) {
                            pf.mkdirs();
                        }
                        OutputStream saveFileStream = new FileOutputStream(f);
                        try {
                            saveFileStream.write(bodyByte);
                        } finally {
                            // Closing in finally releases the stream even when write throws; that
                            // IOException then makes the method return false.
                            saveFileStream.close();
                        }

                    } catch (IOException e) {
                        return false;
                    }
                    // Stored only after the write succeeded, so the If-Modified-Since date always
                    // belongs to a file that is actually on disk.
                    SettingData.setAutoConfigFileLastModified(getHeaderValue(headers, "Last-Modified")).save();

                    // Reloads before returning so that initView, called next in onSuccess, reads
                    // the new values.
                    GlobalConfigManager.GlobalConfig.reloadAutoConfig();
                    return true;
                }
                return false;
            }

            // Returns the value of the first header whose name matches exactly, case included. If
            // none matches it returns an empty string, which is then stored as the last-modified
            // date.
            private String getHeaderValue(Header[] headers, String key) {
                for (int i = 0; i < headers.length; i++) {
                    if (key.equals(headers[i].getName()))
                        return headers[i].getValue();
                }
                return "";
            }
        });
    }

    private void initView() {
        ViewPager banner = (ViewPager) mView.findViewById(R.id.banner);
        LinearLayout layoutDots = (LinearLayout) mView.findViewById(R.id.banner_dots);
        mAdBanner = new AdBanner(banner, layoutDots, GlobalConfig.getInstance().mBannerAdvertise);
        initAnnounce();
        // The constructor does all the work, so the instance does not need to be kept.
        new HallGameList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt on every start so that games logged into while this screen was stopped appear
        // when the user returns.
        initVisitList();
        // Null when onStart runs before the config request has finished; the AdBanner constructor
        // then starts scrolling itself if the fragment is resumed.
        if (mAdBanner != null) {
            mAdBanner.IsAutoScrollOpen = true;
            mAdBanner.startAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdBanner != null) {
            mAdBanner.IsAutoScrollOpen = false;
            mAdBanner.stopAutoScroll();
        }
    }

    private void initAnnounce() {
        View announceView = mView.findViewById(R.id.new_announce);
        if (GlobalConfig.getInstance().mAnnouncement == null) {
            announceView.setVisibility(View.GONE);
        } else {
            announceView.setVisibility(View.VISIBLE);
            TextView announceText = (TextView) mView.findViewById(R.id.new_announce_text);
            announceText.setText(GlobalConfig.getInstance().mAnnouncement.displayText);
            announceView.setOnClickListener(new AdvertiseClickListener(getActivity(), GlobalConfig.getInstance().mAnnouncement.advertise, null));
        }
    }

    /**
     * Builds one colored button per recent game that still exists in the config, with 10dp spacers
     * between buttons. The whole area is hidden when no game remains.
     */
    private void initVisitList() {
        List<RecentLoginGameItem> rawLoginList = ProductFactory.getRecentLoginGames();
        List<RecentLoginGameItem> loginList = new ArrayList<RecentLoginGameItem>();
        for (int i = 0; i < rawLoginList.size(); i++) {
            RecentLoginGameItem g = rawLoginList.get(i);
            // 过滤已被移除的游戏
            if (GlobalConfig.getInstance().mGameMap.get(g.identifier) != null) {
                loginList.add(g);
            }
        }

        View hasLoginListArea = mView.findViewById(R.id.layout_latest_area);
        ViewGroup hasLoginListCon = (ViewGroup) mView.findViewById(R.id.layout_latest_con);
        // Clears the buttons from the previous onStart so they are not added twice.
        hasLoginListCon.removeAllViews();
        for (int i = 0; i < loginList.size(); i++) {
            // Spacers go only between buttons: three games give button, spacer, button, spacer,
            // button.
            if (i > 0) {
                hasLoginListCon.addView(createVisitHolder());
            }
            Button btn = (Button) getActivity().getLayoutInflater().inflate(R.layout.game_lastest_item, hasLoginListCon, false);
            String identifier = loginList.get(i).identifier;
            btn.setText(GlobalConfig.getInstance().mGameMap.get(identifier).name);
            // The identifier is stored as the tag so the shared click handler can read which game
            // was tapped.
            btn.setTag(loginList.get(i).identifier);
            setViewBackground(btn, getVistiBtnBackground(GlobalConfig.getInstance().mGameMap.get(identifier).color));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String product = (String) v.getTag();
                    mListener.onGameSelected(product);
                }
            });
            hasLoginListCon.addView(btn);
        }
        if (loginList.size() == 0) {
            hasLoginListArea.setVisibility(View.GONE);
        } else {
            hasLoginListArea.setVisibility(View.VISIBLE);
        }
    }

    private FrameLayout createVisitHolder() {
        FrameLayout layout = new FrameLayout(getActivity());
        layout.setLayoutParams(new LinearLayout.LayoutParams((int) ViewUtils.getDpSize(10), LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setViewBackground(View v, Drawable dw) {
        // The padding is read before the background is replaced so it can be put back afterwards.
        int top = v.getPaddingTop();
        int bottom = v.getPaddingBottom();
        int left = v.getPaddingLeft();
        int right = v.getPaddingRight();
        // setBackground exists only from API 16; older devices use the older
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            v.setBackground(dw);
        }
        else {
            v.setBackgroundDrawable(dw);
        }
        // setBackground 之后所有 paddings 都会被意外的重置，这里创建一个临时变量保存一下 paddings。
        v.setPadding(left, top, right, bottom);
    }

    private StateListDrawable getVistiBtnBackground(String color) {
        // Expects six hex digits without '#'. For example, "ff0000" gives #ff0000 when normal and
        // #66ff0000 when pressed, which is the same color at alpha 0x66 (about 40%). Other lengths
        // make parseColor throw.
        int normalColor = Color.parseColor("#" + color);
        int pressColor = Color.parseColor("#66" + color);
        StateListDrawable dw = new StateListDrawable();

        float radius = ViewUtils.getDpSize(3);
        // Eight radii are four corners times x and y, all 3dp; the null inset and inner radii give
        // a filled shape.
        RoundRectShape s = new RoundRectShape(new float[] { radius, radius, radius, radius, radius, radius, radius, radius }, null, null);

        ShapeDrawable normalDw = new ShapeDrawable(s);
        normalDw.getPaint().setColor(normalColor);
        ShapeDrawable pressDw = new ShapeDrawable(s);
        pressDw.getPaint().setColor(pressColor);

        // The pressed state must be added before the empty catch-all state, because
        // StateListDrawable uses the first state that matches; in the other order the pressed
        // color would never show.
        dw.addState(new int[] {android.R.attr.state_pressed}, pressDw);
        dw.addState(new int[] {}, normalDw);
        return dw;
    }

    /**
     * Drives the ad carousel: one page per PictureAdvertise, one dot per page when there are at
     * least two, and a timer that moves to the next page every five seconds while auto-scroll is
     * open.
     */
    private class AdBanner implements ViewPager.OnPageChangeListener {
        private ViewPager mBanner = null;
        private LinearLayout mLayoutDots;
        private ArrayList<View> mBannerDots = new ArrayList<View>();
        /**
         * The index of the dot currently shown, or -1 before the first one; the auto-scroll
         * handler also uses it as the current page.
         */
        private int mLastIndex = -1;
        public boolean IsAutoScrollOpen = false;
        private Handler mHandler;
        /**
         * Non-null exactly while the timer is running; startAutoScroll checks for null so repeated
         * calls never start a second timer.
         */
        private ScheduledExecutorService mScheduledExecutorService;
        private List<PictureAdvertise> mBannerAdvertise;

        public AdBanner(ViewPager pager, LinearLayout layoutDots, List<PictureAdvertise> mBannerData) {
            mBanner = pager;
            mLayoutDots = layoutDots;
            mBannerAdvertise = mBannerData;
            initPager();
            // When the fragment is already resumed, the constructor sets the flag and starts
            // scrolling; otherwise the timer starts at the next startAutoScroll, on onStart.
            if (isResumed()) {
                IsAutoScrollOpen = true;
                startAutoScroll();
            }
        }


        private void initPager() {
            // Uses the same view id that initView passed in, so it finds the same pager.
            mBanner = (ViewPager) mView.findViewById(R.id.banner);
            // With no ads both views are hidden. With one ad the page shows but no dots, listener
            // or handler are set up, and startAutoScroll's size check keeps the timer off.
            if (mBannerAdvertise.size() == 0) {
                mBanner.setVisibility(View.GONE);
                mLayoutDots.setVisibility(View.GONE);
            } else {
                mBanner.setVisibility(View.VISIBLE);
                mBanner.setAdapter(new AdvertiseAdapter(mBannerAdvertise));
                initBannerSize();
                if (mBannerAdvertise.size() <= 1) {
                    mLayoutDots.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < mBannerAdvertise.size(); i++) {
                        View v = getActivity().getLayoutInflater().inflate(R.layout.banner_dot, mLayoutDots, false);
                        mBannerDots.add(v);
                        mLayoutDots.addView(v);
                    }
                    // Asks the parent not to intercept, so horizontal swipes stay with the banner
                    // inside a scrolling parent; returning false still lets the ViewPager handle
                    // the event.
                    mBanner.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    mBanner.setOnPageChangeListener(AdBanner.this);
                    switchDot(0);

                    // 自动滚动到下一页
                    mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // Wraps to the first page after the last: with 3 ads and mLastIndex 2,
                            // (2 + 1) % 3 gives 0.
                            int nextIndex = (mLastIndex + 1) % GlobalConfig.getInstance().mBannerAdvertise.size();
                            mBanner.setCurrentItem(nextIndex, true);
                        }
                    };
                }
            }
        }

        private void initBannerSize() {
            DisplayMetrics metrics = GameHallFragment.this.getResources().getDisplayMetrics();
            int pagerWidth = metrics.widthPixels;
            // The banner uses the full screen width at a 2.5:1 ratio, e.g. 1080px wide gives 432px
            // tall.
            int pagerHeight = (int) (pagerWidth / 2.5F);
            mBanner.getLayoutParams().height = pagerHeight;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Stops the timer while the user drags or the pager settles, including after its own
            // animated move, and restarts it when idle. Each page change therefore resets the full
            // five-second wait.
            if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
                stopAutoScroll();
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                startAutoScroll();
            }
            mBanner.getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switchDot(position);
        }

        /**
         * Hides the previous dot and shows the new one. Repeated calls for the same page do
         * nothing.
         */
        private void switchDot(int position) {
            if (position != mLastIndex) {
                if (mLastIndex != -1) {
                    mBannerDots.get(mLastIndex).setVisibility(View.INVISIBLE);
                }
                mBannerDots.get(position).setVisibility(View.VISIBLE);
                mLastIndex = position;
            }
        }

        public void startAutoScroll() {
            // All three conditions must hold: more than one ad, auto-scroll opened by onStart or
            // the constructor, and no timer already running.
            if (mBannerAdvertise.size() > 1 && IsAutoScrollOpen && mScheduledExecutorService == null) {
                mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                // The first tick comes five seconds after start, and each later one five seconds
                // after the previous tick ends.
                mScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.obtainMessage().sendToTarget();
                    }
                }, 5, 5, TimeUnit.SECONDS);
            }
        }

        public void stopAutoScroll() {
            if (mScheduledExecutorService != null) {
                // A shut-down executor cannot be reused, so the field is cleared and the next
                // start creates a new one; shutdownNow also cancels the pending tick.
                mScheduledExecutorService.shutdownNow();
                mScheduledExecutorService = null;
            }
        }


        private class AdvertiseAdapter extends PagerAdapter {
            private DisplayImageOptions mImageOptions;
            private List<PictureAdvertise> mAdvertises;

            public AdvertiseAdapter(List<PictureAdvertise> advertises) {
                mAdvertises = advertises;
                mImageOptions = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.placeholder)
                        .showImageOnFail(R.drawable.placeholder)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .build();
            }

            @Override
            public int getCount() {
                return mAdvertises.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object obj) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough.
                return view == (View) obj;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(getActivity());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                container.addView(iv);
                // Layout params exist only after addView, which is why the sizes are set after the
                // view is added.
                iv.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                iv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                // The placeholder image shows when the ad has no icon URL or when loading fails.
                ImageLoader.getInstance().displayImage(RemoteImageCache.getUrlWithCache(mAdvertises.get(position).icon), iv, mImageOptions);
                iv.setOnClickListener(new AdvertiseClickListener(getActivity(), mAdvertises.get(position).advertise, null));
                return iv;
            }
        }
    }

    /**
     * Three tabs and three grid pages indexed the same way: mTabTags and mTabTexts are read by tab
     * position up to mTabNum, and page position n is created with GameGridFragment.newInstance(n).
     */
    private class HallGameList {
        private int mTabNum = 3;
        private String[] mTabTags = {"all_game", "mobile_game", "pc_game"};
        private String[] mTabTexts = {"所有", "手游", "端游"};
        private TabHost mTabHost;
        private ViewPager mViewPager;
        private int mLastIndex = -1;

        public HallGameList() {
            initGameList();
        }

        private void initGameList() {
            mTabHost = (TabHost) mView.findViewById(R.id.game_list_tabhost);
            // setup() must be called before adding tabs to a TabHost that was found by id.
            mTabHost.setup();

            for (int i = 0; i < mTabNum; ++i) {
                TabHost.TabSpec tSpec = mTabHost.newTabSpec(mTabTags[i]);
                View v = getActivity().getLayoutInflater().inflate(R.layout.tabspec_game_list, null);
                ((TextView) v.findViewById(R.id.txv_game_kind)).setText(mTabTexts[i]);
                tSpec.setIndicator(v);
                // The tabs show no content of their own; the game grids are shown by the ViewPager
                // set up below.
                tSpec.setContent(new DummyTabContent(getActivity()));
                mTabHost.addTab(tSpec);
            }
            mTabHost.setOnTabChangedListener(new _OnTabChangeListener());
            mViewPager = (ViewPager) mView.findViewById(R.id.hall_game_list);
            // The child fragment manager is used because the grid pages are nested inside this
            // fragment.
            mViewPager.setAdapter(new GameListAdapter(getChildFragmentManager()));
            mViewPager.setOnPageChangeListener(new _OnPageChangeListener());

            // A limit of 2 keeps all three pages alive whichever page is current.
            mViewPager.setOffscreenPageLimit(2);

            // mLastIndex is still -1 here, so only the first tab is highlighted and no earlier tab
            // is reset.
            switchTab(0);
        }

        /**
         * Only restyles the tabs, dimming the previous one and coloring the new one; the pager is
         * moved by the callers.
         */
        private void switchTab(int index) {
            if (mLastIndex != -1) {
                View lastV = mTabHost.getTabWidget().getChildTabViewAt(mLastIndex);
                lastV.findViewById(R.id.frame_line).setVisibility(View.INVISIBLE);
                TextView lastTV = (TextView) lastV.findViewById(R.id.txv_game_kind);
                lastTV.setTextColor(getResources().getColor(R.color.pre_grey6));
            }

            View v = mTabHost.getTabWidget().getChildTabViewAt(index);
            int color = getResources().getColor(R.color.pre_theme_color);
            View line = v.findViewById(R.id.frame_line);
            line.setVisibility(View.VISIBLE);
            line.setBackgroundColor(color);
            TextView tv = (TextView) v.findViewById(R.id.txv_game_kind);
            tv.setTextColor(color);

            mLastIndex = index;
        }

        private class GameListAdapter extends FragmentStatePagerAdapter {
            public GameListAdapter(FragmentManager fm) {
                super(fm);
            }

            @Override
            public Fragment getItem(int position) {
                return GameGridFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return mTabNum;
            }
        }

        private class _OnTabChangeListener implements TabHost.OnTabChangeListener {
            @Override
            public void onTabChanged(String tabId) {
                int index = mTabHost.getCurrentTab();
                // The mLastIndex check stops the two listeners from calling each other without
                // end: once switchTab has recorded an index, the echo from the other widget is
                // ignored.
                if (index != mLastIndex) {
                    mViewPager.setCurrentItem(index);
                    switchTab(index);
                }
            }
        }

        private class _OnPageChangeListener implements ViewPager.OnPageChangeListener {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                if (index != mLastIndex) {
                    mTabHost.setCurrentTab(index);
                    switchTab(index);
                }
            }
        }
    }
}
