/*
 * The base result page shared by the front and back fragments. It wires the back, rephotograph and
 * next buttons to one listener, sets the title by subclass, tracks entry and applies light or dark
 * styling. It reads and writes the card owned by IdCardResultActivity, falling back to a private
 * card when detached. Next goes through confirmResult to the activity's retakeOrFinish.
 * Rephotograph starts a scan of this fragment's side, marked as coming from the result page. Back
 * defers to the activity's back handling.
 */
package com.netease.epay.brick.ocrkit.id;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.epay.brick.ocrkit.BaseCardActivity;
import com.netease.epay.brick.ocrkit.R;
import com.netease.epay.brick.ocrkit.model.IdCard;
import com.netease.epay.sdk.base.theme.LightDarkSupport;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class IdResultFragment extends Fragment {

    /**
     * Used only while no activity is attached, so getIdCard never returns null; changes to this
     * card never reach the activity.
     */
    private IdCard cachedCard = null;
    View backButton;
    View rephotographButton;
    View nextButton;

    /**
     * Buttons are told apart by comparing references to the views found in onViewCreated.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == backButton) {
                onBackClicked();
            } else if (v == rephotographButton) {
                rephotograph();
            } else if (v == nextButton) {
                confirmResult(0);
            }
        }
    };

    /**
     * Looks up setLightOrDarkMode(Context, View) by reflection and calls it. Any exception from
     * the lookup or the call is printed and swallowed, so the styling is simply skipped.
     */
    private void applyLightDarkMode(View root){
        //适配黑暗模式
        try {
            String darkModeHelper = LightDarkSupport.EPAYSDK_PREFIX;
            Method method = LightDarkSupport.class.getMethod("setLightOrDarkMode", Context.class, View.class);
            if(method != null) {
                method.invoke(LightDarkSupport.class, this.getContext(), root);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Page 1 gives the front fragment; any other value, including 0, gives the back.
     */
    public static IdResultFragment createFragment(int idCardPage) {
        if (idCardPage == 1) {
            return new IdResultFrontFragment();
        } else{
            return new IdResultBackFragment();
        }
    }

    protected void onBackClicked() {
        getActivity().onBackPressed();
    }

    protected void trackEvent(String tag, String action, String activityId, Map data) {
        if (getActivity() instanceof BaseCardActivity) {
            ((BaseCardActivity) getActivity()).trackEvent(tag, action, activityId, data);
        }
    }

    protected IdCard getIdCard() {
        // Casting null succeeds, so a detached fragment falls through to the cached card; any
        // other host type would fail the cast.
        IdCardResultActivity activity = (IdCardResultActivity) getActivity();
        if(activity != null){
            return activity.idCard;
        }else if(cachedCard == null) {
            cachedCard = new IdCard();
        }
        return cachedCard;
    }

    /**
     * The state value is only tracked; for example, the front page passes 1 when its fields were
     * edited. Whether to rescan or finish is decided by the activity.
     */
    protected void confirmResult(int ocrResultState) {
        int showResultPage = ocrResultState;

        Map data = new HashMap<>(4);
        data.put("state", String.valueOf(showResultPage));
        trackEvent("idenOCR", "confirmClicked", "idenOCRVerify", data);

        IdCardResultActivity activity = (IdCardResultActivity) getActivity();
        if(activity != null) {
            activity.retakeOrFinish();
        }
    }

    protected void rephotograph() {
        Intent intent = new Intent(getActivity(), IdCardActivity.class);
        // Front fragments rescan side 1, and every other subclass rescans side 2.
        if (this instanceof IdResultFrontFragment) {
            intent.putExtra("extra_scan_side", 1);
        } else {
            intent.putExtra("extra_scan_side", 2);
        }

        intent.putExtra("extra_is_from_result_page", true);
        if (getActivity() instanceof BaseCardActivity) {
            ((BaseCardActivity) getActivity()).putCommonExtras(intent);
        }
        startActivity(intent);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        backButton = view.findViewById(R.id.ivBack);
        rephotographButton = view.findViewById(R.id.btnRephotograph);
        nextButton = view.findViewById(R.id.btnNext);
        // Both result layouts must contain these ids, or setting the listeners fails.
        backButton.setOnClickListener(clickListener);
        rephotographButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        TextView titleView = view.findViewById(R.id.tv_titlebar_title);
        if (this instanceof IdResultFrontFragment) {
            titleView.setText(R.string.epayocr_front_recognize_result);
        } else {
            titleView.setText(R.string.epayocr_back_recognize_result);
        }

        trackEvent("idenOCR", "enter", "idenOCRVerify", null);

        applyLightDarkMode(view);
    }

    /**
     * Called by the activity when a visible fragment is shown again; subclasses reload their views
     * from the card here.
     */
    protected void refresh() {
    }
}
