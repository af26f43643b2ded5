/*
 * Displays one local image file. onCreate reads a file path from the "key_uri" intent extra,
 * bindViews looks up the ImageView, and initViews loads the file into it through ImageLoader as a
 * file Uri. The view id comes from the imported com.rnfs.R, while the layout comes from
 * com.netease.cbg.R.
 */
package com.netease.xyqcbg.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.net.ImageLoader;
import com.rnfs.R;

import java.io.File;

public class ImageActivity extends CbgBaseActivity {
    public static Thunder thunder;
    private ImageView imageView;
    private String imageUri;

    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23397)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23397);
            return;
        }
        ThunderUtil.canTrace(23397);
        // An absent or empty extra leaves the view without an image. The value is treated as a
        // filesystem path and wrapped in a File, not parsed as a Uri string.
        if (!TextUtils.isEmpty(this.imageUri)) {
            ImageLoader.getInstance().displayUri(this.imageView, Uri.fromFile(new File(this.imageUri)));
        }
    }

    private void bindViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23396)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23396);
            return;
        }
        ThunderUtil.canTrace(23396);
        this.imageView = (ImageView) findViewById(R.id.image);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 23395)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 23395);
                return;
            }
        }
        ThunderUtil.canTrace(23395);
        super.onCreate(savedInstanceState);
        setContentView(com.netease.cbg.R.layout.activity_image_new);
        // The path is read before initViews needs it. bindViews must run before initViews so
        // imageView is set.
        this.imageUri = getIntent().getStringExtra("key_uri");
        setupToolbar();
        bindViews();
        initViews();
    }
}
