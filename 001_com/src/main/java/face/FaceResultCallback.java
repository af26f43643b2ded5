package face;

/** Told the outcome of a face check: passed or not, with the service's message. */
public interface FaceResultCallback {
    void onResult(boolean pass, String message);
}
