/*
 * Checks HttpUtils.transform, which turns a response envelope into a GLResult, and how
 * postHttpsInternal treats bad paths. The processor records each result string it is given and
 * returns its length, so a success with result "abc" gives a specific of 3. A failing code or a
 * transport error is expected to leave the specific null and never call the processor.
 */
package com.netease.glfacedetect.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netease.glfacedetect.http.result.GLCommError;
import com.netease.glfacedetect.http.result.GLResp;
import com.netease.glfacedetect.http.result.GLResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private final List<String> handled = new ArrayList<>();
    /**
     * Recording the input lets the tests count calls; returning the length makes the specific
     * value easy to check.
     */
    private final HttpUtils.Processor processor = s -> {
        handled.add(s);
        return s.length();
    };

    @Test
    public void successfulEnvelopeHandsItsResultToTheProcessor() {
        GLResult result = HttpUtils.transform(new GLResp("{\"code\":200,\"result\":\"abc\"}"), processor);
        assertTrue(result.isSuccess());
        assertEquals(3, result.getSpecific());
        assertEquals(1, handled.size());
    }

    @Test
    public void failedEnvelopeOrTransportErrorGivesNoSpecificAndSkipsTheProcessor() {
        // The envelope has a result, yet code 804 keeps it from reaching the processor.
        GLResult refused = HttpUtils.transform(new GLResp("{\"code\":804,\"msg\":\"x\",\"result\":\"abc\"}"), processor);
        assertFalse(refused.isSuccess());
        assertEquals(804, refused.getResult().getCode());
        assertNull(refused.getSpecific());

        GLResult broken = HttpUtils.transform(new GLResp(GLCommError.http_not_ok(500)), processor);
        assertFalse(broken.isSuccess());
        assertNull(broken.getSpecific());
        // handled stays empty across both failures, so the processor was skipped each time.
        assertTrue(handled.isEmpty());
    }

    @Test
    public void blankOrMalformedPathFailsWithoutConnecting() {
        // An empty path and a non-URL are each expected to fail before connecting, with no proto
        // and a comm error.
        for (String path : new String[] {"", "not a url"}) {
            GLResp resp = HttpUtils.postHttpsInternal(path, "{}");
            assertNull(resp.getProto());
            assertNotNull(resp.getCommError());
        }
    }
}
