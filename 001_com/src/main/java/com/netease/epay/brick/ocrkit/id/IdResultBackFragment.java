/*
 * The back-side result page shows the image decoded from the card's back image path, both when its
 * view is created and on each refresh from the activity.
 */
package com.netease.epay.brick.ocrkit.id;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.netease.epay.brick.ocrkit.R;

public class IdResultBackFragment extends IdResultFragment {

    private ImageView picImage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout parameters are not applied.
        View root = inflater.inflate(R.layout.epayocr_fm_idcard_result_back, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        picImage = view.findViewById(R.id.ivIdPic);
        String path = getIdCard().getBackPicPath();
        // decodeFile gives null for a missing or undecodable file, which leaves the image view
        // empty.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        picImage.setImageBitmap(bitmap);
    }

    protected void refresh() {
        super.refresh();
        String path = getIdCard().getBackPicPath();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        picImage.setImageBitmap(bitmap);
    }
}
