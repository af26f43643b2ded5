/*
 * Base dialog fragment that the message and retry dialogs here extend. onCreate sets a no-title
 * style from the module theme and turns off closing by outside touch or the back key.
 * onViewCreated then puts the shared dialog background on the root view and asks the SDK theme
 * support to apply light or dark mode to it.
 */
package com.netease.epay.brick.stface.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.netease.epay.brick.stface.R;
import com.netease.epay.sdk.base.theme.LightDarkSupport;

import java.lang.reflect.Method;

/**
 * 弹窗fragment的基类
 * 弹窗风格比较统一，统一在baseFragment中设置
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.epaystface_dialog);
        setCancelable(false);//不可点击外部、返回键关闭弹窗
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackground(getResources().getDrawable(R.drawable.epaystface_bg_dialog));//设置弹出框的背景
        view.setContentDescription("epaysdk_alert_bg|GradientDrawable");
        applyLightOrDarkMode(view);
    }

    /**
     * Calls LightDarkSupport.setLightOrDarkMode through reflection, so a missing method or an
     * exception inside it is caught and only printed, and the dialog keeps its default colors.
     */
    private void applyLightOrDarkMode(View view) {
        try {
            String prefix = LightDarkSupport.EPAYSDK_PREFIX;
            Method m = LightDarkSupport.class.getMethod("setLightOrDarkMode", new Class[]{Context.class, View.class});
            if (m != null) {
                m.invoke(LightDarkSupport.class, getContext(), view);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
