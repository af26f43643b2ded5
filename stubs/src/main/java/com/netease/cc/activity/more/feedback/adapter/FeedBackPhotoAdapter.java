package com.netease.cc.activity.more.feedback.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netease.cc.activity.more.feedback.model.FeedBackPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (live-room SDK): the report's picture slots; an empty slot adds a picture, a filled one
 * removes it.
 */
public class FeedBackPhotoAdapter extends BaseAdapter {
    public interface OnItemListener {
        void onAddPhoto(int position);

        void onDeletePhoto(int position);
    }

    private final Context context;
    private final List<FeedBackPhoto> data = new ArrayList<>();
    private OnItemListener listener;

    public FeedBackPhotoAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<FeedBackPhoto> photos) {
        data.clear();
        data.addAll(photos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FeedBackPhoto getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        FeedBackPhoto photo = data.get(position);
        boolean filled = photo.photo != null;
        if (filled) {
            view.setImageURI(photo.photo.getUri());
        } else {
            view.setImageResource(android.R.drawable.ic_input_add);
        }
        view.setOnClickListener(v -> {
            if (listener == null) return;
            if (filled) listener.onDeletePhoto(position); else listener.onAddPhoto(position);
        });
        return view;
    }
}
