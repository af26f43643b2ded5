package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.cbg.activities.NewActivityBase;
import com.netease.cbg.common.ProductSelector;
import com.netease.cbg.models.CbgLoginOptions;
import com.netease.cbg.models.Server;
import com.netease.cbg.urssdk.R;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbg.urssdk.ui.activity.UrsLoginActivity;
import com.netease.xyqcbg.activities.ChoseRoleActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import login.LoginCallback;

/**
 * Signs a user of the server stand-in's seed data in through the app's own login path, as a
 * product page's login does (CbgBaseActivity.loginWithOptions): the URS sign-in page opens (with
 * no saved account, its login-type page leads to the mail login page), is filled and sent (the URS
 * stand-in signs any account in with the token "urs:" + account; an account signed in before in
 * this process is tapped in the saved-accounts list instead), and the app sends that token
 * to the server's urs_sdk_login, whose answer becomes the login state. The product becomes the
 * current one first, as picking its game does. Fails when the app does not report success.
 */
public final class Login {
    /** Seed users of stubs/server/data.json: a buyer with roles in xyq (server 1) and yys (server 11), a seller in xyq. */
    public static final String BUYER = "buyer@example.com";
    public static final String SELLER = "seller@example.com";

    private Login() {
    }

    public static void as(String account, String product, int serverid) {
        Application app = RuntimeEnvironment.getApplication();
        ProductSelector.getInstance().setCurrentIdentifier(product);
        NewActivityBase host = productPage(product);
        int[] outcome = begin(host, new CbgLoginOptions().setServer(new Server(serverid, ""))
                .setIsIgnoreRecentlyUserLogin(true).setOpenSdkDirectly(true).setTargetUrs(account));
        signIn(shadowOf(app).getNextStartedActivity(), account);
        // a product that signs in by role: its role choice opens (for the host's result); the
        // account's role on the server is picked
        Await.until(() -> outcome[0] != 0 || isRoleChoice(shadowOf(app).peekNextStartedActivity()));
        if (outcome[0] == 0) {
            Intent choice = shadowOf(app).getNextStartedActivity();
            Activity pick = start(choice);
            ViewGroup roles = pick.findViewById(com.netease.cbg.R.id.layout_roles_container);
            Await.until(() -> roles.getChildCount() > 0);
            Tap.view(roles.getChildAt(0), "the first role");
            Await.until(pick::isFinishing);
            shadowOf(host).receiveResult(choice, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        }
        Await.until(() -> outcome[0] != 0);
        if (outcome[0] != 1) throw new AssertionError("login failed: " + outcome[0]);
    }

    private static boolean isRoleChoice(Intent intent) {
        return intent != null && ChoseRoleActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    /** Opens the URS sign-in page that the login started (its intent) and signs the account in there. */
    public static void signIn(Intent ursPage, String account) {
        Activity page = start(ursPage);
        Await.until(() -> page.findViewById(R.id.et_pwd) != null || page.findViewById(R.id.btn_login_urs) != null
                || page.findViewById(R.id.lv_accounts) != null);
        ListView saved = page.findViewById(R.id.lv_accounts);
        Activity form = page;
        if (saved != null) {
            // an account signed in before (in this process): its row signs it in again; the last
            // row (no account) opens the choice of sign-in kinds for another account
            int row = 0;
            while (saved.getItemAtPosition(row) != null && !account.equals(((UrsAccountInfo) saved.getItemAtPosition(row)).account)) row++;
            int position = row;
            Journey.until(() -> saved.getChildAt(position - saved.getFirstVisiblePosition()) != null);
            saved.performItemClick(Tap.drawn(saved.getChildAt(row - saved.getFirstVisiblePosition()), "the saved account's row"), row, row);
            if (saved.getItemAtPosition(row) != null) return;
            form = start(shadowOf(page).getNextStartedActivity());
        }
        Activity mail = form;
        if (form.findViewById(R.id.et_pwd) == null) {
            Tap.id(form, R.id.btn_login_urs);
            mail = start(shadowOf(form).getNextStartedActivity());
            ((EditText) mail.findViewById(R.id.et_user)).setText(account);
        }
        ((EditText) mail.findViewById(R.id.et_pwd)).setText("secret");
        mail.findViewById(R.id.iv_checkbox).setSelected(true);
        Tap.id(mail, R.id.btn_login);
    }

    /** A page of the product, as its screens are (their login comes from the base). */
    public static NewActivityBase productPage(String product) {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(NewActivityBase.class,
                new Intent(app, NewActivityBase.class).putExtra("product", product)).setup().get();
    }

    /**
     * Starts the page's login with the options; the returned cell holds 0 until the login ends:
     * 1 success, -1 fail, -2 cancel.
     */
    public static int[] begin(NewActivityBase host, CbgLoginOptions options) {
        int[] outcome = {0};
        host.loginWithOptions(options, outcome(outcome));
        return outcome;
    }

    /** A login callback that writes the outcome into the cell: 1 success, -1 fail, -2 cancel. */
    public static LoginCallback outcome(int[] outcome) {
        return new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                outcome[0] = 1;
            }

            @Override
            public void onLoginFail() {
                outcome[0] = -1;
            }

            @Override
            public void onLoginCancel() {
                outcome[0] = -2;
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
