/*
 * Receives the chat server's pushed events, with one callback for each kind of event. Each
 * callback takes that event's own data as separate arguments, not a shared event object. None of
 * the six methods has a default body, so every implementer must supply all of them, even for
 * events it ignores.
 */
package callback;

import com.netease.unisdk.elmerel.InGameChat.data.Channel;
import com.netease.unisdk.elmerel.InGameChat.data.ChannelMessage;
import com.netease.unisdk.elmerel.InGameChat.data.ChannelSummary;
import com.netease.unisdk.elmerel.InGameChat.data.Mail;
import com.netease.unisdk.socialmatrix.InGameChat.bean.TypingState;

import java.util.List;

/** What the chat server pushes: broadcasts, channel changes, messages, typing, mail and unread channels. */
public interface ChatEventListener {
    void onBroadcast(String broadcastId, int type, String message, long timestamp);

    void onChannelChange(String aid, int type, ChannelSummary summary, ChannelSummary originalSummary);

    void onMessage(ChannelMessage message);

    void onTyping(String channelId, TypingState state);

    void onMail(Mail mail);

    void onUnreadChannels(String fetchId, List<Channel> channels, boolean last);
}
