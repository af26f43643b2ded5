package run;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.models.OpenGameRoomObject;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;

import java.time.Duration;

import org.robolectric.Robolectric;

/** The live room, opened as a web page's open-room call opens it (its bridge object called over a bare page; the way from the launcher: {@link LiveRoomJourneyTest}). */
public final class LiveRoom {
    private LiveRoom() {
    }

    public static CCGRoomActivity open(int roomId, int channelId) {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new OpenGameRoomObject(page).onOpenGameRoom(roomId, channelId, 0);
        Journey.settle(Duration.ofMillis(200));
        CCGRoomActivity room = (CCGRoomActivity) Journey.next(page);
        Journey.settle(Duration.ofMillis(500));
        return room;
    }
}
