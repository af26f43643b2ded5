package callback;

/** The answer to marking a channel's messages read. */
public interface ReadMessageCallback {
    void invoke(int errorCode, String errorMsg, String channelId);
}
