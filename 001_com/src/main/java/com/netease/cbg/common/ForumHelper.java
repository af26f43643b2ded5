/*
 * Opens a product's game forum or posts a title and content to it through ForumApi, passing the
 * URS cookie from the activity's helper when the user is logged in. createForumApi builds a fresh
 * ForumApi on every call, skins it with the app's light theme and wires two callbacks: one hands
 * the forum a login cookie when it asks for a ticket, logging in first if needed, and one opens
 * EquipInfoActivity when an item is tapped in the forum. gotoForum and shareToForum check a
 * product config flag first, then fetch a cookie behind a progress dialog or fall back. Each
 * method first offers its call to ThunderUtil when the static thunder field is set, and skips its
 * own body if ThunderUtil takes it.
 */
package com.netease.cbg.common;

import android.content.Intent;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.config.ProductConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbg.util.CrashHandlerUtil;
import com.netease.cbg.widget.CbgProgressDialog;
import com.netease.cbgbase.utils.ResourceUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.forum.ForumApi;
import com.netease.forum.ForumApiCallback;
import com.netease.forum.ForumCbgCallback;
import com.netease.forum.ThemeConfig;

import java.io.Serializable;

public class ForumHelper {
    /**
     * Hook read at the top of each static method. While it is null, every method runs its own
     * body.
     */
    public static Thunder thunder;

    public static void gotoForum(final CbgBaseActivity activity, final String productName) {
        // When the hook is set and canDrop accepts this call's arguments, dropVoid handles the
        // call and the forum logic below does not run.
        if (thunder != null) {
            Class[] argTypes = new Class[]{CbgBaseActivity.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{activity, productName}, argTypes, null, thunder, true, 1454)) {
                ThunderUtil.dropVoid(new Object[]{activity, productName}, argTypes, (Object) null, thunder, true, 1454);
                return;
            }
        }
        // Products whose config has showForum switched off get no forum and no visible effect.
        if (!ProductFactory.getProduct(productName).Config.showForum) {
            return;
        }
        // The dialog is created before the ForumApi check but is shown only on the logged-in path,
        // so an early return leaves nothing on screen to cancel.
        final CbgProgressDialog progressDialog = new CbgProgressDialog(activity, "加载中...");
        final ForumApi forumApi = createForumApi(activity, productName);
        // createForumApi gives null for a null product name or an empty forumShortName, and then
        // nothing opens.
        if (forumApi == null) {
            return;
        }
        // A logged-in user waits for the cookie behind the dialog. A user who is not logged in
        // goes straight to the forum without a cookie and is never asked to log in.
        if (LoginInformation.checkIsLogin()) {
            progressDialog.show();
            activity.getCbgURSdkHelper().getUrsCookie(new CbgURSdkHelper.OnUrsCookieCallback() {
                public static Thunder thunder;

                public void onSuccess(String ursCookie) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{String.class};
                        if (ThunderUtil.canDrop(new Object[]{ursCookie}, argTypes, this, thunder, false, 1443)) {
                            ThunderUtil.dropVoid(new Object[]{ursCookie}, argTypes, (Object) this, thunder, false, 1443);
                            return;
                        }
                    }
                    // The dialog is cancelled before the forum opens, in both the success and the
                    // failure branch.
                    progressDialog.cancel();
                    forumApi.openGameForum(ursCookie);
                }

                public void onFail() {
                    // The condition is inverted: the fallback below runs whenever ThunderUtil does
                    // not take the call. A failed cookie fetch still opens the forum, just without
                    // a cookie.
                    if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, (Object) this, thunder, false, 1444)) {
                        progressDialog.cancel();
                        forumApi.openGameForum();
                        return;
                    }
                    ThunderUtil.dropVoid(new Object[0], (Class[]) null, (Object) this, thunder, false, 1444);
                }
            });
            // This return keeps the cookie-less open below from running as well, while the cookie
            // request is still pending.
            return;
        }
        forumApi.openGameForum();
    }

    public static void shareToForum(final CbgBaseActivity activity, final String productName, final String title, final String content) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{CbgBaseActivity.class, String.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{activity, productName, title, content}, argTypes, null, thunder, true, 1455)) {
                ThunderUtil.dropVoid(new Object[]{activity, productName, title, content}, argTypes, (Object) null, thunder, true, 1455);
                return;
            }
        }
        // Sharing is gated by its own flag, canShareToForum, which is separate from showForum.
        if (!ProductFactory.getProduct(productName).Config.canShareToForum) {
            return;
        }
        final CbgProgressDialog progressDialog = new CbgProgressDialog(activity, "加载中...");
        final ForumApi forumApi = createForumApi(activity, productName);
        if (forumApi == null) {
            return;
        }
        // A single callback is shared by the logged-in path and the post-login path, so both end
        // in postGameForum with the same title and content.
        final CbgURSdkHelper.OnUrsCookieCallback ursCookieCallback = new CbgURSdkHelper.OnUrsCookieCallback() {
            public static Thunder thunder;

            public void onSuccess(String ursCookie) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{String.class};
                    if (ThunderUtil.canDrop(new Object[]{ursCookie}, argTypes, this, thunder, false, 1445)) {
                        ThunderUtil.dropVoid(new Object[]{ursCookie}, argTypes, (Object) this, thunder, false, 1445);
                        return;
                    }
                }
                progressDialog.cancel();
                forumApi.postGameForum(ursCookie, title, content);
            }

            // Unlike gotoForum, a missing cookie does not fall back: nothing is posted, and a
            // toast asks the user to log in again.
            public void onFail() {
                if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, (Object) this, thunder, false, 1446)) {
                    progressDialog.cancel();
                    ToastUtils.show(activity, "发帖失败，请尝试重新登录");
                    return;
                }
                ThunderUtil.dropVoid(new Object[0], (Class[]) null, (Object) this, thunder, false, 1446);
            }
        };
        // When already logged in, the cookie is fetched at once and the login prompt below is
        // skipped.
        if (LoginInformation.checkIsLogin()) {
            progressDialog.show();
            activity.getCbgURSdkHelper().getUrsCookie(ursCookieCallback);
            return;
        }
        // When not logged in, the user is prompted to log in first. The dialog is shown only after
        // login succeeds, so a failed login needs no cleanup and simply posts nothing.
        activity.getCbgURSdkHelper().login(new CbgURSdkHelper.OnUrsLoginListener() {
            public static Thunder thunder;

            public void onLoginSuccess(String account) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{String.class};
                    if (ThunderUtil.canDrop(new Object[]{account}, argTypes, this, thunder, false, 1447)) {
                        ThunderUtil.dropVoid(new Object[]{account}, argTypes, (Object) this, thunder, false, 1447);
                        return;
                    }
                }
                progressDialog.show();
                activity.getCbgURSdkHelper().getUrsCookie(ursCookieCallback);
            }

            public void onLoginFail() {
            }
        });
    }

    private static ForumApi createForumApi(final CbgBaseActivity activity, final String productName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{CbgBaseActivity.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{activity, productName}, argTypes, null, thunder, true, 1456)) {
                return (ForumApi) ThunderUtil.drop(new Object[]{activity, productName}, argTypes, (Object) null, thunder, true, 1456);
            }
        }
        // A null product name is rejected here, before ProductFactory is asked for a config.
        if (productName == null) {
            return null;
        }
        ProductConfig productConfig = ProductFactory.getProduct(productName).Config;
        // Without a forum short name the product has no forum to address, so no ForumApi is built.
        if (TextUtils.isEmpty(productConfig.forumShortName)) {
            return null;
        }
        GlobalConfig config = GlobalConfig.getInstance();
        // ForumApi.init is called on every build, just before the constructor, with the activity
        // that is opening the forum.
        ForumApi.init(activity);
        // Client source and type come from GlobalConfig and are the same for every product. Only
        // the short name varies per product.
        ForumApi forumApi = new ForumApi(activity, productConfig.forumShortName, config.forumClientSource, config.forumClientType);
        // The default theme is adjusted to match the app's title bar: white background, app text
        // color, title bar height and a black back icon.
        ThemeConfig defaultTheme = forumApi.createDefaultTheme();
        defaultTheme.mActionBarColor = ResourceUtil.getColor(R.color.white);
        defaultTheme.mActionBarTextColor = ContextCompat.getColor(activity, R.color.textColor);
        defaultTheme.mActionBarHeight = activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        defaultTheme.mActionBarBackIcon = R.drawable.ic_back_black;
        defaultTheme.mActionBarBackIconSize = -2;
        // The status bar takes the action bar's white darkened by darkenColor: 255 per channel
        // becomes floor(255 × 0.8) = 204, giving rgb(204, 204, 204).
        defaultTheme.mStatusBarColor = darkenColor(ResourceUtil.getColor(R.color.white));
        forumApi.setTheme(defaultTheme);
        forumApi.setForumApiCallback(new ForumApiCallback() {
            public static Thunder thunder;

            // When the forum needs a ticket, a logged-in user's cookie is fetched directly;
            // otherwise login comes first. If login fails, the forum's callback is never called.
            public void onRequestTicket(final OnTicketGotCallback callback) {
                if (thunder == null || !ThunderUtil.canDrop(new Object[]{callback}, new Class[]{OnTicketGotCallback.class}, this, thunder, false, 1451)) {
                    if (LoginInformation.checkIsLogin()) {
                        fetchTicket(callback);
                    } else {
                        activity.getCbgURSdkHelper().login(new CbgURSdkHelper.OnUrsLoginListener() {
                            public static Thunder thunder;

                            public void onLoginSuccess(String account) {
                                if (thunder != null) {
                                    Class[] argTypes = new Class[]{String.class};
                                    if (ThunderUtil.canDrop(new Object[]{account}, argTypes, this, thunder, false, 1448)) {
                                        ThunderUtil.dropVoid(new Object[]{account}, argTypes, (Object) this, thunder, false, 1448);
                                        return;
                                    }
                                }
                                fetchTicket(callback);
                            }

                            public void onLoginFail() {
                            }
                        });
                    }
                } else {
                    ThunderUtil.dropVoid(new Object[]{callback}, new Class[]{OnTicketGotCallback.class}, (Object) this, thunder, false, 1451);
                }
            }

            // Passes the URS cookie on to the forum's callback as the ticket, or reports onFail
            // when no cookie can be had.
            private void fetchTicket(final OnTicketGotCallback callback) {
                if (thunder == null || !ThunderUtil.canDrop(new Object[]{callback}, new Class[]{OnTicketGotCallback.class}, (Object) this, thunder, false, 1452)) {
                    activity.getCbgURSdkHelper().getUrsCookie(new CbgURSdkHelper.OnUrsCookieCallback() {
                        public static Thunder thunder;

                        public void onSuccess(String cookie) {
                            if (thunder != null) {
                                Class[] argTypes = new Class[]{String.class};
                                if (ThunderUtil.canDrop(new Object[]{cookie}, argTypes, this, thunder, false, 1449)) {
                                    ThunderUtil.dropVoid(new Object[]{cookie}, argTypes, (Object) this, thunder, false, 1449);
                                    return;
                                }
                            }
                            callback.onSuccess(cookie);
                        }

                        public void onFail() {
                            if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, (Object) this, thunder, false, 1450)) {
                                callback.onFail();
                                return;
                            }
                            ThunderUtil.dropVoid(new Object[0], (Class[]) null, (Object) this, thunder, false, 1450);
                        }
                    });
                    return;
                }
                ThunderUtil.dropVoid(new Object[]{callback}, new Class[]{OnTicketGotCallback.class}, (Object) this, thunder, false, 1452);
            }
        });
        forumApi.setForumCbgCallback(new ForumCbgCallback() {
            public static Thunder thunder;

            // Builds an Equip from the three strings the forum supplies and opens its detail
            // screen, tagged with the forum scan action and with sharing disabled.
            public void onCbgItemClick(String product, String serverId, String game_ordersn) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{String.class, String.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{product, serverId, game_ordersn}, argTypes, this, thunder, false, 1453)) {
                        ThunderUtil.dropVoid(new Object[]{product, serverId, game_ordersn}, argTypes, (Object) this, thunder, false, 1453);
                        return;
                    }
                }
                // Integer.valueOf throws for a null or non-numeric serverId such as "abc". The
                // catch logs and uploads the exception, and no screen opens.
                try {
                    Equip equip = new Equip();
                    equip.product = product;
                    equip.serverid = Integer.valueOf(serverId);
                    equip.game_ordersn = game_ordersn;
                    Intent intent = new Intent(activity, EquipInfoActivity.class);
                    intent.putExtra("equip_info", (Serializable) equip);
                    intent.putExtra("key_scan_action", ScanAction.KEY_SCAN_FORUM);
                    intent.putExtra("param_disable_share", true);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashHandlerUtil.uploadCatchedException(e);
                }
            }
        });
        return forumApi;
    }

    // Scales each RGB channel down to 80%.
    private static int darkenColor(int color) {
        // The hook can take over even this pure color calculation, returning its own int in place
        // of the computed one.
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(color)}, argTypes, null, thunder, true, 1457)) {
                return ((Integer) ThunderUtil.drop(new Object[]{new Integer(color)}, argTypes, (Object) null, thunder, true, 1457)).intValue();
            }
        }
        // The mask keeps bits 8–15 of the color. The shift moves them down to the 0–255 range for
        // green, and blue is the low byte.
        int green = (65280 & color) >> 8;
        int blue = color & 255;
        // Color.rgb builds an opaque color, so any alpha in the input is dropped. For example,
        // 0x80FF0000 gives red floor(255 × 0.8) = 204 with green and blue 0, at full alpha.
        return Color.rgb((int) Math.floor(((16711680 & color) >> 16) * 0.8F), (int) Math.floor(green * 0.8F),
                (int) Math.floor(blue * 0.8F));
    }
}
