/*
 * Screen for binding a mobile number with an SMS code, built on BindNewMobileActivity's base
 * fragment. onViewCreated first runs initView, which finds the views and builds an
 * SmsCodeController for "mobile/send_bind_sms". It then runs updateViewState, which picks a layout
 * from the inherited ursMobile: with no number it shows only the goto-set layout, otherwise it
 * shows the number and the bind layout. The bind button is enabled or disabled as the code text
 * changes, and pressing it passes the entered code to the inherited verifyAndBind.
 */
package com.netease.cbg.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.activities.BindNewMobileActivity;
import com.netease.cbg.helper.SmsCodeController;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.SimpleTextWatcher;

public class BindMobileFragmentThirdAccount extends BindNewMobileActivity.BaseBindMobileFragment implements View.OnClickListener {

    /**
     * While this is null, each method runs its own body. Once it is set, a call accepted by
     * ThunderUtil.canDrop goes to ThunderUtil.drop or dropVoid instead.
     */
    public static Thunder thunderPatch;
    private TextView btnBind;
    /**
     * Created in initView, so it is null until onViewCreated has run; onClick and onDestroyView
     * both use it.
     */
    private SmsCodeController smsSender;

    private View bindLayout;
    private View gotoSetLayout;
    private TextView mobileText;

    /**
     * Depends on initView having assigned the three views.
     */
    private void updateViewState() {
        if (thunderPatch != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 14400)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 14400);
                return;
            }
        }

        ThunderUtil.canTrace(14400);
        // TextUtils.isEmpty treats null and "" alike, so either one shows the goto-set layout.
        if (TextUtils.isEmpty(ursMobile)) {
            gotoSetLayout.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.GONE);
        } else {
            gotoSetLayout.setVisibility(View.GONE);
            bindLayout.setVisibility(View.VISIBLE);
            // The formatted text wins when present; if ursMobileFormat is empty, the raw ursMobile
            // is shown instead.
            if (!TextUtils.isEmpty(ursMobileFormat)) {
                mobileText.setText(ursMobileFormat);
            } else {
                mobileText.setText(ursMobile);
            }
        }
    }

    private void initView() {
        if (thunderPatch != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 14401)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 14401);
                return;
            }
        }

        ThunderUtil.canTrace(14401);
        btnBind = (TextView) findViewById(R.id.btn_bind);
        btnBind.setOnClickListener(this);

        // Needs getView(), so this must run after the view exists, which is why onViewCreated
        // calls it.
        smsSender = new SmsCodeController(getActivity(), getView(), "mobile/send_bind_sms", null, this.mProductFactory);
        smsSender.setTextChangedListener(new SimpleTextWatcher() {
            public static Thunder thunderPatch;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (thunderPatch != null) {
                    Class[] argTypes = new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before),
                            Integer.valueOf(count)}, argTypes, this, thunderPatch, false, 14715)) {
                        ThunderUtil.dropVoid(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before),
                                Integer.valueOf(count)}, argTypes, this, thunderPatch, false, 14715);
                        return;
                    }
                }

                ThunderUtil.canTrace(14715);
                // The bind button follows the code text: clearing the field disables it, and
                // typing any character enables it.
                BindMobileFragmentThirdAccount.this.btnBind.setEnabled(!TextUtils.isEmpty(s));
            }
        });

        bindLayout = findViewById(R.id.layout_bind);
        mobileText = (TextView) findViewById(R.id.tv_urs_mobile);
        gotoSetLayout = findViewById(R.id.layout_goto_set);
    }

    @Override
    public void onClick(View v) {
        if (thunderPatch != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunderPatch, false, 14402)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunderPatch, false, 14402);
                return;
            }
        }

        ThunderUtil.canTrace(14402);
        if (v.getId() == R.id.btn_bind) {
            // The code is read from the controller at click time, and an empty string is passed as
            // the second argument.
            verifyAndBind(smsSender.getSmsCode(), "");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunderPatch != null) {
            Class[] argTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            Object[] args = new Object[]{inflater, container, savedInstanceState};
            if (ThunderUtil.canDrop(args, argTypes, this, thunderPatch, false, 14398)) {
                return (View) ThunderUtil.drop(args, argTypes, this, thunderPatch, false, 14398);
            }
        }

        ThunderUtil.canTrace(14398);
        return inflater.inflate(R.layout.fragment_bind_new_mobile_third_account, container, false);
    }

    @Override
    public void onDestroyView() {
        if (thunderPatch != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 14397)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 14397);
                return;
            }
        }

        ThunderUtil.canTrace(14397);
        super.onDestroyView();
        // Relies on initView having run, since smsSender is only assigned there.
        smsSender.restartCountdown();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {


        if (thunderPatch != null) {
            Class[] argTypes = new Class[]{View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, argTypes, this, thunderPatch, false, 14399)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, argTypes, this, thunderPatch, false, 14399);
                return;
            }
        }

        ThunderUtil.canTrace(14399);
        super.onViewCreated(view, savedInstanceState);
        // Order matters: updateViewState uses bindLayout, gotoSetLayout and mobileText, which
        // initView assigns.
        initView();
        updateViewState();
    }
}
