package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.AreaSelectActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.ServerSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Signing in from 我 with a role of a server of the list: the role choice (its rows' level, area and server), its 选择其他服务器, the area,
 * its server, that server's roles; 我 shows the picked role and its server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OtherServerRoleSignInTest {
    @Test
    public void picksARoleOnAServerOfTheList() {
        HomeActivity home = Journey.start();
        Journey.tab(home, "我");
        Tap.id(home, R.id.login_btn);
        Login.signIn(Journey.nextIntent(home), Login.BUYER);
        Activity recent = Journey.next(home);
        Journey.until(() -> Tap.find(recent.getWindow().getDecorView(), "选择其他服务器") != null);
        String rows = Views.texts(recent.getWindow().getDecorView()); // a role row: its level, id, area and server
        assertTrue(rows, rows.contains("109级") && rows.contains("ID：2001 华北区-紫禁城"));
        Tap.seen(recent, "逍遥小明"); // the row's name, drawn
        Tap.seen(recent, "109级");
        Tap.text(recent, "选择其他服务器");
        Intent choice = Journey.nextIntent(home);
        Activity area = Robolectric.buildActivity(AreaSelectActivity.class, choice).setup().get();
        Journey.until(() -> Tap.find(area.getWindow().getDecorView(), "华北区") != null);
        Tap.text(area, "华北区");
        Intent serverChoice = Journey.nextIntent(area);
        Activity servers = Robolectric.buildActivity(ServerSelectActivity.class, serverChoice).setup().get();
        Journey.until(() -> Tap.find(servers.getWindow().getDecorView(), "紫禁城") != null);
        Tap.text(servers, "紫禁城");
        Journey.pick(servers, "逍遥小明"); // the server's roles
        Journey.until(servers::isFinishing);
        shadowOf(area).receiveResult(serverChoice, shadowOf(servers).getResultCode(), shadowOf(servers).getResultIntent());
        Journey.until(area::isFinishing);
        shadowOf(home).receiveResult(choice, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        Journey.until(() -> "逍遥小明".contentEquals(((TextView) home.findViewById(R.id.xyq_role_name)).getText()));
        SignInFromMeTest.shows(home, R.id.xyq_role_name, "逍遥小明");
        SignInFromMeTest.shows(home, R.id.xyq_role_server_name, "紫禁城");
        Journey.until(recent::isFinishing); // the recent roles' page closes on the sign-in
    }
}
