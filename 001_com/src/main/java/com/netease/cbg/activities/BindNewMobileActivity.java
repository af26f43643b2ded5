/*
 * Hosts a phone-binding screen: forward starts the activity with the caller's extras plus a
 * key_only_bind flag. onCreate either uses a MobileServer already in the intent or first fetches
 * bind info through MobileBindManager, merging the returned Bundle into the intent before
 * showBindFragment picks one of three fragments and hands it the intent extras as arguments. The
 * fragments share BaseBindMobileFragment, which copies those arguments into fields in
 * onViewCreated and posts the code and number to "mobile/bind". Activity results flow from the
 * activity to the current fragment and, in the channel fragment, on to its verifyHelper. Each
 * declared method outside ACCOUNT_TYPE first asks ThunderUtil.canDrop, when its class's static
 * Thunder is set, whether to hand the call to ThunderUtil.drop or dropVoid and skip its own body;
 * otherwise ThunderUtil.canTrace runs with the same id.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.VerifyCodeSender;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.fragment.BindMobileSuccessFragment;
import com.netease.cbg.fragments.BindMobileFragmentThirdAccount;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.helper.SmsCodeController;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbg.util.MobileBindManager;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.KeyboardUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.ViewUtils;
import com.netease.xyqcbg.model.MobileServer;
import com.netease.xyqcbg.net.BaseHttpCallback;
import tracking.ClickEvent;
import channel.huawei.GameChannelUtils;
import channel.huawei.HuaweiChannel;
import p8.AccountRouter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds at most one binding fragment in R.id.layout_content and relays activity results to it,
 * since those results reach the activity first.
 */
public class BindNewMobileActivity extends CbgBaseActivity {
    /**
     * Read by the guard at the top of each activity method; while it is null the guard is skipped
     * and the body always runs.
     */
    public static Thunder activityThunder;
    /**
     * Set only by showBindFragment, either to a fragment the manager already holds or to a newly
     * added one; stays null until then, so onActivityResult forwards nothing before the fragment
     * exists.
     */
    private Fragment bindFragment = null;

    /**
     * Static methods pass null as the receiver and true as the static flag to ThunderUtil, where
     * instance methods pass this and false.
     */
    public static void forward(Context context, Bundle bundle, boolean onlyBind) {
        Thunder thunder = activityThunder;
        if (thunder != null) {
            Class[] paramTypes = {Context.class, Bundle.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{context, bundle, new Boolean(onlyBind)}, paramTypes, null, thunder, true, 12634)) {
                ThunderUtil.dropVoid(new Object[]{context, bundle, new Boolean(onlyBind)}, paramTypes, null, activityThunder, true, 12634);
                return;
            }
        }
        ThunderUtil.canTrace(12634);
        // The caller's bundle is copied in first and key_only_bind second, so the onlyBind
        // argument wins over any key_only_bind the bundle already carried.
        Intent intent = new Intent(context, BindNewMobileActivity.class);
        intent.putExtras(bundle);
        // Read back by BaseBindMobileFragment.onViewCreated, because showBindFragment passes the
        // whole intent extras on as fragment arguments.
        intent.putExtra("key_only_bind", onlyBind);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Same guard as in forward, with this activity as receiver.
        Thunder thunder = activityThunder;
        if (thunder != null) {
            Class[] paramTypes = {Integer.TYPE, Integer.TYPE, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, paramTypes, this, thunder, false, 12636)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, paramTypes, this, activityThunder, false, 12636);
                return;
            }
        }
        ThunderUtil.canTrace(12636);
        // The base class handles the result first; the hosted fragment then gets the same three
        // values unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = this.bindFragment;
        if (fragment != null) {
            // BindMobileFragmentChannel passes this on to its verifyHelper, so results started
            // from that helper reach it through this path.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Thunder thunder = activityThunder;
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, paramTypes, this, thunder, false, 12632)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, paramTypes, this, activityThunder, false, 12632);
                return;
            }
        }
        ThunderUtil.canTrace(12632);
        // The layout must be set before showBindFragment runs, because the fragment is added into
        // R.id.layout_content from this layout.
        super.onCreate(bundle);
        setContentView(R.layout.activity_bind_new_mobile);
        setupToolbar();
        setTitle("绑定手机");
        // A MobileServer extra means the caller already has bind info, so the fragment is shown at
        // once; without it, bind info is fetched first and the fragment appears only when the
        // callback arrives.
        if (((MobileServer) getIntent().getParcelableExtra("mobile_server")) == null) {
            // The callback does not look at result; whatever Bundle comes back is merged into the
            // intent so the fragment's arguments include the fetched fields.
            new MobileBindManager(this).requestBindInfo(new MobileBindManager.BindCallback() {
                public static Thunder innerThunder;

                @Override
                public void onBindResult(int result, Bundle data) {
                    Thunder thunder = innerThunder;
                    if (thunder != null) {
                        Class[] paramTypes = {Integer.TYPE, Bundle.class};
                        if (ThunderUtil.canDrop(new Object[]{new Integer(result), data}, paramTypes, this, thunder, false, 13065)) {
                            ThunderUtil.dropVoid(new Object[]{new Integer(result), data}, paramTypes, this, thunder, false, 13065);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(13065);
                    // Must happen before showBindFragment, which reads getIntent().getExtras() as
                    // the fragment arguments; swapping the two lines would give the fragment the
                    // old extras.
                    BindNewMobileActivity.this.getIntent().putExtras(data);
                    BindNewMobileActivity.this.showBindFragment();
                }
            });
        } else {
            showBindFragment();
        }
    }

    /**
     * Public so the bind-info callback in onCreate can call it; it adds a fragment only when the
     * container is empty.
     */
    public void showBindFragment() {
        Thunder thunder = activityThunder;
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 12633)) {
            ThunderUtil.canTrace(12633);
            // A fragment already in the container, for example one the manager restored after the
            // activity was recreated, is reused and only recorded in bindFragment, so no second
            // copy is stacked on top and results still reach it.
            Fragment existing = getSupportFragmentManager().findFragmentById(R.id.layout_content);
            if (existing != null) {
                this.bindFragment = existing;
                return;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Choice order: game channel first, then active third-party login, then the plain
            // fragment; a game channel gets BindMobileFragmentChannel even when third-party login
            // is active.
            if (ChannelConfig.getInstance().isGameChannel()) {
                this.bindFragment = new BindMobileFragmentChannel();
            } else if (LoginInformation.getInstance().isThirdLoginActive()) {
                this.bindFragment = new BindMobileFragmentThirdAccount();
            } else {
                this.bindFragment = new BindMobileFragment();
            }
            // The fragment sees every intent extra, including key_only_bind and anything merged in
            // from the bind-info request.
            this.bindFragment.setArguments(getIntent().getExtras());
            transaction.add(R.id.layout_content, this.bindFragment);
            // commit is asynchronous, so the fragment's views exist only later; bindFragment is
            // set already, which lets onActivityResult target it right away.
            transaction.commit();
            return;
        }
        ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, activityThunder, false, 12633);
    }

    /**
     * Convenience overload; forwards with onlyBind false, so a successful bind opens the success
     * page instead of only showing a toast.
     */
    public static void forward(Context context, Bundle bundle) {
        Thunder thunder = activityThunder;
        if (thunder != null) {
            Class[] paramTypes = {Context.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{context, bundle}, paramTypes, null, thunder, true, 12635)) {
                ThunderUtil.dropVoid(new Object[]{context, bundle}, paramTypes, null, activityThunder, true, 12635);
                return;
            }
        }
        ThunderUtil.canTrace(12635);
        forward(context, bundle, false);
    }

    /**
     * Its names are compared with the key_account_type argument in BindMobileFragment.onClick to
     * choose how a phone change is offered.
     */
    public enum ACCOUNT_TYPE {
        NORMAL("normal"),
        MOBILE("mobile");
        
        public static Thunder thunder;
        /**
         * The lowercase string compared with the account type argument, for example MOBILE maps to
         * "mobile".
         */
        private String name;

        private ACCOUNT_TYPE(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Shared base for the binding fragments: copies the launch arguments into fields and performs
     * the final bind request.
     */
    public static class BaseBindMobileFragment extends CbgBaseFragment {
        public static Thunder baseThunder;
        /**
         * Compared with ACCOUNT_TYPE names; empty or null hides the change-number link in
         * BindMobileFragment.
         */
        protected String accountType;
        /**
         * Parcelled back into the success page arguments after a bind that is not onlyBind.
         */
        protected MobileServer mobileServer;
        /**
         * When true, a successful bind ends with a toast only; when false it opens
         * BindMobileSuccessFragment.
         */
        protected boolean onlyBind = false;
        /**
         * Account phone number from the arguments; empty switches the screen to the go-to-set
         * layout.
         */
        protected String ursMobile;
        /**
         * Display form of ursMobile, preferred for the on-screen text whenever it is non-empty.
         */
        protected String ursMobileFormat;

        /**
         * Entry point used by subclasses; adds no extra parameters to the request.
         */
        protected void verifyAndBind(String smsCode, String mobile) {
            Thunder thunder = baseThunder;
            if (thunder != null) {
                Class[] paramTypes = {String.class, String.class};
                if (ThunderUtil.canDrop(new Object[]{smsCode, mobile}, paramTypes, this, thunder, false, 12969)) {
                    ThunderUtil.dropVoid(new Object[]{smsCode, mobile}, paramTypes, this, baseThunder, false, 12969);
                    return;
                }
            }
            ThunderUtil.canTrace(12969);
            // Passing null for extraParams means only verify_code and mobile are posted.
            bindMobileWithCode(smsCode, mobile, (Map<String, String>) null);
        }

        /**
         * Validates the code, builds the request map and posts it to "mobile/bind"; a
         * BaseHttpCallback handles the progress text and the result.
         */
        protected void bindMobileWithCode(String smsCode, String mobile, Map<String, String> extraParams) {
            Thunder thunder = baseThunder;
            if (thunder != null) {
                Class[] paramTypes = {String.class, String.class, Map.class};
                if (ThunderUtil.canDrop(new Object[]{smsCode, mobile, extraParams}, paramTypes, this, thunder, false, 12970)) {
                    ThunderUtil.dropVoid(new Object[]{smsCode, mobile, extraParams}, paramTypes, this, baseThunder, false, 12970);
                    return;
                }
            }
            ThunderUtil.canTrace(12970);
            // An empty or null code stops here with a toast asking for the code; no request is
            // sent.
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtils.showToastText(getContext(), "请输入手机验证码");
                return;
            }
            // For example verifyAndBind("123456", "") posts verify_code "123456" and mobile "".
            Map<String, String> params = new HashMap<>();
            params.put("verify_code", smsCode);
            params.put("mobile", mobile);
            // Extra entries are added after the base keys, so an extra "mobile" or "verify_code"
            // replaces the value set above; a null or empty map changes nothing.
            if (extraParams != null && extraParams.size() > 0) {
                params.putAll(extraParams);
            }
            // The string passed to BaseHttpCallback is the progress text shown while the request
            // runs.
            GlobalManualCenterConfig.getInstance().networkClient.post("mobile/bind", params, new BaseHttpCallback(getContext(), "绑定中...") {
                public static Thunder innerThunder;

                @Override
                protected void onSuccess(JSONObject result) {
                    Thunder thunder = innerThunder;
                    if (thunder != null) {
                        Class[] paramTypes = {JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{result}, paramTypes, this, thunder, false, 13661)) {
                            ThunderUtil.dropVoid(new Object[]{result}, paramTypes, this, innerThunder, false, 13661);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(13661);
                    // The local broadcast goes out before finishing, so listeners learn of the new
                    // binding even when only a toast follows.
                    LocalBroadcastUtil.sendBroadcast2(getContext(), new Intent(ActionBroadcasts.bindPhoneSuccessAction));
                    // The activity is finished on every success; the later steps use the
                    // callback's own context rather than this fragment's views.
                    BaseBindMobileFragment.this.getActivity().finish();
                    // Static flag left on MobileBindManager for whatever reads it later.
                    MobileBindManager.shouldShowBindGuide = true;
                    if (BaseBindMobileFragment.this.onlyBind) {
                        // onlyBind callers get this toast and nothing more.
                        ToastUtils.showToastText(getContext(), "藏宝阁绑定手机号成功");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("mobile_server", BaseBindMobileFragment.this.mobileServer);
                    // optString returns an empty string when the response has no "mobile" key, so
                    // the success page then gets "" as key_mobile.
                    bundle.putString("key_mobile", result.optString("mobile"));
                    bundle.putInt("key_op_type", 1);
                    // Opens BindMobileSuccessFragment inside ContainerActivity with the server
                    // info, the bound number and an op type of 1.
                    ContainerActivity.showFragment(getContext(), BindMobileSuccessFragment.class, bundle);
                }

                @Override
                public void onErrorWithoutIntercepted(JSONObject result) {
                    Thunder thunder = innerThunder;
                    if (thunder != null) {
                        Class[] paramTypes = {JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{result}, paramTypes, this, thunder, false, 13662)) {
                            ThunderUtil.dropVoid(new Object[]{result}, paramTypes, this, innerThunder, false, 13662);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(13662);
                    // Shows the server's msg text; optString yields "" when the key is absent.
                    ToastUtils.showToastText(getContext(), result.optString("msg"));
                }
            });
        }

        /**
         * Subclasses call this before their own setup, so these fields are filled before any view
         * code reads them.
         */
        @Override
        public void onViewCreated(View view, @Nullable Bundle bundle) {
            Thunder thunder = baseThunder;
            if (thunder != null) {
                Class[] paramTypes = {View.class, Bundle.class};
                if (ThunderUtil.canDrop(new Object[]{view, bundle}, paramTypes, this, thunder, false, 12968)) {
                    ThunderUtil.dropVoid(new Object[]{view, bundle}, paramTypes, this, baseThunder, false, 12968);
                    return;
                }
            }
            ThunderUtil.canTrace(12968);
            // Without arguments every field keeps its default: onlyBind false and the strings and
            // mobileServer null.
            if (getArguments() != null) {
                // Missing key falls back to false, so the success page is shown after binding.
                this.onlyBind = getArguments().getBoolean("key_only_bind", false);
                this.ursMobile = getArguments().getString("key_urs_mobile");
                this.ursMobileFormat = getArguments().getString("key_urs_mobile_format");
                this.accountType = getArguments().getString("key_account_type");
                this.mobileServer = (MobileServer) getArguments().getParcelable("mobile_server");
            }
            super.onViewCreated(view, bundle);
        }
    }

    /**
     * Binding flow for a normal login: the number comes from the arguments and only a code is
     * typed in, through SmsCodeController.
     */
    public static class BindMobileFragment extends BaseBindMobileFragment implements View.OnClickListener {
        /**
         * Read by the guard at the top of each method of this fragment.
         */
        public static Thunder fragmentThunder;
        /**
         * Enabled only while the code field is non-empty, driven by the watcher set in initView.
         */
        private TextView bindButton;
        private View bindLayout;
        private View goToSetLayout;
        private TextView ursMobileText;
        /**
         * Created in initView and used by onClick and onDestroyView, so both depend on initView
         * having run.
         */
        private SmsCodeController smsCodeHelper;

        /**
         * Finds the views, wires the click listener for each control and creates the SMS
         * controller; runs from onViewCreated after the base fields are set.
         */
        private void initView() {
            Thunder thunder = fragmentThunder;
            if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 12166)) {
                ThunderUtil.canTrace(12166);
                TextView bindView = (TextView) findViewById(R.id.btn_bind);
                this.bindButton = bindView;
                // The tag carries a click-log action for the view; the same pattern tags the
                // change-number link below.
                bindView.setTag(R.id.tree_click_event_log_action, ClickEvent.BIND_MOBILE);
                this.bindButton.setOnClickListener(this);
                // Picks the SMS endpoint: "mobile/send_bind_sms" when
                // MobileBindManager.shouldBindMobile() is true, otherwise "mobile/get_sms_code".
                if (MobileBindManager.shouldBindMobile()) {
                    // getView() is already non-null here because initView is called from
                    // onViewCreated.
                    this.smsCodeHelper = new SmsCodeController(getActivity(), getView(), "mobile/send_bind_sms", null, this.product.asProductFactory());
                } else {
                    this.smsCodeHelper = new SmsCodeController(getActivity(), getView(), "mobile/get_sms_code", null, this.product.asProductFactory());
                }
                // Each edit of the code text re-enables or disables the bind button, so the button
                // matches whether the code field is empty.
                this.smsCodeHelper.setTextChangedListener(new SimpleTextWatcher() {
                    public static Thunder innerThunder;

                    @Override
                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                        Thunder thunder = innerThunder;
                        if (thunder != null) {
                            Class[] paramTypes = {CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                            if (ThunderUtil.canDrop(new Object[]{text, new Integer(start), new Integer(before), new Integer(count)}, paramTypes, this, thunder, false, 12874)) {
                                ThunderUtil.dropVoid(new Object[]{text, new Integer(start), new Integer(before), new Integer(count)}, paramTypes, this, thunder, false, 12874);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(12874);
                        // Example: typing "1" enables the button; deleting it back to "" disables
                        // it again.
                        BindMobileFragment.this.bindButton.setEnabled(!TextUtils.isEmpty(text));
                    }
                });
                // These views are read by refreshView, so initView must run before it.
                this.bindLayout = findViewById(R.id.layout_bind);
                this.ursMobileText = (TextView) findViewById(R.id.tv_urs_mobile);
                this.goToSetLayout = findViewById(R.id.layout_goto_set);
                findViewById(R.id.tv_goto_set).setOnClickListener(this);
                TextView setHelpView = (TextView) findViewById(R.id.tv_set_help);
                setHelpView.setOnClickListener(this);
                // Both help links and the change-number link get underlined text and this fragment
                // as click listener.
                EquipViewUtils.setUnderlineText(setHelpView);
                TextView setFinishView = (TextView) findViewById(R.id.tv_set_finish);
                setFinishView.setOnClickListener(this);
                EquipViewUtils.setUnderlineText(setFinishView);
                TextView changeMobileView = (TextView) findViewById(R.id.tv_change_mobile);
                changeMobileView.setTag(R.id.tree_click_event_log_action, ClickEvent.CHANGE_MOBILE);
                // An empty or null account type hides the link, so onClick cannot reach the
                // change-number branch without one.
                changeMobileView.setVisibility(TextUtils.isEmpty(this.accountType) ? View.GONE : View.VISIBLE);
                EquipViewUtils.setUnderlineText(changeMobileView);
                changeMobileView.setOnClickListener(this);
                return;
            }
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, fragmentThunder, false, 12166);
        }

        /**
         * Confirmation dialog for accounts of the MOBILE type; only its "去更换" button opens the
         * change page.
         */
        private void showChangeMobileDialog() {
            Thunder thunder = fragmentThunder;
            if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 12168)) {
                ThunderUtil.canTrace(12168);
                DialogHelper.showOkDialogWithTitle(getContext(), "更换安全手机后，请使用新的手机号登录藏宝阁及游戏！", "去更换", new DialogInterface.OnClickListener() {
                    public static Thunder innerThunder;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Thunder thunder = innerThunder;
                        if (thunder != null) {
                            Class[] paramTypes = {DialogInterface.class, Integer.TYPE};
                            if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 13427)) {
                                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 13427);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(13427);
                        // Opens the mobileModifyHelp page from the global config with its own
                        // title.
                        WebNavigator.PageRouter.openUrlWithTitle(BindMobileFragment.this.getActivity(), GlobalManualCenterConfig.getInstance().mobileModifyHelp, "更换通行证安全手机");
                    }
                });
                return;
            }
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, fragmentThunder, false, 12168);
        }

        /**
         * Shows either the prompt to set a phone first or the bind form with the number; called on
         * creation and again after bind info is refreshed.
         */
        private void refreshView() {
            Thunder thunder = fragmentThunder;
            if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 12165)) {
                ThunderUtil.canTrace(12165);
                // Empty ursMobile means no number to bind, so only the go-to-set layout is
                // visible.
                if (TextUtils.isEmpty(this.ursMobile)) {
                    this.goToSetLayout.setVisibility(View.VISIBLE);
                    this.bindLayout.setVisibility(View.GONE);
                } else {
                    this.goToSetLayout.setVisibility(View.GONE);
                    this.bindLayout.setVisibility(View.VISIBLE);
                    // Prefers the formatted text; when ursMobileFormat is empty the raw ursMobile
                    // is shown instead.
                    if (!TextUtils.isEmpty(this.ursMobileFormat)) {
                        this.ursMobileText.setText(this.ursMobileFormat);
                    } else {
                        this.ursMobileText.setText(this.ursMobile);
                    }
                }
                // Reads mobileServer from the arguments; the tips container is hidden only when
                // bind_status is 5 and shouldBindMobile() is also true.
                if (this.mobileServer.bind_status == 5 && MobileBindManager.shouldBindMobile()) {
                    findViewById(R.id.tv_tips_container).setVisibility(View.GONE);
                    return;
                }
                return;
            }
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, fragmentThunder, false, 12165);
        }

        /**
         * One listener handles every clickable view of this fragment, switching on the view id.
         */
        @Override
        public void onClick(View view) {
            Thunder thunder = fragmentThunder;
            if (thunder == null || !ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 12167)) {
                ThunderUtil.canTrace(12167);
                int id = view.getId();
                if (id == R.id.btn_bind) {
                    // Sends the code typed in the controller with an empty mobile value, so the
                    // post carries mobile "".
                    verifyAndBind(this.smsCodeHelper.getSmsCode(), "");
                } else if (id == R.id.tv_goto_set) {
                    // Each link click is logged with its ClickEvent before the page opens.
                    EventTracker.getInstance().trackEvent(view, ClickEvent.GOTO_SET_MOBILE);
                    WebNavigator.PageRouter.openUrl(getContext(), GlobalManualCenterConfig.getInstance().urlBindMobile);
                } else if (id == R.id.tv_set_help) {
                    EventTracker.getInstance().trackEvent(view, ClickEvent.SET_MOBILE_HELP);
                    // Opens bindUrsMobileHelpAlt, while the channel fragment uses
                    // bindUrsMobileHelp for the same view id.
                    WebNavigator.PageRouter.openUrlWithTitle(getContext(), GlobalManualCenterConfig.getInstance().bindUrsMobileHelpAlt, "如何设置");
                } else if (id == R.id.tv_set_finish) {
                    EventTracker.getInstance().trackEvent(view, ClickEvent.SET_MOBILE_FINISH);
                    // Fetches bind info again so the screen can switch to the bind form once a
                    // number is set; the cast needs the host context to be an Activity.
                    new MobileBindManager((Activity) getContext()).requestBindInfo(new MobileBindManager.BindCallback() {
                        public static Thunder innerThunder;

                        @Override
                        public void onBindResult(int result, Bundle data) {
                            Thunder thunder = innerThunder;
                            if (thunder != null) {
                                Class[] paramTypes = {Integer.TYPE, Bundle.class};
                                if (ThunderUtil.canDrop(new Object[]{new Integer(result), data}, paramTypes, this, thunder, false, 13433)) {
                                    ThunderUtil.dropVoid(new Object[]{new Integer(result), data}, paramTypes, this, thunder, false, 13433);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(13433);
                            // Only result 0 is acted on; any other value leaves ursMobile and the
                            // layout unchanged.
                            if (result == 0) {
                                // Only ursMobile is replaced; ursMobileFormat keeps its launch
                                // value.
                                BindMobileFragment.this.ursMobile = data.getString("key_urs_mobile");
                                // Still empty after the refresh means nothing was set, so a "not
                                // yet bound" toast is shown before refreshView keeps the go-to-set
                                // layout.
                                if (TextUtils.isEmpty(BindMobileFragment.this.ursMobile)) {
                                    ToastUtils.showToastText(BindMobileFragment.this.getContext(), "您尚未完成绑定");
                                }
                                BindMobileFragment.this.refreshView();
                            }
                        }
                    });
                } else if (id == R.id.tv_change_mobile) {
                    // NORMAL opens the normalModifyHelp page directly, MOBILE asks first through
                    // the dialog, and any other type does nothing.
                    if (TextUtils.equals(this.accountType, ACCOUNT_TYPE.NORMAL.getName())) {
                        WebNavigator.PageRouter.openUrlWithTitle(getActivity(), GlobalManualCenterConfig.getInstance().normalModifyHelp, "更换通行证安全手机");
                    } else if (TextUtils.equals(this.accountType, ACCOUNT_TYPE.MOBILE.getName())) {
                        showChangeMobileDialog();
                    }
                }
            } else {
                ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, fragmentThunder, false, 12167);
            }
        }

        @Override
        @Nullable
        public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
            Thunder thunder = fragmentThunder;
            if (thunder != null) {
                Class[] paramTypes = {LayoutInflater.class, ViewGroup.class, Bundle.class};
                if (ThunderUtil.canDrop(new Object[]{layoutInflater, viewGroup, bundle}, paramTypes, this, thunder, false, 12163)) {
                    // When the guard drops the call, the View returned by ThunderUtil.drop is used
                    // instead of inflating the layout.
                    return (View) ThunderUtil.drop(new Object[]{layoutInflater, viewGroup, bundle}, paramTypes, this, fragmentThunder, false, 12163);
                }
            }
            ThunderUtil.canTrace(12163);
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            return layoutInflater.inflate(R.layout.fragment_bind_new_mobile, viewGroup, false);
        }

        @Override
        public void onDestroyView() {
            Thunder thunder = fragmentThunder;
            if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 12162)) {
                ThunderUtil.canTrace(12162);
                super.onDestroyView();
                // Uses smsCodeHelper from initView, so this needs onViewCreated to have run for
                // this view.
                this.smsCodeHelper.restartCountdown();
                return;
            }
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, fragmentThunder, false, 12162);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle bundle) {
            Thunder thunder = fragmentThunder;
            if (thunder == null || !ThunderUtil.canDrop(new Object[]{view, bundle}, new Class[]{View.class, Bundle.class}, this, thunder, false, 12164)) {
                ThunderUtil.canTrace(12164);
                // Must come first: the base call fills onlyBind, ursMobile, accountType and
                // mobileServer, which initView and refreshView read.
                super.onViewCreated(view, bundle);
                initView();
                // refreshView uses the layouts found in initView, so the two calls cannot swap.
                refreshView();
                return;
            }
            ThunderUtil.dropVoid(new Object[]{view, bundle}, new Class[]{View.class, Bundle.class}, this, fragmentThunder, false, 12164);
        }
    }

    /**
     * Binding flow for game channels: the user types the number and code, the number is checked
     * against an 11-digit pattern, and the isHuawei channel sends codes through verifyHelper
     * instead of VerifyCodeSender.
     */
    public static class BindMobileFragmentChannel extends BaseBindMobileFragment implements View.OnClickListener {
        public static Thunder channelThunder;
        private TextView bindButton;
        private View bindLayout;
        /**
         * Block that shows the account's own number; hidden for the isHuawei channel in
         * refreshUrsMobileView.
         */
        private View bindMobileNumLayout;
        /**
         * Channel id from CbgApp.getGameChannel(), used for the display name and every isHuawei
         * check.
         */
        private String channelName;
        private View goToSetLayout;
        private EditText mobileEdit;
        private Button sendSmsButton;
        private EditText smsCodeEdit;
        /**
         * Drives the send button's label and countdown; created in initView and cancelled in
         * onDestroyView.
         */
        private VerifyCodeSender smsCodeHelper;
        private TextView ursMobileText;
        /**
         * Created anew on each sendSmsCode call and kept so onActivityResult can pass results to
         * it; null until the first send.
         */
        private HuaweiChannel verifyHelper;

        /**
         * Finds the views, fills the tips with the channel name, wires listeners and watchers and
         * shows the jump guide when an icon URL exists.
         */
        private void initView() {
            Thunder thunder = channelThunder;
            if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 12046)) {
                ThunderUtil.canTrace(12046);
                // Read first because the display name and later isHuawei checks depend on it.
                this.channelName = CbgApp.getGameChannel();
                this.goToSetLayout = findViewById(R.id.layout_goto_set_channel);
                this.bindLayout = findViewById(R.id.layout_bind);
                this.sendSmsButton = (Button) findViewById(R.id.btn_send_sms_code);
                this.sendSmsButton.setTag(R.id.tree_click_event_log_action, ClickEvent.SEND_SMS_CODE);
                // Button labels for the first send and for resend; the URL is the full address of
                // "mobile/send_bind_sms" built by the network client.
                this.smsCodeHelper = new VerifyCodeSender((Activity) getContext(), this.sendSmsButton, "获取验证码", "重发", GlobalManualCenterConfig.getInstance().networkClient.buildUrl("mobile/send_bind_sms"), this.product.asProductFactory());
                // The listener reads smsCodeEdit only when a code has been sent, by which time
                // initView has assigned that field below.
                this.smsCodeHelper.setCallback(new VerifyCodeSender.OnCodeSentListener() {
                    public static Thunder innerThunder;

                    @Override
                    public void onCodeSent() {
                        Thunder thunder = innerThunder;
                        if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 12440)) {
                            ThunderUtil.canTrace(12440);
                            BindMobileFragmentChannel.this.smsCodeEdit.requestFocus();
                            // Focus first, then the keyboard opens after a 200 ms delay.
                            KeyboardUtils.showKeyboardDelayed(BindMobileFragmentChannel.this.smsCodeEdit, 200L);
                            return;
                        }
                        ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, innerThunder, false, 12440);
                    }
                });
                this.smsCodeEdit = (EditText) findViewById(R.id.edit_text_sms_code);
                this.mobileEdit = (EditText) findViewById(R.id.edit_text_mobile);
                this.bindMobileNumLayout = findViewById(R.id.layout_bind_mobile_num);
                // An empty display name falls back to "渠道" so the four tips never show an empty
                // gap.
                String channelDisplayName = GameChannelUtils.helper.getChannelDisplayName(this.channelName);
                if (TextUtils.isEmpty(channelDisplayName)) {
                    channelDisplayName = "渠道";
                }
                ((TextView) findViewById(R.id.tv_tip)).setText(String.format("为保障您账号的交易安全，需验证您在%s账号设置的手机号。", new Object[]{channelDisplayName}));
                ((TextView) findViewById(R.id.tv_tip_mobile)).setText(String.format("请绑定您在%s账号的手机号：", new Object[]{channelDisplayName}));
                ((TextView) findViewById(R.id.tv_tip_2)).setText(String.format("为保障您账号的交易安全，需验证您在%s账号设置的手机号。", new Object[]{channelDisplayName}));
                ((TextView) findViewById(R.id.tv_tip_3)).setText(String.format("您在%s账号还未设置手机号,请先前往设置", new Object[]{channelDisplayName}));
                // Final because the text watcher and click handling use them after initView
                // returns.
                final ImageView clearSmsIcon = (ImageView) findViewById(R.id.iv_clear_sms);
                final ImageView clearMobileIcon = (ImageView) findViewById(R.id.iv_clear_mobile);
                this.bindButton = (TextView) findViewById(R.id.btn_bind);
                // Every control in this layout shares the fragment's onClick, which switches on
                // the view id.
                this.sendSmsButton.setOnClickListener(this);
                this.bindButton.setOnClickListener(this);
                clearSmsIcon.setOnClickListener(this);
                clearMobileIcon.setOnClickListener(this);
                findViewById(R.id.tv_goto_set).setOnClickListener(this);
                findViewById(R.id.tv_set_help).setOnClickListener(this);
                findViewById(R.id.tv_set_finish).setOnClickListener(this);
                // Both watchers recompute the button from both fields, so the button is enabled
                // only when code and number are both non-empty, whichever field changed last.
                this.smsCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
                    public static Thunder innerThunder;

                    @Override
                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                        // Starts true and is cleared when either field is empty.
                        boolean enabled = true;
                        Thunder thunder = innerThunder;
                        if (thunder != null) {
                            Class[] paramTypes = {CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                            if (ThunderUtil.canDrop(new Object[]{text, new Integer(start), new Integer(before), new Integer(count)}, paramTypes, this, thunder, false, 13605)) {
                                ThunderUtil.dropVoid(new Object[]{text, new Integer(start), new Integer(before), new Integer(count)}, paramTypes, this, innerThunder, false, 13605);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(13605);
                        // The clear icon shows only while the code field holds text.
                        clearSmsIcon.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                        TextView bindView = BindMobileFragmentChannel.this.bindButton;
                        // Example: code "1234" with an empty number leaves the button disabled;
                        // typing any number then enables it through the other watcher.
                        if (TextUtils.isEmpty(BindMobileFragmentChannel.this.smsCodeEdit.getText()) || TextUtils.isEmpty(BindMobileFragmentChannel.this.mobileEdit.getText())) {
                            enabled = false;
                        }
                        bindView.setEnabled(enabled);
                    }
                });
                // Uses afterTextChanged rather than onTextChanged, so it sees the number field's
                // final text.
                this.mobileEdit.addTextChangedListener(new SimpleTextWatcher() {
                    public static Thunder innerThunder;

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Same rule as the code watcher: true unless either field is empty.
                        boolean enabled = true;
                        Thunder thunder = innerThunder;
                        if (thunder != null) {
                            Class[] paramTypes = {Editable.class};
                            if (ThunderUtil.canDrop(new Object[]{editable}, paramTypes, this, thunder, false, 12381)) {
                                ThunderUtil.dropVoid(new Object[]{editable}, paramTypes, this, innerThunder, false, 12381);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(12381);
                        super.afterTextChanged(editable);
                        // The number's clear icon follows this watcher only; no bindClearIcon call
                        // is made for it.
                        clearMobileIcon.setVisibility(TextUtils.isEmpty(editable) ? View.GONE : View.VISIBLE);
                        TextView bindView = BindMobileFragmentChannel.this.bindButton;
                        if (TextUtils.isEmpty(BindMobileFragmentChannel.this.smsCodeEdit.getText()) || TextUtils.isEmpty(BindMobileFragmentChannel.this.mobileEdit.getText())) {
                            enabled = false;
                        }
                        bindView.setEnabled(enabled);
                    }
                });
                // The code field and its clear icon are also handed to EquipUtil.bindClearIcon.
                EquipUtil.bindClearIcon(this.smsCodeEdit, clearSmsIcon);
                this.bindLayout = findViewById(R.id.layout_bind);
                this.ursMobileText = (TextView) findViewById(R.id.tv_urs_mobile);
                TextView jumpGuideView = (TextView) findViewById(R.id.tv_jump_guide);
                // A non-empty icon URL switches the tips to the longer version and shows the jump
                // guide link.
                final String iconUrl = GameChannelUtils.helper.getIconUrl(this.product.asProductFactory());
                if (!TextUtils.isEmpty(iconUrl)) {
                    jumpGuideView.setVisibility(View.VISIBLE);
                    // The lambda keeps iconUrl, so the link opens the URL read at setup time.
                    jumpGuideView.setOnClickListener(view -> openJumpGuide(iconUrl, view));
                    ((TextView) findViewById(R.id.tv_tip_2)).setText(String.format("为保障您账号的交易安全，需验证您在%s账号设置的手机号。", new Object[]{channelDisplayName}) + String.format("\n· 若您使用%s账号直接登录游戏，请前往%s系统->设置，绑定手机号。\n", new Object[]{channelDisplayName, channelDisplayName}) + String.format("· 若您使用微信、微博、QQ账号登录游戏，请前往%s游戏中心->绑定%s账号和手机号。", new Object[]{channelDisplayName, channelDisplayName}));
                    // The longer tip_2 text replaces what tip_3 said, so tip_3 is hidden and the
                    // method returns.
                    findViewById(R.id.tv_tip_3).setVisibility(View.GONE);
                    return;
                }
                // Without an icon URL the guide link stays hidden and the short tips remain.
                jumpGuideView.setVisibility(View.GONE);
                return;
            }
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, channelThunder, false, 12046);
        }

        /**
         * Static and given the view, so it opens the page with the clicked view's own context.
         */
        private static void openJumpGuide(String url, View view) {
            Thunder thunder = channelThunder;
            if (thunder != null) {
                Class[] paramTypes = {String.class, View.class};
                if (ThunderUtil.canDrop(new Object[]{url, view}, paramTypes, null, thunder, true, 12059)) {
                    ThunderUtil.dropVoid(new Object[]{url, view}, paramTypes, null, channelThunder, true, 12059);
                    return;
                }
            }
            ThunderUtil.canTrace(12059);
            WebNavigator.PageRouter.openUrl(view.getContext(), url);
        }

        /**
         * Same layout switch as BindMobileFragment.refreshView, except the isHuawei channel always
         * gets the bind form with the number block hidden, whatever ursMobile holds.
         */
        private void refreshUrsMobileView() {
            Thunder thunder = channelThunder;
            if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 12047)) {
                ThunderUtil.canTrace(12047);
                if (GameChannelUtils.helper.isHuawei(this.channelName)) {
                    this.bindMobileNumLayout.setVisibility(View.GONE);
                    this.goToSetLayout.setVisibility(View.GONE);
                    this.bindLayout.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(this.ursMobile)) {
                    // Empty ursMobile shows the prompt to set a phone in the channel account
                    // first.
                    this.goToSetLayout.setVisibility(View.VISIBLE);
                    this.bindLayout.setVisibility(View.GONE);
                } else {
                    this.goToSetLayout.setVisibility(View.GONE);
                    this.bindLayout.setVisibility(View.VISIBLE);
                    // Prefers ursMobileFormat and falls back to ursMobile when the formatted text
                    // is empty.
                    if (!TextUtils.isEmpty(this.ursMobileFormat)) {
                        this.ursMobileText.setText(this.ursMobileFormat);
                    } else {
                        this.ursMobileText.setText(this.ursMobile);
                    }
                }
            } else {
                ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, channelThunder, false, 12047);
            }
        }

        /**
         * Sends the typed number as the "mobile" parameter through VerifyCodeSender; onClick has
         * already checked its format.
         */
        private void requestSmsCode() {
            Thunder thunder = channelThunder;
            if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 12048)) {
                ThunderUtil.canTrace(12048);
                Map<String, String> params = new HashMap<>();
                params.put("mobile", this.mobileEdit.getText().toString());
                this.smsCodeHelper.sendCode(params);
                return;
            }
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, channelThunder, false, 12048);
        }

        /**
         * isHuawei path for sending a code: the check goes through a new HuaweiChannel bound to
         * the host activity.
         */
        private void sendSmsCode() {
            Thunder thunder = channelThunder;
            if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 12051)) {
                ThunderUtil.canTrace(12051);
                // Replaces any earlier helper, so onActivityResult reaches only the latest one.
                this.verifyHelper = new HuaweiChannel(getActivity());
                this.verifyHelper.checkMobile(this.mobileEdit.getText().toString(), new AccountRouter() {
                });
                return;
            }
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, channelThunder, false, 12051);
        }

        /**
         * Used by bindMobile on the isHuawei channel.
         */
        private void showResendToast() {
            Thunder thunder = channelThunder;
            if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 12055)) {
                ThunderUtil.canTrace(12055);
                ToastUtils.showToastText(getActivity(), "请重新获取验证码");
                return;
            }
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, channelThunder, false, 12055);
        }

        /**
         * On the isHuawei channel it only asks the user to fetch a new code; other channels post
         * the typed code and number.
         */
        public void bindMobile() {
            Thunder thunder = channelThunder;
            if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 12054)) {
                ThunderUtil.canTrace(12054);
                if (GameChannelUtils.helper.isHuawei(this.channelName)) {
                    showResendToast();
                } else {
                    // Both fields are passed as typed; an empty code is caught in
                    // bindMobileWithCode.
                    verifyAndBind(this.smsCodeEdit.getText().toString(), this.mobileEdit.getText().toString());
                }
            } else {
                ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, channelThunder, false, 12054);
            }
        }

        /**
         * Receives results the activity forwards, then relays them to verifyHelper once
         * sendSmsCode has created it.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            Thunder thunder = channelThunder;
            if (thunder != null) {
                Class[] paramTypes = {Integer.TYPE, Integer.TYPE, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, paramTypes, this, thunder, false, 12057)) {
                    ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, paramTypes, this, channelThunder, false, 12057);
                    return;
                }
            }
            ThunderUtil.canTrace(12057);
            super.onActivityResult(requestCode, resultCode, data);
            // Null before any sendSmsCode call, in which case the result goes no further.
            HuaweiChannel huaweiChannel = this.verifyHelper;
            if (huaweiChannel != null) {
                huaweiChannel.onActivityResult(requestCode, resultCode, data);
            }
        }

        /**
         * One listener for every control; each click first briefly disables the tapped view.
         */
        @Override
        public void onClick(View view) {
            Thunder thunder = channelThunder;
            if (thunder == null || !ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 12050)) {
                ThunderUtil.canTrace(12050);
                // Keeps a fast double tap from sending two code requests or two bind posts.
                ViewUtils.disableTemporarily(view);
                int id = view.getId();
                // Checks run in order: empty number, then format, then channel route; the first
                // failure shows a toast and stops.
                if (id == R.id.btn_send_sms_code) {
                    if (TextUtils.isEmpty(this.mobileEdit.getText())) {
                        ToastUtils.showToastText(getContext(), "请输入手机号");
                    } else if (!EquipUtil.matchesRegex(this.mobileEdit.getText().toString(), "^1[0-9]{10}$")) {
                        // The pattern needs exactly 11 digits starting with 1: "13800000000"
                        // passes, "1380000000" with 10 digits fails.
                        ToastUtils.showToastText(getContext(), "手机格式错误");
                    } else if (GameChannelUtils.helper.isHuawei(this.channelName)) {
                        sendSmsCode();
                    } else {
                        // Channels other than isHuawei send the code through VerifyCodeSender.
                        requestSmsCode();
                    }
                } else if (id == R.id.btn_bind) {
                    bindMobile();
                } else if (id == R.id.iv_clear_sms) {
                    EventTracker.getInstance().trackEvent(view, ClickEvent.CLEAR_SMS_CODE);
                    // Clearing the text fires the code watcher, which hides the clear icon and
                    // disables the bind button.
                    this.smsCodeEdit.setText("");
                } else if (id == R.id.iv_clear_mobile) {
                    // Likewise, clearing the number disables the bind button through the number
                    // watcher.
                    this.mobileEdit.setText("");
                } else if (id == R.id.tv_goto_set) {
                    EventTracker.getInstance().trackEvent(view, ClickEvent.GOTO_SET_MOBILE);
                    WebNavigator.PageRouter.openUrl(getContext(), GlobalManualCenterConfig.getInstance().urlBindMobile);
                } else if (id == R.id.tv_set_help) {
                    EventTracker.getInstance().trackEvent(view, ClickEvent.SET_MOBILE_HELP);
                    // This fragment opens bindUrsMobileHelp, unlike BindMobileFragment, which
                    // opens the Alt page.
                    WebNavigator.PageRouter.openUrl(getContext(), GlobalManualCenterConfig.getInstance().bindUrsMobileHelp);
                } else if (id == R.id.tv_set_finish) {
                    EventTracker.getInstance().trackEvent(view, ClickEvent.SET_MOBILE_FINISH);
                    // Re-fetches bind info after the user says setup is done; the cast needs the
                    // host context to be an Activity.
                    new MobileBindManager((Activity) getContext()).requestBindInfo(new MobileBindManager.BindCallback() {
                        public static Thunder innerThunder;

                        @Override
                        public void onBindResult(int result, Bundle data) {
                            Thunder thunder = innerThunder;
                            if (thunder != null) {
                                Class[] paramTypes = {Integer.TYPE, Bundle.class};
                                if (ThunderUtil.canDrop(new Object[]{new Integer(result), data}, paramTypes, this, thunder, false, 12518)) {
                                    ThunderUtil.dropVoid(new Object[]{new Integer(result), data}, paramTypes, this, thunder, false, 12518);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(12518);
                            // Only result 0 updates the number and redraws; other results are
                            // ignored.
                            if (result == 0) {
                                BindMobileFragmentChannel.this.ursMobile = data.getString("key_urs_mobile");
                                if (TextUtils.isEmpty(BindMobileFragmentChannel.this.ursMobile)) {
                                    ToastUtils.showToastText(BindMobileFragmentChannel.this.getContext(), "您尚未完成绑定");
                                }
                                // Redraws through refreshUrsMobileView, so the isHuawei channel
                                // keeps its bind form whatever number arrived.
                                BindMobileFragmentChannel.this.refreshUrsMobileView();
                            }
                        }
                    });
                }
            } else {
                ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, channelThunder, false, 12050);
            }
        }

        @Override
        @Nullable
        public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
            Thunder thunder = channelThunder;
            if (thunder != null) {
                Class[] paramTypes = {LayoutInflater.class, ViewGroup.class, Bundle.class};
                if (ThunderUtil.canDrop(new Object[]{layoutInflater, viewGroup, bundle}, paramTypes, this, thunder, false, 12044)) {
                    return (View) ThunderUtil.drop(new Object[]{layoutInflater, viewGroup, bundle}, paramTypes, this, channelThunder, false, 12044);
                }
            }
            ThunderUtil.canTrace(12044);
            // Inflates the channel layout, which holds the number and code fields that
            // BindMobileFragment's layout does not use.
            return layoutInflater.inflate(R.layout.fragment_bind_new_mobile_channel, viewGroup, false);
        }

        @Override
        public void onDestroyView() {
            Thunder thunder = channelThunder;
            if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 12049)) {
                ThunderUtil.canTrace(12049);
                super.onDestroyView();
                // Stops the send button's countdown so it does not go on after the view is gone;
                // needs initView to have created smsCodeHelper.
                this.smsCodeHelper.cancelCountDown();
                return;
            }
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, this, channelThunder, false, 12049);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle bundle) {
            Thunder thunder = channelThunder;
            if (thunder == null || !ThunderUtil.canDrop(new Object[]{view, bundle}, new Class[]{View.class, Bundle.class}, this, thunder, false, 12045)) {
                ThunderUtil.canTrace(12045);
                // super fills the argument fields before initView and refreshUrsMobileView read
                // them.
                super.onViewCreated(view, bundle);
                // Runs before refreshUrsMobileView, which needs channelName and the layouts that
                // initView sets.
                initView();
                refreshUrsMobileView();
                return;
            }
            ThunderUtil.dropVoid(new Object[]{view, bundle}, new Class[]{View.class, Bundle.class}, this, channelThunder, false, 12045);
        }
    }
}
