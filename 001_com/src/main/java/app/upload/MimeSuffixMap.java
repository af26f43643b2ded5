/*
 * Maps MIME types whose file suffix differs from their subtype; here audio/mpeg maps to mp3.
 */
package app.upload;

import java.util.HashMap;

class MimeSuffixMap extends HashMap {
    MimeSuffixMap() {
        this.put("audio/mpeg", "mp3");
    }
}
