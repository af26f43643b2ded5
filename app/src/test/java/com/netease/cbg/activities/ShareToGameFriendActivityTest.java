/*
 * Follows the share of one item to an in-game friend from start to end. The buyer signs in, a role
 * is chosen at the server through UserRoleApi, and a ShareContent carrying an Equip is built,
 * while a ShareManager listener records each result code. GameShareProvider's action queues the
 * friend-picker intent on the host, and the picker built from it must list two friends, with 飞燕阿红
 * first. Clicking the first row brings up a CustomDialog; confirming it must report exactly one
 * result, 0, and finish the picker. The listener is removed from the manager at the end.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.http.cbgapi.UserRoleApi;
import com.netease.cbg.models.Equip;
import com.netease.cbg.unishare.GameShareProvider;
import com.netease.cbgbase.dialog.CustomDialog;
import com.netease.ps.unisharer.ShareContent;
import com.netease.ps.unisharer.ShareManager;
import com.netease.xyqcbg.model.Role;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Await;
import run.Login;
import run.TestApp;
import run.Views;

/**
 * Sharing an item to a game friend: the share panel's 游戏好友 opens the friend picker, which lists
 * the role's friends from the server; picking one and confirming sends the item to that friend and
 * closes the picker with a successful share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ShareToGameFriendActivityTest {

    @Test
    public void theItemIsSentToThePickedFriend() {
        Login.as(Login.BUYER, "xyq", 1);
        // This FragmentActivity hosts both the role callback and the share action, and its shadow
        // later yields the picker intent.
        Activity detail = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // playing as the buyer's role there, picked as the role chooser picks it
        Role role = new Role();
        role.roleid = "2001";
        // The flag array lets the callback release the wait below, which holds the test until the
        // server confirms the role choice.
        boolean[] picked = {false};
        // The role is chosen on server 1, the same server the equip below is set to.
        UserRoleApi.INSTANCE.requestChooseRole(ProductContext.getOrCreateFactory("xyq"), 1, role, null, new BaseHttpCallback(detail) {
            @Override
            public void onSuccess(JSONObject result) {
                picked[0] = true;
            }
        });
        Await.until(() -> picked[0]);
        Equip equip = new Equip();
        equip.eid = "xyq-e2";
        equip.serverid = 1;
        ShareContent content = new ShareContent("超级神猪");
        // The Equip travels in the share extras under "equip", with only eid and serverid set.
        content.getExtras().putParcelable("equip", equip);
        List<Integer> results = new ArrayList<>();
        // The listener collects every reported result so the end can check both how many arrived
        // and their values.
        ShareManager.ShareListener listener = (p, result) -> results.add(result);
        ShareManager.getInstance().addListener(listener);

        // execute queues the picker start on the host activity, and the next line reads that
        // intent.
        new GameShareProvider(detail, ProductContext.getOrCreateFactory("xyq")).createActionFor(content, null).execute();
        Intent picker = shadowOf(detail).getNextStartedActivity();
        ShareToGameFriendActivity page = Robolectric.buildActivity(ShareToGameFriendActivity.class, picker).setup().get();
        ListView list = Views.find(page.findViewById(R.id.list_view), ListView.class);
        // Only a list of exactly two rows satisfies the wait.
        Await.until(() -> Views.rows(list) == 2);
        assertTrue(Views.row(list, 0), Views.row(list, 0).contains("飞燕阿红"));

        // The first data row comes after any header rows, so the click position is the header
        // count.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        ((CustomDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        Await.until(() -> !results.isEmpty());

        // List.of(0) requires a single result with code 0; a second report or a different code
        // fails.
        assertEquals(List.of(0), results);
        assertTrue(page.isFinishing());
        ShareManager.getInstance().removeListener(listener);
        Reference.reachabilityFence(content); // the picker holds the content only weakly, as its sharer keeps it
    }
}
