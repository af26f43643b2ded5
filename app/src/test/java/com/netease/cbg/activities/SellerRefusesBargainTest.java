package com.netease.cbg.activities;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbgbase.dialog.CustomDialog;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.activities.EquipDetailActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.RoleSwitchActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Items;
import run.Journey;
import run.Login;
import run.RecyclerRows;
import run.Tap;
import run.TestApp;
import run.Views;

/**
 * 我的出售 from 我: 超级神猪's 收到的还价 opens the buyer's bargain (made on the newer bargain page);
 * the seller's 拒绝还价 answers it, the bargain shows 卖家已拒绝 and leaves the pending list. The
 * buyer, signed in on the device next, finds it 还价失败 in 我的还价 (the item's bargain page's 还价记录).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SellerRefusesBargainTest {
    @Test
    public void theSellerRefusesABargainAndTheBuyerSeesIt() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.SELLER);
        Tap.text(home, "我的出售");
        MyEquipActivity mine = Robolectric.buildActivity(MyEquipActivity.class, Journey.nextIntent(home)).setup().get();
        ListView onSale = MyEquipActivityTest.tab(mine, 0);
        Journey.until(() -> Tap.row(onSale, "超级神猪") != null);
        Tap.word(Tap.row(onSale, "超级神猪"), "收到的还价(1)");
        Activity bargains = Journey.next(mine);
        ListView list = ((FlowListView) bargains.findViewById(R.id.flow_listview)).getListView();
        Journey.until(() -> Views.rows(list) == 1);
        Tap.text(list.getChildAt(0), "待卖家回复");
        View detail = Journey.next(bargains).getWindow().getDecorView();
        Journey.until(() -> Tap.find(detail, "拒绝还价") != null);
        Tap.word(detail, "拒绝还价");
        Journey.until(() -> Views.texts(detail).contains("卖家已拒绝"));
        assertNull(Tap.find(detail, "拒绝还价"));
        Journey.until(() -> Views.rows(list) == 0); // the pending bargains, listed again

        signInAnother(home, "逍遥小明", Login.BUYER);
        EquipDetailActivity item = Items.open(home, "召唤兽", "超级神猪");
        Tap.text(item.getWindow().getDecorView(), "还价");
        Activity bargain = Journey.next(item);
        Journey.until(() -> Tap.find(bargain.getWindow().getDecorView(), "还价记录") != null);
        Tap.text(bargain.getWindow().getDecorView(), "还价记录");
        Activity bargained = Journey.next(bargain);
        RecyclerView rows = Views.find(bargained.findViewById(R.id.viewpager), RecyclerView.class);
        Journey.until(() -> RecyclerRows.all(rows).contains("超级神猪\n攻资 1550 / 技能 8\n¥300\n366\n还价失败"));
    }

    /** 我 → 设置 → 退出登录; 我's login → 登录其他角色 → the account's sign-in → its role; 我 shows it. */
    private static void signInAnother(HomeActivity home, String role, String account) {
        Journey.tab(home, "我");
        home.findViewById(R.id.btn_setting).performClick();
        Activity settings = Journey.next(home);
        settings.findViewById(R.id.logout_view).performClick();
        Journey.until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        ((CustomDialog) ShadowDialog.getLatestDialog()).btnConfirm.performClick();
        Journey.until(() -> "退出账号成功".equals(Views.toast()));
        settings.finish();
        home.findViewById(R.id.login_btn).performClick();
        ActivityController<RoleSwitchActivity> roles = Robolectric.buildActivity(RoleSwitchActivity.class, Journey.nextIntent(home)).setup();
        Journey.until(() -> Tap.find(roles.get().getWindow().getDecorView(), "登录其他角色") != null);
        Tap.text(roles.get(), "登录其他角色");
        Login.signIn(Journey.nextIntent(roles.get()), account);
        Intent choice = Journey.nextIntent(roles.get());
        Activity pick = Robolectric.buildActivity(ContainerActivity.class, choice).setup().get();
        Journey.until(() -> Tap.find(pick.getWindow().getDecorView(), role) != null);
        Tap.text(pick.getWindow().getDecorView(), role);
        Journey.until(pick::isFinishing);
        shadowOf(roles.get()).receiveResult(choice, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        Journey.until(roles.get()::isFinishing);
        roles.pause().stop().destroy();
        Journey.until(home.findViewById(R.id.login_user_info_layout)::isShown);
    }
}
