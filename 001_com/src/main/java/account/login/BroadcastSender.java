/*
 * Posts app-wide change notifications as in-process broadcasts through LocalBroadcastManager, so
 * only receivers registered with that same manager for a matching action string get them. Each
 * static notify method first checks the shared static thunder field. When it is set and
 * ThunderUtil.canDrop accepts the call's arguments and the method's own numeric id, the call goes
 * to ThunderUtil.dropVoid and nothing is broadcast. Otherwise ThunderUtil.canTrace is called with
 * the same id and an Intent with a fixed action is sent. A few methods also add extras, or
 * dispatch the same event through BikeHelper.Dispatcher.
 */
package account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

/**
 * Implements ActionBroadcasts to inherit action-name constants such as equipStatusChangedAlias,
 * loginStatusInvalidAction and orderInvalidAction, which several methods send instead of literal
 * strings.
 */
public class BroadcastSender implements ActionBroadcasts {
    /**
     * Shared by every method in this class; while it is null, each call skips canDrop entirely and
     * goes straight to its broadcast. Each method copies it into a local for canDrop but passes
     * the field itself to dropVoid.
     */
    public static Thunder thunder;

    public static void notifyStatusChanged(Context context) {
        Thunder thunder = BroadcastSender.thunder;
        if (thunder != null) {
            Class<?>[] clsArr = {Context.class};
            // canDrop and dropVoid get the same argument array, parameter types, null receiver,
            // flag and id, so both see one description of the call; the early return is what keeps
            // the broadcast from also being sent.
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 25363)) {
                ThunderUtil.dropVoid(new Object[]{context}, clsArr, null, BroadcastSender.thunder, true, 25363);
                return;
            }
        }
        ThunderUtil.canTrace(25363);
        // The intent carries only the action and no extras, so receivers learn only that a change
        // happened.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(equipStatusChangedAlias));
    }

    public static void notifyChannelChanged(Context context) {
        Thunder thunder = BroadcastSender.thunder;
        if (thunder != null) {
            Class<?>[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 25357)) {
                ThunderUtil.dropVoid(new Object[]{context}, clsArr, null, BroadcastSender.thunder, true, 25357);
                return;
            }
        }
        ThunderUtil.canTrace(25357);
        // Sends the inherited deprecatedLoginStatusInvalid action, so receivers registered for
        // that constant are the ones that react to this call.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(deprecatedLoginStatusInvalid));
    }

    public static void notifyMessageChanged(Context context) {
        Thunder thunder = BroadcastSender.thunder;
        if (thunder != null) {
            Class<?>[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 25365)) {
                ThunderUtil.dropVoid(new Object[]{context}, clsArr, null, BroadcastSender.thunder, true, 25365);
                return;
            }
        }
        ThunderUtil.canTrace(25365);
        // Literal action strings such as this one must match a receiver's filter exactly; with no
        // registered match the broadcast reaches no one and no error is raised.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("local.message_changed"));
    }

    public static void notifyCollectChanged(Context context) {
        Thunder thunder = BroadcastSender.thunder;
        if (thunder != null) {
            Class<?>[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 25364)) {
                ThunderUtil.dropVoid(new Object[]{context}, clsArr, null, BroadcastSender.thunder, true, 25364);
                return;
            }
        }
        ThunderUtil.canTrace(25364);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("local.collect_changed"));
    }

    public static void notifyLoginStateChanged(Context context) {
        Thunder thunder = BroadcastSender.thunder;
        if (thunder != null) {
            Class<?>[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 25356)) {
                ThunderUtil.dropVoid(new Object[]{context}, clsArr, null, BroadcastSender.thunder, true, 25356);
                return;
            }
        }
        ThunderUtil.canTrace(25356);
        // Two channels are notified in order: first the local broadcast of
        // loginStatusInvalidAction, then BikeHelper.Dispatcher with the key login_state_changed,
        // so listeners on either channel see the change.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(loginStatusInvalidAction));
        BikeHelper.Dispatcher.sendEmpty("login_state_changed");
    }

    public static void notifyFeedbackFinish(Context context) {
        Thunder thunder = BroadcastSender.thunder;
        if (thunder != null) {
            Class<?>[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 25366)) {
                ThunderUtil.dropVoid(new Object[]{context}, clsArr, null, BroadcastSender.thunder, true, 25366);
                return;
            }
        }
        ThunderUtil.canTrace(25366);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("local.action_feedback_finish"));
    }

    public static void notifyShieldSubscribeMsg(Context context) {
        Thunder thunder = BroadcastSender.thunder;
        if (thunder != null) {
            Class<?>[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 25358)) {
                ThunderUtil.dropVoid(new Object[]{context}, clsArr, null, BroadcastSender.thunder, true, 25358);
                return;
            }
        }
        ThunderUtil.canTrace(25358);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("local.action_shield_subscribe_msg"));
    }

    public static void notifyBargainChanged(Context context) {
        Thunder thunder = BroadcastSender.thunder;
        if (thunder != null) {
            Class<?>[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 25355)) {
                ThunderUtil.dropVoid(new Object[]{context}, clsArr, null, BroadcastSender.thunder, true, 25355);
                return;
            }
        }
        ThunderUtil.canTrace(25355);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("local.action_bargain_change"));
    }

    public static void notifyPersonalizedRecommendSwitch(Context context) {
        Thunder thunder = BroadcastSender.thunder;
        if (thunder != null) {
            Class<?>[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 25360)) {
                ThunderUtil.dropVoid(new Object[]{context}, clsArr, null, BroadcastSender.thunder, true, 25360);
                return;
            }
        }
        ThunderUtil.canTrace(25360);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("local.personalized_recommend_switch"));
        // The same string serves as both the broadcast action above and the dispatcher key here.
        BikeHelper.Dispatcher.sendEmpty("local.personalized_recommend_switch");
    }

    public static void notifyOptCheckSuccess(Context context, Bundle bundle) {
        Thunder thunder = BroadcastSender.thunder;
        if (thunder != null) {
            Class<?>[] clsArr = {Context.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{context, bundle}, clsArr, null, thunder, true, 25362)) {
                ThunderUtil.dropVoid(new Object[]{context, bundle}, clsArr, null, BroadcastSender.thunder, true, 25362);
                return;
            }
        }
        ThunderUtil.canTrace(25362);
        Intent intent = new Intent("local.action_opt_check_success");
        // A null bundle leaves the intent with only its action; a non-null bundle's entries are
        // copied into the intent's extras by putExtras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyWithoutBundle(Context context) {
        Thunder thunder = BroadcastSender.thunder;
        if (thunder != null) {
            Class<?>[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 25359)) {
                ThunderUtil.dropVoid(new Object[]{context}, clsArr, null, BroadcastSender.thunder, true, 25359);
                return;
            }
        }
        ThunderUtil.canTrace(25359);
        // Passes through this method's guard and then through notifyWithBundle's own guard with a
        // null bundle, so one call records canTrace for 25359 and then 25361.
        notifyWithBundle(context, null);
    }

    public static void notifyWithBundle(Context context, Bundle bundle) {
        Thunder thunder = BroadcastSender.thunder;
        if (thunder != null) {
            Class<?>[] clsArr = {Context.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{context, bundle}, clsArr, null, thunder, true, 25361)) {
                ThunderUtil.dropVoid(new Object[]{context, bundle}, clsArr, null, BroadcastSender.thunder, true, 25361);
                return;
            }
        }
        ThunderUtil.canTrace(25361);
        // The action is the inherited orderInvalidAction constant; notifyWithoutBundle reaches
        // this same line with a null bundle.
        Intent intent = new Intent(orderInvalidAction);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyCartNumChanged(Context context, int i) {
        Thunder thunder = BroadcastSender.thunder;
        if (thunder != null) {
            // Integer.TYPE describes the primitive int parameter, while the value itself is boxed
            // to fit the Object[] argument array; for example, i = 3 appears as Integer 3 in both
            // canDrop and dropVoid.
            Class<?>[] clsArr = {Context.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{context, new Integer(i)}, clsArr, null, thunder, true, 25354)) {
                ThunderUtil.dropVoid(new Object[]{context, new Integer(i)}, clsArr, null, BroadcastSender.thunder, true, 25354);
                return;
            }
        }
        ThunderUtil.canTrace(25354);
        Intent intent = new Intent("local.action_update_cart_num");
        // Receivers read the count under extra_cart_num; zero and negative values are passed on as
        // given.
        intent.putExtra("extra_cart_num", i);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyShopCartUpdated(Context context) {
        Thunder thunder = BroadcastSender.thunder;
        if (thunder != null) {
            Class<?>[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 25367)) {
                ThunderUtil.dropVoid(new Object[]{context}, clsArr, null, BroadcastSender.thunder, true, 25367);
                return;
            }
        }
        ThunderUtil.canTrace(25367);
        // Like most notifiers here, this sends only the action, with no cart details attached.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("local.action_update_shop_cart"));
    }

    public static void notifyEnterCollectPage(Context context) {
        Thunder thunder = BroadcastSender.thunder;
        if (thunder != null) {
            Class<?>[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, null, thunder, true, 25353)) {
                ThunderUtil.dropVoid(new Object[]{context}, clsArr, null, BroadcastSender.thunder, true, 25353);
                return;
            }
        }
        ThunderUtil.canTrace(25353);
        // Built in a local before sending, but it still carries no extras.
        Intent intent = new Intent("local.enter_collect_page");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
