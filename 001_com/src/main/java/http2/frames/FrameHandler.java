/*
 * Callback interface for incoming HTTP/2 frames per stream: resets, request headers, response
 * headers and data bodies read from a BufferedSource.
 */
package http2.frames;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okio.BufferedSource;

import java.io.IOException;
import java.util.List;

public
interface FrameHandler {
    void onReset(int streamId, ErrorCode errorCode);

    /**
     * length counts the bytes of this frame waiting in source; DISCARD consumes them with skip.
     */
    boolean onData(int streamId, BufferedSource source, int length, boolean inFinished) throws IOException;

    boolean onHeaders(int streamId, List<Header> headers, boolean inFinished);

    boolean onRequest(int streamId, List<Header> requestHeaders);

    /** Accepts every frame and skips any incoming data. */
    FrameHandler DISCARD = new FrameHandler() {
        @Override
        public void onReset(int streamId, ErrorCode errorCode) {
        }

        @Override
        public boolean onRequest(int streamId, List<Header> requestHeaders) {
            return true;
        }

        @Override
        public boolean onHeaders(int streamId, List<Header> responseHeaders, boolean inFinished) {
            return true;
        }

        @Override
        public boolean onData(int streamId, BufferedSource source, int length, boolean inFinished) throws IOException {
            // Skipping exactly length bytes consumes the frame body; Okio's skip throws
            // EOFException if the source ends first.
            source.skip(length);
            return true;
        }
    };
}
