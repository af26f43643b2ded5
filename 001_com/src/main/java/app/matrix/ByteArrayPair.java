/*
 * Immutable holder for two byte arrays; the getters return the very arrays passed to the
 * constructor, not copies.
 */
package app.matrix;

final class ByteArrayPair {
    private final byte[] first;
    private final byte[] second;

    ByteArrayPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    public byte[] getFirst() {
        return first;
    }

    public byte[] getSecond() {
        return second;
    }
}
