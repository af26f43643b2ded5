package callback;

import com.netease.unisdk.elmerel.InGameChat.data.Channel;

/** The answer to ensuring a chat channel: an error code (0 is success), its message, and the channel. */
public interface ChannelCallback {
    void onResult(int errorCode, String errorMsg, Channel channel);
}
