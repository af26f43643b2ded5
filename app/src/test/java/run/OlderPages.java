package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.netease.cbg.AreaListActivity;
import com.netease.cbg.LoginActivity;
import com.netease.cbg.R;
import com.netease.cbg.RoleSelectActivity;
import com.netease.cbg.ServerListActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older sign-in pages, which nothing newer starts: the area list opened by its intent (the
 * head of the chain), the server list as the area list opens it (an area's servers), and the
 * login page as the server list opens it.
 */
final class OlderPages {
    private OlderPages() {
    }

    static ServerListActivity servers(Activity from, String servers) {
        Intent intent = new Intent(from, ServerListActivity.class)
                .putExtra("servers", servers).putExtra("area_id", 1).putExtra("back_title", "华北区");
        ServerListActivity page = Robolectric.buildActivity(ServerListActivity.class, intent).setup().get();
        Journey.settle(Duration.ofMillis(300));
        return page;
    }

    /** The area list (the game's server file) with 华北区 tapped: the servers of the area. */
    static ServerListActivity area(Activity from) {
        Activity areas = Robolectric.buildActivity(AreaListActivity.class, new Intent(from, AreaListActivity.class)).setup().get();
        Journey.settle(Duration.ofMillis(300));
        Tap.text(areas, "华北区");
        return (ServerListActivity) Journey.next(areas);
    }

    /** A first visit of 紫禁城 (anonymous), then the login page that the server list opens for it. */
    static LoginActivity login(Activity home) {
        visit(home);
        ServerListActivity list = area(home);
        Tap.text(list, "紫禁城");
        return (LoginActivity) Journey.next(list);
    }

    /** A first visit of 紫禁城, without an account. */
    static void visit(Activity home) {
        ServerListActivity list = area(home);
        Tap.text(list, "紫禁城");
        Journey.until(list::isFinishing);
    }

    /** The buyer signs in on 紫禁城 through the older pages (visit, login, role 逍遥小明); returns the login page. */
    static LoginActivity signIn(Activity home) {
        LoginActivity login = login(home);
        type(login, R.id.login_urs, "buyer@example.com");
        type(login, R.id.login_password, "secret");
        Tap.id(login, R.id.login_btn);
        Intent choice = Journey.nextIntent(login);
        Activity roles = Robolectric.buildActivity(RoleSelectActivity.class, choice).setup().get();
        Journey.settle(Duration.ofMillis(300));
        Tap.text(roles, "逍遥小明");
        Journey.until(roles::isFinishing);
        shadowOf(login).receiveResult(choice, shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
        return login;
    }

    /** Types into the field (which takes the focus, as a touch gives it). */
    static void type(Activity page, int field, String text) {
        TextView view = page.findViewById(field);
        view.requestFocus();
        shadowOf(page).setCurrentFocus(view); // the shadow of the page answers getCurrentFocus
        view.setText(text);
    }

    /** Waits for the alert that shows the server's message. */
    static void alerted(String msg) {
        Journey.until(() -> ShadowDialog.getLatestDialog() != null
                && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(msg));
    }
}
