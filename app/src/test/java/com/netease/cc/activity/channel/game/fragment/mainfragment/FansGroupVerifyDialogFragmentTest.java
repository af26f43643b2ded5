/*
 * Both tests go through open(), which builds a host activity, shows the verify dialog for a group
 * model passed as the serialized "GROUP_MODEL" argument, and types the application text. One test
 * presses apply on the default network and expects the text to be stored in the FansGroups service
 * under the group id, a success toast, and the dialog gone. The other clears the active network
 * first and expects no entry, the network-error toast, and the dialog still shown. The two tests
 * use different group ids, g7 and g8, so each one checks only its own key in applications.
 */
package com.netease.cc.activity.channel.game.fragment.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.netease.cc.modules.group.FansGroups;
import com.netease.cc.modules.group.GroupService;
import com.netease.cc.modules.locator.ServiceLocator;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.services.global.chat.GroupModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The fans group's verify dialog (nothing in the build opens it: the room is not here): the
 * application text goes to the group service, or, offline, nothing is sent and the dialog stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class FansGroupVerifyDialogFragmentTest {

    /**
     * Set by open() and read by the tests afterwards, so each test must call open() first.
     */
    private FragmentActivity host;
    private FansGroupVerifyDialogFragment dialog;

    private void open(String groupId) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GroupModel group = new GroupModel();
        group.groupID = groupId;
        group.groupName = "Fans of seven";
        Bundle args = new Bundle();
        args.putSerializable("GROUP_MODEL", group);
        dialog = new FansGroupVerifyDialogFragment();
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "verify");
        // Idling lets the show transaction commit so getView() returns the inflated layout; read
        // too early, it would be null and the setText line would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((EditText) dialog.getView().findViewById(R.id.edit_verify_input)).setText("let me in");
    }

    @Test
    public void theApplicationGoesToTheGroup() {
        open("g7");
        dialog.getView().findViewById(R.id.btn_verify_apply).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The cast assumes that the GroupService handed out under the test app is a FansGroups,
        // whose applications map holds the text sent for each group id.
        FansGroups groups = (FansGroups) ServiceLocator.getService(GroupService.class);
        assertEquals("let me in", groups.applications.get("g7"));
        assertEquals(host.getString(R.string.text_apply_send_succeed), ShadowToast.getTextOfLatestToast());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("verify"));
    }

    @Test
    public void offlineNothingIsSent() {
        open("g8");
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info after open() means the dialog was shown while a network
        // was present, and only the apply press meets the offline state.
        shadowOf(cm).setActiveNetworkInfo(null);
        dialog.getView().findViewById(R.id.btn_verify_apply).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        FansGroups groups = (FansGroups) ServiceLocator.getService(GroupService.class);
        assertFalse(groups.applications.containsKey("g8"));
        assertEquals(host.getString(R.string.text_network_error), ShadowToast.getTextOfLatestToast());
        // The dialog is still found under its tag, so an offline press leaves it open for another
        // try.
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("verify"));
    }
}
