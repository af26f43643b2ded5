package epay.npm;

/** Takes the monitor's record of each request, as JSON. */
public interface GuidePageLayoutListener {
    void onData(String jsonData);
}
