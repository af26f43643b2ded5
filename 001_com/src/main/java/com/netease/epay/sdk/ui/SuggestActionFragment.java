/*
 * Shows an error description and a row of buttons, one for each suggested action, after an
 * operation fails. newInstance records a tracking event and packs the suggestions, error code,
 * error text and origin flag into the fragment arguments. onCreate unpacks them into fields, and
 * onViewCreated builds one SuggestActionButton per suggestion, handing each the error data, the
 * origin flag and the close listener. The close listener is read only while the buttons are built,
 * so setCloseClickListener has to run before the view is created; onDestroy clears it.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.model.SuggestAction;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.messenger.R;
import com.netease.epay.sdk.widget.SuggestActionButton;

import java.util.List;

public class SuggestActionFragment extends SdkFragment {

    /**
     * Filled from the arguments in onCreate and passed unchanged to every button; errorDesc is
     * also the message shown on screen.
     */
    private String errorCode, errorDesc;
    /**
     * Stays null when the arguments do not hold a SuggestAction array, and then no buttons are
     * added.
     */
    private SuggestAction[] suggestions;
    private boolean isHome;// 是否从首页跳过来

    /**
     * Read once for each button as onViewCreated builds it.
     */
    private View.OnClickListener closeClickListener;

    @Keep
    public static SuggestActionFragment newInstance(@NonNull List<SuggestAction> suggestions, @NonNull String errorCode, @NonNull String errorDesc, boolean isHome) {
        // Tracking fires at construction, so each call counts as one occurrence whether or not the
        // fragment is ever displayed.
        DATrackUtil.trackSuggestActionOccur("triggerSuggestAction", errorCode, errorDesc);
        Bundle bundle = new Bundle();
        // The list is copied into a typed array so that onCreate can check its element type with
        // instanceof; an empty list gives an empty array and a view with no buttons.
        bundle.putParcelableArray("suggestions", suggestions.toArray(new SuggestAction[0]));
        bundle.putString("errorcode", errorCode);
        bundle.putString("errordesc", errorDesc);
        bundle.putBoolean("isHome", isHome);
        SuggestActionFragment fragment = new SuggestActionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorCode = getArguments().getString("errorcode");
        errorDesc = getArguments().getString("errordesc");
        isHome = getArguments().getBoolean("isHome");
        Parcelable[] temp = getArguments().getParcelableArray("suggestions");
        // Only an array whose runtime type is SuggestAction[] is accepted; null or any other array
        // type reports failure through ExitUtil and leaves suggestions null.
        if (temp instanceof SuggestAction[]) {
            suggestions = (SuggestAction[]) temp;
        } else {
            ExitUtil.failCallback("-100", "用户手动退出该业务");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epaysdk_frag_suggestaction, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvMsg = UiUtil.findById(view, R.id.tv_titlemsg_msg);
        tvMsg.setText(errorDesc);

        LinearLayout btnContainer = UiUtil.findById(view, R.id.btnContainer);
        if (suggestions != null) {
            for (SuggestAction action : suggestions) {
                SuggestActionButton button = new SuggestActionButton(getContext());
                button.bind(this, action, errorCode, errorDesc);
                button.setIsHomeUrl(isHome);
                button.setCloseClick(closeClickListener);
                // Width 0 with weight 1 splits the container width equally, so with three
                // suggestions each button gets one third.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                btnContainer.addView(button, params);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released so the fragment no longer holds the listener after it is destroyed.
        closeClickListener = null;
    }

    /**
     * Must be called before onViewCreated for the buttons to receive the listener.
     */
    public void setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }
}
