package response;

/**
 * A finished request's answer: its HTTP status and body.
 */
public class Response {
    public final int code;
    public final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
