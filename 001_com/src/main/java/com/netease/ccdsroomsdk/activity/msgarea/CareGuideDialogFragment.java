/*
 * Shows a bottom-styled dialog inviting the user to follow the anchor or join a club, chosen by an
 * int type. newInstance stores the type in the arguments. onViewCreated looks up the views, and
 * bindViews sets the title and body for that type and loads the current speaker's avatar. A tap on
 * the background or on the button records a click for types 0 and 1 and dismisses the dialog.
 */
package com.netease.ccdsroomsdk.activity.msgarea;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.netease.cc.common.ui.DialogUtils;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.roomdata.micqueue.SpeakerModel;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.ImageLoadUtil;
import com.netease.cc.utils.DialogWindowUtil;
import com.netease.cc.utils.StringUtils;
import com.netease.ccdsroomsdk.SdkManager;
import com.netease.ccdsroomsdk.activity.msgarea.report.CareGuideReporter;

public class CareGuideDialogFragment extends DialogFragment {

    private int guideType;
    private View guideLayout;
    private ImageView coverImage;
    private TextView titleView;
    private TextView contentView;
    private TextView careButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ccgroomsdk__fragment_room_care_tip, container, false);
    }

    /**
     * The type goes into the arguments Bundle, which the framework restores when the fragment is
     * recreated.
     */
    public static CareGuideDialogFragment newInstance(int type){
        CareGuideDialogFragment instance = new CareGuideDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type",type);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guideLayout = view.findViewById(R.id.layout_game_care_tip);
        coverImage = view.findViewById(R.id.img_anchor_cover);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        careButton = view.findViewById(R.id.btn_care_guide);

        bindViews(view);
    }

    private void bindViews(View view) {

        Bundle arguments = getArguments();
        // Without arguments, guideType stays 0 and the title and body keep whatever the layout
        // set.
        if(arguments != null){
            guideType = arguments.getInt("type");
            titleView.setText(getTitle());
            contentView.setText(getContent());
        }

        SpeakerModel model = AppEnvironment.getInstance().getRoomInfo().getCurrentSpeaker();
        // The avatar loads only when there is a current speaker with a non-empty picture URL.
        // Otherwise the layout image stays.
        if (model != null && StringUtils.isNotEmpty(model.pUrl)) {
            ImageLoadUtil.loadAvatar(SdkManager.SdkContext, coverImage, model.pUrl, model.pType);
        }
        // Tapping anywhere on the root view records a click and closes the dialog.
        view.setOnClickListener(view1 -> {
            reportClick();
            CareGuideDialogFragment.this.dismiss();
        });
        // Making the card clickable lets it consume taps inside it, so they do not reach the root
        // listener and close the dialog.
        guideLayout.setClickable(true);
        careButton.setOnClickListener(v -> {
            reportClick();
            CareGuideDialogFragment.this.dismiss();
        });
    }

    private String getContent(){
        // Type 0 gives the care-thanks text and 1 the join-club text. Any other type returns null,
        // which leaves the TextView empty.
        switch (guideType){
            case 0:
                return ResourceUtil.getString(R.string.ccgroomsdk__tip_care_thanks_content, new Object[0]);
            case 1:
                return ResourceUtil.getString(R.string.ccgroomsdk__tip_join_club_content, new Object[0]);
            default:
                return null;
        }
    }

    private String getTitle(){
        switch (guideType){
            case 0:
                return ResourceUtil.getString(R.string.ccgroomsdk__tip_care_thanks_title, new Object[0]);
            case 1:
                return ResourceUtil.getString(R.string.ccgroomsdk__tip_join_club_title, new Object[0]);
            default:
                return null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog uses the bottom-dialog style, and its window is set up only when one exists.
        Dialog dialog = new Dialog(getContext(),R.style.ccgroomsdk__BottomDialogFragment);
        if (dialog.getWindow() != null) {
            DialogWindowUtil.setup(dialog.getWindow());
        }
        DialogUtils.applyStyle(dialog, 4);
        return dialog;
    }

    final void reportClick(){
        // Only types 0 and 1 send a report. Other types close without one.
        switch (guideType){
            case 0:
                CareGuideReporter.report("");
                break;
            case 1:
                CareGuideReporter.report("");
                break;
            default:
                break;
        }
    }

}
