package callback;

import com.netease.glfacedetect.http.result.GLResult;

/** Told the parsed result of a face-check request, successful or not. */
public interface ResultListener {
    void onResult(GLResult result);
}
