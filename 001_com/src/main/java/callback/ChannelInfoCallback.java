package callback;

import com.netease.unisdk.elmerel.InGameChat.data.Channel;
import com.netease.unisdk.elmerel.InGameChat.data.ChannelMessage;
import com.netease.unisdk.elmerel.InGameChat.data.ChannelSummary;

import java.util.List;

/** The answer to a channel's info: the channel, a page of its messages, the counterpart's channel and the summary. */
public interface ChannelInfoCallback {
    void onResult(int errorCode, String errorMsg, Channel channel, List<ChannelMessage> messages,
                  Channel counterPartChannel, ChannelSummary summary);
}
