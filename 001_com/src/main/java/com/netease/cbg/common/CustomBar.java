/*
 * Drives a screen's custom title bar. Callers fill the chained CustomBarConfig first, then render
 * binds the bar's views inside a parent view and applies the title, background colour, back button
 * and right button from that config. Views are found lazily through ViewHolder and cached until
 * render or reset swaps the parent, so methods that act on views at once reach whichever view tree
 * is current. reset discards all configuration so the same instance can be reused.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.netease.cbg.R;

public class CustomBar {
    private Activity mActivity;
    private View mParentView = null;
    private ViewHolder mHolder = null;
    /**
     * Public and replaced wholesale by reset, so callers must read Config again after a reset
     * instead of keeping a reference to the old one.
     */
    public CustomBarConfig Config = new CustomBarConfig();

    /**
     * Caches the bar's child views; every lookup goes through mBarView, so the parent must contain
     * custom_title_bar.
     */
    private class ViewHolder {
        public ViewGroup mBarView;
        public TextView mTxtTitle;
        public ImageButton mBackButton;
        public Button mRightButton;

        public ViewHolder(View parentView) {
            mBarView = (ViewGroup) parentView.findViewById(R.id.custom_title_bar);
            mTxtTitle = (TextView) mBarView.findViewById(R.id.txt_bar_title);
            mBackButton = (ImageButton) mBarView.findViewById(R.id.imageview_bar_back_button);
            mRightButton = (Button) mBarView.findViewById(R.id.btn_bar_right);
        }
    }

    /**
     * Setters return this so calls chain, as in Config.setTitle(...).setShowBackButton(true); they
     * only store values, and nothing appears until render or a view-touching method runs.
     */
    public class CustomBarConfig {
        private String mTitle = null;
        private boolean mIsHideTitle = false;
        private String mProduct = null;
        private String mRightButtonText = null;
        private View.OnClickListener mRightButtonClickListneer = null;
        private boolean mShowBackButton = false;

        public String getTitle() {
            return mTitle;
        }

        public boolean isHideTitle() {
            return mIsHideTitle;
        }

        public String getProduct() {
            return mProduct;
        }

        public boolean isShowBackButton() {
            return mShowBackButton;
        }

        public String getRightButtonText() {
            return mRightButtonText;
        }

        public View.OnClickListener getRightButtonListener() {
            return mRightButtonClickListneer;
        }

        public CustomBarConfig setTitle(String title) {
            mTitle = title;
            return this;
        }

        public CustomBarConfig setProduct(String product) {
            mProduct = product;
            return this;
        }

        public CustomBarConfig setShowBackButton(boolean isShow) {
            mShowBackButton = isShow;
            return this;
        }

        public CustomBarConfig setShowRightButton(String btnText, View.OnClickListener listener) {
            mRightButtonText = btnText;
            mRightButtonClickListneer = listener;
            return this;
        }

        /**
         * Stores only the text; render shows the right button only when a listener is set, so this
         * alone leaves the button hidden at render.
         */
        public CustomBarConfig setShowRightButton(String btnText) {
            mRightButtonText = btnText;
            return this;
        }

        public CustomBarConfig setHideTitle(boolean isHideTitle) {
            mIsHideTitle = isHideTitle;
            return this;
        }
    }


    public CustomBar(Activity paramActivity) {
        mActivity = paramActivity;
    }

    /**
     * Built lazily from mParentView; before the first render (a page's fragment setting the bar
     * while the page starts) from the activity's window.
     */
    private ViewHolder getHolder() {
        if (mHolder == null) {
            mHolder = new ViewHolder(mParentView != null ? mParentView : mActivity.getWindow().getDecorView());
        }
        return mHolder;
    }

    private void renderTitle() {
        // The text is set even when null, and the hidden flag is then applied; INVISIBLE keeps the
        // title's space in the layout.
        getHolder().mTxtTitle.setText(Config.mTitle);
        if (Config.mIsHideTitle) {
            getHolder().mTxtTitle.setVisibility(View.INVISIBLE);
        } else {
            getHolder().mTxtTitle.setVisibility(View.VISIBLE);
        }
    }

    private void setProductBar(String product) {
        // A null product falls back to the theme colour; otherwise the game map's color is a hex
        // string without '#', so "ff6600" becomes "#ff6600" for parseColor.
        if (product == null) {
            getHolder().mBarView.setBackgroundColor(mActivity.getResources().getColor(R.color.pre_theme_color));
        } else {
            getHolder().mBarView.setBackgroundColor(Color.parseColor("#"
                            + GlobalConfigManager.GlobalConfig.getInstance().mGameMap.get(product).color)
            );
        }
    }

    private void setBackButton(){
        // The back button delegates to the activity's normal back handling, so any onBackPressed
        // override applies.
        getHolder().mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        getHolder().mBackButton.setVisibility(View.VISIBLE);
    }

    private void renderRightButton() {
        getHolder().mRightButton.setText(Config.getRightButtonText());
        getHolder().mRightButton.setOnClickListener(Config.getRightButtonListener());
        getHolder().mRightButton.setVisibility(View.VISIBLE);
    }

    public void setRightButton(String text) {
        Config.setShowRightButton(text);
        getHolder().mRightButton.setText(Config.getRightButtonText());
    }

    public void render(View parentView) {
        mParentView = parentView;
        // Dropping the cache forces the holder to be rebuilt from the new parent rather than the
        // previous view tree.
        mHolder = null;
        // The title is applied only when set, while the bar colour is always applied; the back and
        // right buttons are only ever made visible here, never hidden.
        if (Config.getTitle() != null) {
            renderTitle();
        }
        setProductBar(Config.getProduct());
        if (Config.isShowBackButton()) {
            setBackButton();
        }
        if (Config.getRightButtonListener() != null) {
            renderRightButton();
        }
    }

    public void reset() {
        // A fresh config means the next render starts from defaults: no title, the theme colour,
        // and no buttons.
        Config = new CustomBarConfig();
        mParentView = null;
        mHolder = null;
    }

    public void hideRightButton() {
        getHolder().mRightButton.setVisibility(View.INVISIBLE);
    }

    public void enableRightButton() {
        getHolder().mRightButton.setEnabled(true);
    }

    public void diableRightButton() {
        getHolder().mRightButton.setEnabled(false);
    }

    public void showTitle() {
        Config.setHideTitle(false);
        // Before the first render only the flag changes, and render later applies it through
        // renderTitle when a title is set.
        if (mParentView != null) {
            getHolder().mTxtTitle.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitle() {
        Config.setHideTitle(true);
        if (mParentView != null) {
            getHolder().mTxtTitle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike showTitle, this updates the view at once, using the window's decor view if render has
     * not yet run.
     */
    public void setTitle(String title) {
        Config.setTitle(title);
        renderTitle();
    }
}
