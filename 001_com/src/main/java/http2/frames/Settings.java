/*
 * Holds up to ten HTTP/2 setting values indexed by id, with a bit mask recording which ids were
 * set so that unset ones can fall back to defaults.
 */
package http2.frames;

import java.util.Arrays;

public
final class Settings {
    /**
     * Bit n is set when id n has a value; e.g. set(7, v) ors in 128.
     */
    private int presentMask;
    private final int[] values = new int[10];

    void clear() {
        presentMask = 0;
        Arrays.fill(this.values, 0);
    }

    void merge(Settings other) {
        for (int i = 0; i < 10; i++) {
            if (other.isSet(i)) {
                set(i, other.get(i));
            }
        }
    }

    /**
     * Ids outside 0 to 9 are ignored, yet the call still returns this for chaining.
     */
    Settings set(int id, int value) {
        if (id >= 0) {
            int[] values = this.values;
            if (id < values.length) {
                this.presentMask = (1 << id) | this.presentMask;
                values[id] = value;
            }
        }
        return this;
    }

    /**
     * No presence check: an unset id returns 0 and an id outside 0 to 9 throws.
     */
    int get(int id) {
        return this.values[id];
    }

    int getEnablePush() {
        // Mask bit 4 is id 2. An unset value returns -1.
        return (this.presentMask & 4) != 0 ? this.values[2] : -1;
    }

    int getInitialWindowSize() {
        return (this.presentMask & 128) != 0 ? this.values[7] : 65535;
    }

    int getMaxConcurrentStreams(int defaultValue) {
        return (this.presentMask & 16) != 0 ? this.values[4] : defaultValue;
    }

    int getMaxFrameSize(int defaultValue) {
        return (this.presentMask & 32) != 0 ? this.values[5] : defaultValue;
    }

    boolean isSet(int id) {
        return ((1 << id) & this.presentMask) != 0;
    }

    int count() {
        return Integer.bitCount(this.presentMask);
    }
}
