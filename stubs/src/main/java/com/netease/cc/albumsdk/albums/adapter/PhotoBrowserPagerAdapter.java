package com.netease.cc.albumsdk.albums.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.netease.cc.library.albums.model.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live-room SDK's photo browser pages (in no file): a page per photo showing its
 * picture (no zoom, no opening animation from the grid's bounds); taps and long presses go to the
 * listeners, and reaching the last page tells the callback.
 */
public class PhotoBrowserPagerAdapter extends PagerAdapter {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public interface Callback {
        void onLastPage(int position);
    }

    private List<Photo> photos;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private Callback callback;

    public PhotoBrowserPagerAdapter(List<Photo> photos, int mode, int position, ArrayList<Rect> bounds, int screenHeight) {
        this.photos = photos;
    }

    public void setClickEventId(String eventId) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public boolean hasItems() {
        return getCount() > 0;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(container.getContext());
        page.setImageURI(photos.get(position).getUri());
        page.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onItemClick(v, position);
        });
        page.setOnLongClickListener(v -> longClickListener != null && longClickListener.onItemLongClick(v, position));
        container.addView(page);
        if (position == getCount() - 1 && callback != null) {
            callback.onLastPage(position);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
