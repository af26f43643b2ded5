/*
 * Snaps a plain ListView to the middle row when scrolling stops. The skin and style set on it are
 * only stored: no skin background, divider or selected-row text colour and size is drawn from
 * them, unlike the library's WheelView, which paints these.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.wx.wheelview.adapter.IWheelAdapter;

import java.util.List;

/**
 * Stand-in for wheelview's WheelView (com.wx.wheelview, on jcenter only): a ListView showing
 * wheelSize rows whose middle row is the selection. When scrolling stops the list snaps to the row
 * nearest the middle and tells the selection listener. The adapter gets the data through
 * IWheelAdapter.setData; the skin and style are kept for it and for the skin drawables.
 */
public class WheelView<T> extends ListView {

    public enum Skin {
        Common, Holo, None
    }

    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private int mWheelSize = 3;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private List<T> mList;
    private int mCurrentPosition = -1;
    private OnWheelItemSelectedListener<T> mOnWheelItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setDividerHeight(0);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snapToMiddle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private int itemHeight() {
        View first = getChildAt(0);
        return first != null && first.getHeight() > 0 ? first.getHeight() : getHeight() / mWheelSize;
    }

    private void snapToMiddle() {
        View first = getChildAt(0);
        if (first == null || mList == null || mList.isEmpty()) {
            return;
        }
        int h = itemHeight();
        int position = getFirstVisiblePosition() + (first.getBottom() < h / 2 ? 1 : 0);
        setSelection(Math.min(position, mList.size() - 1));
    }

    public void setWheelAdapter(BaseAdapter adapter) {
        setAdapter(adapter);
        if (mList != null && adapter instanceof IWheelAdapter) {
            ((IWheelAdapter<T>) adapter).setData(mList);
        }
    }

    public void setWheelData(List<T> list) {
        mList = list;
        if (getAdapter() instanceof IWheelAdapter) {
            ((IWheelAdapter<T>) getAdapter()).setData(list);
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
        setSelection(Math.max(0, Math.min(mCurrentPosition, list.size() - 1)));
    }

    public void setWheelSize(int wheelSize) {
        if ((wheelSize & 1) == 0) {
            throw new IllegalArgumentException("wheel size must be an odd number.");
        }
        mWheelSize = wheelSize;
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
    }

    @Override
    public void setSelection(int position) {
        boolean changed = position != mCurrentPosition;
        mCurrentPosition = position;
        super.setSelectionFromTop(position, itemHeight() * (mWheelSize / 2));
        if (changed && mOnWheelItemSelectedListener != null && mList != null && position >= 0 && position < mList.size()) {
            mOnWheelItemSelectedListener.onItemSelected(position, mList.get(position));
        }
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public T getSelectionItem() {
        return mList == null || mCurrentPosition < 0 || mCurrentPosition >= mList.size() ? null : mList.get(mCurrentPosition);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mOnWheelItemSelectedListener = listener;
    }
}
