package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/** An image loaded from a url, showing its default picture until then (or without a url). */
public class NetLoadImageView extends AppCompatImageView {
    private int defaultRes;

    public NetLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetLoadImageView defaultRes(int res) {
        defaultRes = res;
        return this;
    }

    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageResource(defaultRes);
        } else {
            Glide.with(this).load(url).placeholder(defaultRes).into(this);
        }
    }
}
