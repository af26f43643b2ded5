package http;

import java.io.InputStream;

import org.apache.http.entity.InputStreamEntity;

/**
 * An upload body read from a stream of a known length.
 */
public class StreamEntity extends InputStreamEntity {

    public StreamEntity(InputStream stream, int length) {
        super(stream, length);
    }
}
