package run;

import static org.junit.Assert.assertTrue;

import com.netease.cbg.R;
import com.netease.cbg.common.CbgMenuHelper;
import com.netease.cbg.dialog.MoreOptionPopup;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.xyqcbg.activities.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The 更多 popup with an end margin (MoreOptionPopup(Activity, int), as CbgMenuHelper's 更多 and the item list's
 * more-menu build it; no journey opens it, as the stand-in's settings give no page those menus): it builds on a
 * page, and an option added to it is drawn and taps through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MoreOptionPopupTest {
    @Test
    public void anOptionIsDrawn() {
        HomeActivity home = Journey.start();
        MoreOptionPopup popup = new MoreOptionPopup(home, DisplayUtil.dpToPx(home, 6f));
        boolean[] tapped = {false};
        new CbgMenuHelper.OptionHelper().addOptionItem(popup, "收藏夹", R.drawable.icon_menu_favorite, false, v -> tapped[0] = true);
        popup.setFunctionWidth(140f);
        popup.showPopupWindow(home.getWindow().getDecorView());
        Tap.text(home, "收藏夹");
        assertTrue(tapped[0]);
    }
}
