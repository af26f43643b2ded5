/*
 * A dialog fragment that shows a title, a message and an optional top image. It is set up through
 * a Serializable Builder, which build stores in the fragment arguments under "builder".
 * onCreateView reads the builder back to fill the layout, and the title bar's close button
 * dismisses the dialog.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.simpleimpl.TipDialogBuilder;
import com.netease.epay.sdk.base.view.FragmentTitleBar;

import java.io.Serializable;

public class ImageMessageFragment extends SdkFragment implements View.OnClickListener {

    public static class Builder implements Serializable, TipDialogBuilder {
        private String title;
        private String msg;
        /**
         * -1 means no image; onCreateView hides the picture for any value that is not above zero.
         */
        private int imageRes = -1;

        @Override
        public TipDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        @Override
        public TipDialogBuilder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public TipDialogBuilder topImage(int res) {
            this.imageRes = res;
            return this;
        }

        /**
         * The flag is ignored, and this dialog has no phone link.
         */
        @Override
        public TipDialogBuilder setShowPhoneLink(boolean showPhoneLink) {
            return this;
        }

        @Override
        public DialogFragment build() {
            ImageMessageFragment fragment = new ImageMessageFragment();
            Bundle bundle = new Bundle();
            // The builder itself goes into the arguments, so its title, message and image come
            // back when the fragment is rebuilt from saved arguments.
            bundle.putSerializable("builder", this);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_frag_close_c) {
            // Dismissing while allowing state loss lets the close button work even after the host
            // has saved its state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        Builder builder = null;
        if (bundle != null) {
            builder = (Builder) bundle.getSerializable("builder");
        }
        View v = inflater.inflate(R.layout.epaysdk_frag_img_msg, null);
        FragmentTitleBar ftb = (FragmentTitleBar) v.findViewById(R.id.ftb);
        ftb.setCloseListener(this);
        ImageView ivPic = (ImageView) v.findViewById(R.id.iv_picmsg_pic);
        TextView tvDesc = (TextView) v.findViewById(R.id.tv_picmsg_desc);
        // If there are no arguments, the views keep the text and image from the inflated layout.
        if (builder != null) {
            ftb.setTitle(builder.title);
            tvDesc.setText(builder.msg);
            // For example, an imageRes left at -1 hides the picture, so only the title and message
            // show.
            if (builder.imageRes > 0) {
                ivPic.setImageResource(builder.imageRes);
            } else {
                ivPic.setVisibility(View.GONE);
            }
        }

        return v;
    }
}
