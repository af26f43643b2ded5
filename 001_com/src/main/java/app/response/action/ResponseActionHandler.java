/*
 * Turns API responses into client actions. handleResponse dispatches on the status name to the
 * session-timeout, captcha, minerex, mobile, face-recognition and black-market handlers, and
 * otherwise tries to show a rich dialog built from the msg_addition object. Several handlers pass
 * the request's retry callback to the hosting activity when it implements
 * RequestLifecycleListener, and fall back to a message dialog when it does not. Dialog buttons and
 * links call back into this class; retry dialogs re-send the request through the inherited retry,
 * adding the server's confirm flag. Context, channel and retry callback are read from the base
 * class, so they should be set before responses arrive.
 */
package app.response.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.InnerActionManager;
import com.netease.cbg.common.LinkRouter;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.UrlActionRouter;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.FaceRecognitionUtil;
import com.netease.cbgbase.dialog.CustomDialog;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.xyqcbg.net.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import security.RequestLifecycleListener;

import org.json.JSONObject;

public class ResponseActionHandler extends BaseResponseHandler {
    /**
     * Every method here checks this field first. When it is non-null and ThunderUtil.canDrop
     * accepts the call, ThunderUtil.drop or dropVoid handles the call and the method body is
     * skipped. Otherwise canTrace is called and the body runs.
     */
    public static Thunder thunder;

    // Re-sends the request with the server-provided confirm flag attached.
    private void retryWithConfirmFlag(JSONObject json) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if(ThunderUtil.canDrop(new Object[]{json},argTypes,this,thunder,false,21766)){
                ThunderUtil.dropVoid(new Object[]{json},argTypes,this,thunder,false,21766);
                return;
            }
        }
        ThunderUtil.canTrace(21766);
        // Nothing is retried when the key is absent. The flag is sent back as the only retry
        // parameter: for example, {"confirm_flag":"abc"} becomes a runAgain call with
        // confirm_flag=abc.
        if (json.has("confirm_flag")) {
            HashMap<String, String> extras = new HashMap<String, String>();
            extras.put("confirm_flag", json.optString("confirm_flag"));
            retry(extras);
        }
    }

    private void showMessage(String message) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if(ThunderUtil.canDrop(new Object[]{message},argTypes,this,thunder,false,21765)){
                ThunderUtil.dropVoid(new Object[]{message},argTypes,this,thunder,false,21765);
                return;
            }
        }
        ThunderUtil.canTrace(21765);
        // Uses the default product unless the context is a CbgBaseActivity, in which case its last
        // product is used. The message text is then opened as a link through LinkRouter.
        ProductContext product = ProductContext.getDefaultFactory();
        if (context instanceof CbgBaseActivity) {
            product = ((CbgBaseActivity) context).getLastProduct();
        }
        LinkRouter.INSTANCE.openLink(context, product, message);
    }

    private boolean isContextFinishing() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 21767)) {
                return (boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 21767);
            }
        }
        ThunderUtil.canTrace(21767);
        // A context that is not an Activity counts as not finishing, so the auth handlers still go
        // ahead for it.
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }


    private void onOkAction(String msg_ok_action, DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{msg_ok_action, dialog, which}, argTypes, this, thunder, false, 21779)) {
                ThunderUtil.dropVoid(new Object[]{msg_ok_action, dialog, which}, argTypes, this, thunder, false, 21779);
                return;
            }
        }
        ThunderUtil.canTrace(21779);
        // Runs the action URL taken from the confirm dialog. The dialog and button index are
        // received but not used.
        InnerActionManager.getInstance().performUrl(context, msg_ok_action);
    }

    private void onCancelAction(String msg_cancel_action, DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{msg_cancel_action, dialog, which}, argTypes, this, thunder, false, 21778)) {
                ThunderUtil.dropVoid(new Object[]{msg_cancel_action, dialog, which}, argTypes, this, thunder, false, 21778);
                return;
            }
        }
        ThunderUtil.canTrace(21778);
        // Unlike reportCancelAction, this passes an empty action string on to performUrl as is.
        InnerActionManager.getInstance().performUrl(context, msg_cancel_action);
    }

    private boolean handleDialogLink(String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, argTypes, this, thunder, false, 21777)) {
                return (boolean) ThunderUtil.drop(new Object[]{url}, argTypes, this, thunder, false, 21777);
            }
        }
        ThunderUtil.canTrace(21777);
        // Every link tapped in a confirm dialog is opened through showMessage and reported as
        // handled.
        showMessage(url);
        return true;
    }

    private void onRetryAction(JSONObject json, DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class, DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{json, dialog, which}, argTypes, this, thunder, false, 21776)) {
                ThunderUtil.dropVoid(new Object[]{json, dialog, which}, argTypes, this, thunder, false, 21776);
                return;
            }
        }
        ThunderUtil.canTrace(21776);
        // The OK button of a retry dialog uses the confirm flag from the whole response body, not
        // from msg_addition.
        retryWithConfirmFlag(json);
    }

    private void reportCancelAction(String msg_cancel_action, DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{msg_cancel_action, dialog, which}, argTypes, this, thunder, false, 21775)) {
                ThunderUtil.dropVoid(new Object[]{msg_cancel_action, dialog, which}, argTypes, this, thunder, false, 21775);
                return;
            }
        }
        ThunderUtil.canTrace(21775);
        // An empty or missing cancel action does nothing. Otherwise it is routed with the product
        // for this handler's channel.
        if (!TextUtils.isEmpty(msg_cancel_action)) {
            UrlActionRouter.getInstance().openUrl(context,
                    ProductContext.getOrCreateFactory(channel), msg_cancel_action);
        }
    }

    private boolean handleRetryLink(String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, argTypes, this, thunder, false, 21774)) {
                return (boolean) ThunderUtil.drop(new Object[]{url}, argTypes, this, thunder, false, 21774);
            }
        }
        ThunderUtil.canTrace(21774);
        // Links in a retry dialog follow the same path as in a confirm dialog and always report
        // true.
        showMessage(url);
        return true;
    }

    private boolean handleRichLink(String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, argTypes, this, thunder, false, 21773)) {
                return (boolean) ThunderUtil.drop(new Object[]{url}, argTypes, this, thunder, false, 21773);
            }
        }
        ThunderUtil.canTrace(21773);
        // Links in the plain rich dialog are likewise opened through showMessage.
        showMessage(url);
        return true;
    }

    // Shows the rich-text dialog described by "msg_addition", if the response carries one.
    private boolean handleRichMessage(ApiResponse response) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ApiResponse.class};
            if (ThunderUtil.canDrop(new Object[]{response}, argTypes, this, thunder, false, 21764)) {
                return (boolean) ThunderUtil.drop(new Object[]{response}, argTypes, this, thunder, false, 21764);
            }
        }
        ThunderUtil.canTrace(21764);
        // Only the confirm and retry branches set this to true. The plain dialog branch still
        // shows a dialog but leaves it false, so handleResponse returns false in that case.
        boolean hasRichMessage = false;
        if (response != null && response.json != null) {
            HashMap<String, String> extras = new HashMap<String, String>();
            // The response headers seed the extras attached to the dialog. A non-empty top-level
            // confirm_flag is then added under dialog_id.
            if (response.headers != null) {
                extras.putAll(response.headers);
            }

            JSONObject data;
            data = response.json;

            // optJSONObject gives null for a missing or non-object msg_addition, and then no
            // dialog is shown and false is returned.
            JSONObject msg_addition = data.optJSONObject("msg_addition");
            String confirm_flag = data.optString("confirm_flag");
            if (!TextUtils.isEmpty(confirm_flag)) {
                extras.put("dialog_id", confirm_flag);
            }
            if (msg_addition != null) {
                // A msg_addition without msg_rich_context also shows nothing and returns false.
                if (msg_addition.has("msg_rich_context")) {
                    String msg_rich_context = msg_addition.optString("msg_rich_context");
                    String msg_ok_action;
                    String confirm_type = msg_addition.optString("confirm_type");
                    int popupType = 0;
                    // Example: confirm_type "retry", popup_type 2 and a top-level confirm_flag
                    // "abc" give a dialog with result code 2 and extras containing dialog_id=abc.
                    // Its OK button then calls retry with confirm_flag=abc. A missing popup_type
                    // gives result code 0.
                    if ("confirm".equals(confirm_type)) {
                        String msg_ok_text = msg_addition.optString("msg_ok_text", "");
                        String msg_cancel_text = msg_addition.optString("msg_cancel_text", "");
                        msg_ok_action = msg_addition.optString("msg_ok_action", "");
                        String msg_cancel_action = msg_addition.optString("msg_cancel_action", "");
                        popupType = msg_addition.optInt("popup_type", 0);
                        // In this confirm branch, both buttons run their action URLs through
                        // InnerActionManager and links go to handleDialogLink.
                        Dialog dialog = DialogHelper.createDialog(context, msg_rich_context,
                                msg_ok_text, msg_cancel_text,
                                (dialog1, which) -> onOkAction(msg_ok_action, dialog1, which),
                                (dialog12, which) -> onCancelAction(msg_cancel_action, dialog12, which),
                                url -> handleDialogLink(url), context.getResources().getColor(R.color.colorPrimary), 1);
                        // Extras and popup type are attached only when DialogHelper returns a
                        // CustomDialog; any other dialog is shown without them.
                        if (dialog instanceof CustomDialog) {
                            ((CustomDialog)dialog).extraParams = extras;
                            ((CustomDialog)dialog).setResultCode(popupType);
                        }
                        dialog.show();
                        hasRichMessage = true;
                    } else if ("retry".equals(confirm_type)) {
                        String msg_ok_text = msg_addition.optString("msg_ok_text", "");
                        String msg_cancel_text = msg_addition.optString("msg_cancel_text", "");
                        popupType = msg_addition.optInt("popup_type", 0);
                        // With no fallback given, org.json still returns an empty string for a
                        // missing key, and reportCancelAction then ignores it.
                        String msg_cancel_action = msg_addition.optString("msg_cancel_action");
                        Dialog dialog = DialogHelper.createDialog(context, msg_rich_context,
                                msg_ok_text, msg_cancel_text,
                                (dialog1, which) -> onRetryAction(data, dialog1, which),
                                (dialog12, which) -> reportCancelAction(msg_cancel_action, dialog12, which),
                                url -> handleRetryLink(url), context.getResources().getColor(R.color.colorPrimary), 1);
                        if (dialog instanceof CustomDialog) {
                            ((CustomDialog)dialog).extraParams = extras;
                            ((CustomDialog)dialog).setResultCode(popupType);
                        }
                        dialog.show();
                        hasRichMessage = true;
                    } else {
                        // Any other confirm_type, including a missing one, gets a primary dialog
                        // whose links go to handleRichLink.
                        DialogHelper.showPrimaryDialog(context, msg_rich_context, url -> handleRichLink(url));
                    }
                }
            }
        }
        return hasRichMessage;
    }

    protected void handleCaptchaAuth(JSONObject data) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if(ThunderUtil.canDrop(new Object[]{data},argTypes,this,thunder,false,21772)){
                ThunderUtil.dropVoid(new Object[]{data},argTypes,this,thunder,false,21772);
                return;
            }
        }
        ThunderUtil.canTrace(21772);
        // Nothing is shown or delegated once the hosting activity is finishing.
        if (isContextFinishing()) return;
        // An activity implementing RequestLifecycleListener receives the retry callback through
        // onRequest; any other context gets a message dialog instead.
        if (context instanceof RequestLifecycleListener) {
            ((RequestLifecycleListener) context).onRequest(retryCallback);
        } else {
            DialogHelper.showMessage(context, "");
        }
    }

    protected void handleMinerexAuth(JSONObject data) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if(ThunderUtil.canDrop(new Object[]{data},argTypes,this,thunder,false,21771)){
                ThunderUtil.dropVoid(new Object[]{data},argTypes,this,thunder,false,21771);
                return;
            }
        }
        ThunderUtil.canTrace(21771);
        if (isContextFinishing()) return;
        // The listener gets the retry callback, the response body and false through
        // onRequestResult.
        if (context instanceof RequestLifecycleListener) {
            ((RequestLifecycleListener) context).onRequestResult(retryCallback, data, false);
        } else {
            DialogHelper.showMessage(context, "");
        }
    }

    public void handleBlackMarketVerify(JSONObject data) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if(ThunderUtil.canDrop(new Object[]{data},argTypes,this,thunder,false,21769)){
                ThunderUtil.dropVoid(new Object[]{data},argTypes,this,thunder,false,21769);
                return;
            }
        }
        ThunderUtil.canTrace(21769);
        String mobile = "";
        String smsNum = "";
        String verifyCode = "";
        // Work happens only when this flag is true. The mobile, SMS number and verify code from
        // the response become query parameters of the black-market verify page. That page is
        // always taken from the default product, never from the activity's product.
        if (data.optBoolean("black_market_account_require_verify_mobile")) {
            mobile = data.optString("mobile");
            smsNum = data.optString("up_sms_num");
            verifyCode = data.optString("verify_code");
            ProductContext product = ProductContext.getDefaultFactory();
            product.getProductConfig().getH5AppPath().getBlackMarketVerify().builder()
                    .addQueryParam("mobile", mobile)
                    .addQueryParam("up_sms_num", smsNum)
                    .addQueryParam("verify_code", verifyCode)
                    .show(context);
        }
    }

    protected void handleSessionTimeout() {
        if (thunder != null) {
            if(ThunderUtil.canDrop(new Object[]{},null,this,thunder,false,21770)){
                ThunderUtil.dropVoid(new Object[]{},null,this,thunder,false,21770);
                return;
            }
        }
        ThunderUtil.canTrace(21770);
        if (isContextFinishing()) return;
        // A listener context receives onRequestCancel with the retry callback. Otherwise a message
        // is shown and the user is logged out.
        if (context instanceof RequestLifecycleListener) {
            ((RequestLifecycleListener) context).onRequestCancel(retryCallback);
        } else {
            DialogHelper.showMessage(context, "");

            // The Throwable is created only to capture the current call stack for the logout
            // extras; it is never thrown. The map is then tagged with SESSION_TIMEOUT before
            // logout.
            HashMap<String, String> extras = LoginInformation.getInstance()
                    .buildStackTraceMap(new Throwable("get logout related stack"));

            extras.put("logout_custom_code", "SESSION_TIMEOUT");
            LoginInformation.getInstance().logoutWithExtras(extras);
        }
    }

    @Override
    public boolean shouldHandleUrl(String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if(ThunderUtil.canDrop(new Object[]{url},argTypes,this,thunder,false,21762)){
                return (boolean)ThunderUtil.drop(new Object[]{url},argTypes,this,thunder,false,21762);
            }
        }
        ThunderUtil.canTrace(21762);
        // Null or empty URLs are never handled. Any other URL is matched against handledUrls from
        // GlobalManualCenterConfig.
        if (!TextUtils.isEmpty(url)) {
            return GlobalManualCenterConfig.getInstance().handledUrls.isMatch(url);
        }
        return false;
    }

    @Override
    public void appendChannelParams(Map<String, String> params) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Map.class};
            if(ThunderUtil.canDrop(new Object[]{params},argTypes,this,thunder,false,21761)){
                ThunderUtil.dropVoid(new Object[]{params},argTypes,this,thunder,false,21761);
                return;
            }
        }
        ThunderUtil.canTrace(21761);
        // A null channel does not equal "", so it still gets parameters; only an empty channel
        // adds nothing. Game-channel builds send both the configured channel and the app's
        // dispatch channel, while others send one fixed game_channel value.
        if (!"".equals(channel)) {
            if (ChannelConfig.getInstance().isGameChannel()) {
                params.put("game_channel", ChannelConfig.getInstance().getChannel());
                params.put("dispatch_channel", CbgApp.getChannel());
            } else {
                params.put("game_channel", "acme");
            }
        }

    }




    @Override
    public boolean handleResponse(ApiResponse response) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ApiResponse.class};
            if(ThunderUtil.canDrop(new Object[]{response},argTypes,this,thunder,false,21763)){
                return (boolean)ThunderUtil.drop(new Object[]{response},argTypes,this,thunder,false,21763);
            }
        }
        ThunderUtil.canTrace(21763);
        // Status names are compared constant-first, so a null statusName falls through to
        // handleRichMessage, but the response itself must be non-null. Each recognised status
        // returns true whatever its handler does. For example, SESSION_TIMEOUT on a finishing
        // activity still counts as handled.
        if ("SESSION_TIMEOUT".equals(response.statusName)) {
            handleSessionTimeout();
            return true;
        } else if ("CAPTCHA_AUTH".equals(response.statusName)) {
            handleCaptchaAuth(response.json);
            return true;
        } else if ("MINEREX_AUTH".equals(response.statusName)) {
            handleMinerexAuth(response.json);
            return true;
        } else if ("MOBILE_AUTH".equals(response.statusName)) {
            handleMobileAuth(response.json);
            return true;
        } else if ("NEED_FACIAL_RECOGNITION".equals(response.statusName)) {
            // This handler is passed to FaceRecognitionUtil together with the response's
            // confirm_flag, which is empty when absent.
            String confirmFlag = response.json.optString("confirm_flag", "");
            FaceRecognitionUtil.startFaceRecognition(context, this, confirmFlag);
            return true;
        } else if ("NEED_BLACK_MARKET_ACCOUNT_VERIFY".equals(response.statusName)) {
            handleBlackMarketVerify(response.json);
            return true;
        }
        return handleRichMessage(response);
    }

    public void handleMobileAuth(JSONObject data) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if(ThunderUtil.canDrop(new Object[]{data},argTypes,this,thunder,false,21768)){
                ThunderUtil.dropVoid(new Object[]{data},argTypes,this,thunder,false,21768);
                return;
            }
        }
        ThunderUtil.canTrace(21768);
        // Unlike the captcha, minerex and session handlers, this one does not check whether the
        // activity is finishing. Contexts that are not listeners are shown the response's msg
        // text, or an empty one.
        if (context instanceof RequestLifecycleListener) {
            ((RequestLifecycleListener) context).onRequestSuccess(retryCallback, data);
        } else {
            DialogHelper.showMessage(context, data.optString("msg", ""));
        }
    }

    /**
     * The channel is handed to the base class and can later be replaced with setChannel.
     */
    public ResponseActionHandler(String channel) {
        super(channel);
    }

}
