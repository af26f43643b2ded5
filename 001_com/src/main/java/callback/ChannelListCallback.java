package callback;

import com.netease.unisdk.elmerel.InGameChat.data.Channel;

import java.util.List;

/** The answer to a page of the channel list: the total count, the cursor of the next page and the channels. */
public interface ChannelListCallback {
    void onResult(int errorCode, String errorMsg, int count, int nextCursor, List<Channel> channels);
}
