package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.player.PlayerController;

import com.netease.cbg.R;
import com.netease.cbg.common.InnerActionManager;
import com.netease.cbg.module.video.feed.VideoFeedAdapter;
import com.netease.cbg.module.video.feed.VideoFeedFragment;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;
import stubs.server.Server;

/**
 * The video feed (opened by its inner action) plays on the pool's players: the first video of the
 * server's feed is loaded on a pooled player bound to its row, and the next one is preloaded on
 * another. (The JVM can't decode video: the loads are seen on the server.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MediaBridgePoolTest {

    @Test
    public void theFeedsFirstVideoLoadsOnAPooledPlayerAndTheNextIsPreloaded() throws Exception {
        Games.enter("xyq");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        InnerActionManager.getInstance().performUrl(home, "inner-action://open_video_feed");
        Intent intent = shadowOf(home).getNextStartedActivity();
        FragmentActivity page = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        Fragment feed = page.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = feed.getView().findViewById(R.id.recycler_view);

        // each on its own player, so in either order
        Await.until(() -> Server.fetched().containsAll(List.of("video/v1.mp4", "video/v2.mp4")));
        VideoFeedAdapter.VideoFeedViewHolder first = (VideoFeedAdapter.VideoFeedViewHolder) rows.findViewHolderForAdapterPosition(0);
        assertNotNull(first.itemHolder(0).getMediaView().getMediaViewBridge());
        assertEquals(2, ((VideoFeedFragment) feed).exoMediaViewManager.getState());
    }

    @Test
    public void aVideoOpenedInTheFeedAndListedAgainBelowGoesOnOnItsPlayer() throws Exception {
        Games.enter("xyq");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // as a shared video's link opens the feed once the server has given the video's details
        VideoFeedFragment.Companion.start(home, null, "{\"video_id\":\"v1\",\"video_title\":\"龙宫 175 级展示\",\"cover\":\"\","
                + "\"width\":720,\"height\":1280,\"durationMs\":15000,\"video_url\":\"" + Server.url() + "/static/video/v1.mp4\"}", null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        FragmentActivity page = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        Fragment feed = page.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = feed.getView().findViewById(R.id.recycler_view);
        // the opened video, then the first page: v1 again and v2
        Await.until(() -> rows.getAdapter().getItemCount() == 3);
        PlayerController playing = ((VideoFeedAdapter.VideoFeedViewHolder) rows.findViewHolderForAdapterPosition(0))
                .itemHolder(0).getMediaView().getMediaViewBridge();

        rows.smoothScrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // row 1 plays and preloads the next one
        Await.until(() -> Server.fetched().contains("video/v2.mp4"));
        VideoFeedAdapter.VideoFeedViewHolder second = (VideoFeedAdapter.VideoFeedViewHolder) rows.findViewHolderForAdapterPosition(1);
        assertSame(playing, second.itemHolder(0).getMediaView().getMediaViewBridge());
    }
}
