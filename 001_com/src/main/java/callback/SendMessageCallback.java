package callback;

/** The answer to sending a message: whether the send is done, and the message's id. */
public interface SendMessageCallback {
    void onResult(int errorCode, String errorMsg, boolean isDone, String messageId);
}
