/*
 * Builds a noble-membership guide dialog for one of three perks, selected by an integer type, with
 * its own background image and description text. A factory puts the type and an upgrade flag into
 * the fragment arguments. onCreate reads them back, and the view callbacks use the type as an
 * index into the two parallel arrays. The dialog window is sized and themed separately from the
 * inflated content view.
 */
package com.netease.cc.activity.noble.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.rx.BaseRxDialogFragment;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.ImageUtil;
import com.netease.cc.utils.DensityUtils;
import com.netease.cc.utils.ScreenUtils;

public class OpenNobleFragmentDialog extends BaseRxDialogFragment {

    /**
     * Background images indexed by type. The entries must stay in the same order as descTextIds,
     * because one index picks from both arrays.
     */
    private static final String[] imageUrls = new String[]{
            "http://files.example/file/62343ffb2ef6ee4d4489b406tu66yCRI04",
            "http://files.example/file/62343ffb14a64d657c94bde85ApmbSAN04",
            "http://files.example/file/62343ffb0bff0130828302c3skSRiDaB04"
    };

    /**
     * Descriptions indexed by type. Both arrays hold three entries, so type must be 0, 1 or 2.
     */
    private static final int[] descTextIds = new int[]{
            R.string.text_noble_dialog_gift,
            R.string.text_noble_dialog_face,
            R.string.text_noble_dialog_bubble,
    };


    /**
     * Read from the arguments in onCreate. It indexes imageUrls and descTextIds.
     */
    int type;
    /**
     * When true, the jump button shows the upgrade label instead of the open label.
     */
    private boolean needShowUpgrade;

    public static OpenNobleFragmentDialog newInstance(int type) {
        return create(type, false);
    }

    /**
     * Shows the type 0 perk with the open label, because newInstance passes false for the upgrade
     * flag.
     */
    public static void show(FragmentActivity activity) {
        DialogUtil.show(activity, activity.getSupportFragmentManager(), newInstance(0));
    }

    /**
     * Values go into the arguments rather than fields, so they survive when the framework
     * recreates the fragment. onCreate expects both keys to be present.
     */
    public static OpenNobleFragmentDialog create(int type, boolean isUpgrade) {
        Bundle b = new Bundle();
        b.putInt("arg_type", type);
        b.putBoolean("arg_is_need_show_upgrade", isUpgrade);
        OpenNobleFragmentDialog openNobleFragmentDialog = new OpenNobleFragmentDialog();
        openNobleFragmentDialog.setArguments(b);
        return openNobleFragmentDialog;
    }

    /**
     * One listener instance handles both the close button and the jump button.
     */
    private View.OnClickListener clickListener = new OpenNobleClickListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced without a null check, so the instance must be built
        // through create or newInstance.
        this.type = getArguments().getInt("arg_type");
        needShowUpgrade = getArguments().getBoolean("arg_is_need_show_upgrade");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The theme is chosen from the orientation at the moment the dialog is created.
        int theme;
        if (ScreenUtils.isPortrait(getContext())) {
            theme = R.style.ActPortraitBgDimDialog2;
        } else {
            theme = R.style.ActLandscapeBgDimDialog;
        }
        Dialog dialog = new Dialog(getActivity(), theme);
        // The width is fixed at 300dp and the height wraps the content. The window background is
        // fully transparent, so only the inflated layout is drawn.
        int width = DensityUtils.dpToPx(getResources(), 300);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout params are dropped and the
        // dialog window's size applies.
        View view = inflater.inflate(R.layout.fragment_noble_open_guide, null);

        View iv_close_btn = view.findViewById(R.id.close_btn);
        iv_close_btn.setOnClickListener(clickListener);

        View btnJump = view.findViewById(R.id.jump_noble_button);
        btnJump.setOnClickListener(clickListener);

        ((TextView) view.findViewById(R.id.content_text)).setText(descTextIds[this.type]);
        ((TextView) view.findViewById(R.id.jump_noble_button)).setText(needShowUpgrade ? R.string.text_noble_upgrade : R.string.text_noble_open);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView iv_bg = (ImageView) view.findViewById(R.id.bg_img);
        // The image loads in onViewCreated, after onCreateView has returned the view, using the
        // same type index as the description text.
        ImageUtil.loadImage(imageUrls[this.type], iv_bg);
    }
}
