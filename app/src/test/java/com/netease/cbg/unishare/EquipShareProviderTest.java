/*
 * Shares one equip twice through an EquipShareProvider built on a FragmentActivity for product
 * "xyq" with the onsale_share_to_game_pyq type, logged in as the seller. Results arrive
 * asynchronously through a ShareManager listener, so each execute is followed by a wait until its
 * result is recorded. The results are 0 then 2, and the refused second share shows the server's
 * message as a toast.
 */
package com.netease.cbg.unishare;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.models.Equip;
import com.netease.ps.unisharer.ShareContent;
import com.netease.ps.unisharer.ShareManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.TestApp;
import run.Views;

/** Sharing an item on sale into the game's friend circle: the first share is sent, a second of the same item is refused with the server's message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EquipShareProviderTest {

    @Test
    public void theItemIsSharedOnce() {
        Login.as(Login.SELLER, "xyq", 1);
        Activity detail = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as the item page's share panel adds it (EquipShareHelper)
        EquipShareProvider provider = new EquipShareProvider(detail, ProductContext.getOrCreateFactory("xyq"), "onsale_share_to_game_pyq");
        Equip equip = new Equip();
        equip.eid = "xyq-e1";
        equip.serverid = 1;
        ShareContent content = new ShareContent("109级大唐官府");
        // The equip rides in the content's extras under "equip". Both shares use the same eid and
        // serverid, which makes the second a duplicate.
        content.getExtras().putParcelable("equip", equip);
        List<Integer> results = new ArrayList<>();
        ShareManager.ShareListener listener = (p, result) -> results.add(result);
        // The listener sits on the ShareManager singleton and is removed at the end so it stops
        // collecting results.
        ShareManager.getInstance().addListener(listener);

        provider.createActionFor(content, null).execute();
        Await.until(() -> results.size() == 1);
        provider.createActionFor(content, null).execute();
        Await.until(() -> results.size() == 2);
        assertEquals(List.of(0, 2), results);
        assertEquals("朋友圈已存在相关信息", Views.toast());
        ShareManager.getInstance().removeListener(listener);
    }
}
