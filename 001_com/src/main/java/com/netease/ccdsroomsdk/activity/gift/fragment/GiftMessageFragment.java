/*
 * Displays the room's chat list under a gift panel, with a blurred bitmap band behind it.
 * initViews takes the message adapter held by the ChatMessageManager singleton and scrolls to the
 * newest message. It hands the new-message button and the list to a ChatListController.
 * hideMessageArea and showMessageArea switch the chat and blur views on and off. onDestroy
 * releases the controller, unregisters from the manager and drops the adapter reference.
 */
package com.netease.ccdsroomsdk.activity.gift.fragment;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.utils.ScreenUtils;
import com.netease.ccdsroomsdk.activity.message.adapter.ChatMessageAdapter;
import com.netease.ccdsroomsdk.activity.message.controller.ChatListController;
import com.netease.ccdsroomsdk.activity.chat.listener.Releasable;
import com.netease.ccdsroomsdk.activity.effect.EffectHelper;
import com.netease.ccdsroomsdk.room.chat.ChatMessageManager;

public abstract class GiftMessageFragment extends GiftBaseFragment implements Releasable {

    private RelativeLayout messageLayout;
    private ChatMessageAdapter messageAdapter;
    private View blurBackground;
    private int topMargin;
    private Bitmap blurBitmap;
    private ChatListController newMsgHelper;
    private EffectHelper effectHelper;

    ListView listView;
    /** A tap on the chat above the panel closes the panel. */
    private final View.OnClickListener contentClickListener = v -> dismiss();

    protected void initViews(View view) {
        messageLayout = view.findViewById(R.id.ccgroomsdk__layout_room_message);
        blurBackground = view.findViewById(R.id.bg_blur);
        listView = view.findViewById(R.id.ccgroomsdk__lv_chat);
        // Tapping the chat list closes the panel, through the listener declared above.
        listView.setOnClickListener(contentClickListener);
        Button newMsg = view.findViewById(R.id.ccgroomsdk__btn_new_msg);
        newMsg.setOnClickListener(new NewMessageClickListener(this));

        // The adapter comes from the ChatMessageManager singleton, so this list shows the same
        // messages as the rest of the room. onDestroy only drops this reference to it.
        messageAdapter = ChatMessageManager.getInstance().messageAdapter;
        listView.setAdapter(messageAdapter);
        // Selecting position getCount() moves the list to its newest end.
        listView.setSelection(messageAdapter.getCount());

        newMsgHelper = new ChatListController(newMsg, listView);
        // init() runs once per view setup. onDestroy releases the controller and nulls the field.
        newMsgHelper.init();

        // topMargin sets both the height and the top offset, so the blur is a band that starts
        // topMargin pixels down. For example, 200 gives a band from 200px to 400px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topMargin);
        layoutParams.setMargins(0, topMargin, 0, 0);
        blurBackground.setLayoutParams(layoutParams);
        DialogUtil2.setBackground(blurBackground, new BitmapDrawable(ResourceUtil.getResources(), blurBitmap));
        updatePadding();
    }

    private void updatePadding() {
        if (messageLayout != null) {
            int topPadding = ResourceUtil.getDimensionPixelSize(R.dimen.ccgroomsdk__room_top_height);
            messageLayout.setPadding(
                    messageLayout.getLeft(), topPadding, messageLayout.getRight(), messageLayout.getBottom());
        }
    }

    @Override
    public void hideMessageArea() {
        // The effect helper is released and nulled before hiding, so a second hide skips the
        // release.
        if (effectHelper != null) {
            effectHelper.release();
            effectHelper = null;
        }
        messageLayout.setVisibility(View.GONE);
        blurBackground.setVisibility(View.GONE);
        // dismissListener is inherited and optional. When set, it receives this fragment's dialog.
        if (dismissListener != null){
            dismissListener.onDismiss(getDialog());
        }
    }

    @Override
    public void showMessageArea() {
        // The views appear only in portrait. In landscape this call leaves their visibility
        // unchanged.
        if (Configuration.ORIENTATION_PORTRAIT == ScreenUtils.getOrientation(getActivity())) {
            messageLayout.setVisibility(View.VISIBLE);
            blurBackground.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run even if initViews never created the controller.
        if (newMsgHelper != null) {
            newMsgHelper.release();
            newMsgHelper = null;
        }
        ChatMessageManager.getInstance().unregister(this);
        messageAdapter = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
