/*
 * Encodes bytes as standard Base64 text with '=' padding and decodes such text back, using two
 * lookup tables filled once in the static block. decode first compacts whitespace out of the
 * input, then reads four-character groups. The last group is handled on its own, because only it
 * may carry padding. Malformed input, a length not divisible by four after stripping, or nonzero
 * leftover bits before padding make decode return null rather than throw.
 */
package urs.login;

final class Base64Codec {

    private final static byte[] decodeTable = new byte[128];
    private final static char[] encodeTable = new char[64];

    static {
        for (int i = 0; i < 128; i++) {
            // Every slot starts at 0xff, stored as byte -1, which isBase64Char reads as not part
            // of the alphabet.
            decodeTable[i] = (byte) 0xff;
        }
        // decode A-Z
        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }
        // decode a-z
        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        // decode 0-9
        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }
        // decode '+' and '/'
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        // encode A-Z
        for (int i = 0; i <= 25; i++)
            encodeTable[i] = (char) ('A' + i);
        // encode a-z
        for (int i = 0, j = 26; i + j <= 51; i++)
            encodeTable[i + j] = (char) ('a' + i);
        // encode 0-9
        for (int i = 0, j = 52; i + j <= 61; i++)
            encodeTable[i + j] = (char) ('0' + i);
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * Moves non-whitespace chars to the front of the same array and returns how many remain. Chars
     * past that count are stale and must not be read.
     */
    private static int stripWhitespace(char[] chars) {
        if (chars == null) {
            return 0;
        }
        int count = 0;
        for (char c1 : chars) {
            if (!isWhitespace(c1)) {
                chars[count++] = c1;
            }
        }
        return count;
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // An empty array gives an empty string.
        if (data.length * 8 == 0) {
            return "";
        }

        // Number of '=' chars needed: length 6 gives 0, length 4 (one leftover byte) gives 2, and
        // length 5 (two leftover bytes) gives 1.
        int paddingCount = (3 - (data.length % 3)) % 3;

        // The output has four chars per started 3-byte group, so 4 input bytes need 8 chars.
        int cc = ((data.length + 2) / 3) * 4;
        char[] cData = new char[cc];

        // full 3-byte blocks
        for (int dataPos = 0, outChar = 0, dataMax = data.length - data.length % 3; dataPos < dataMax; ) {
            byte a = data[dataPos++];
            byte b = data[dataPos++];
            byte c = data[dataPos++];

            byte b2 = (byte) (b & 15);
            byte b3 = (byte) (a & 0x03);
            // Java's >> keeps the sign, so a negative byte would give a negative index. XOR with
            // 0xC0 clears the two copied sign bits; for example, byte -1 (0xFF) gives index 63
            // after the byte cast.
            byte d1 = (byte) ((a & 0x80) == 0 ? (a >> 2) : ((a >> 2) ^ 0xC0));
            byte d2 = (byte) ((b & 0x80) == 0 ? (b >> 4) : ((b >> 4) ^ 0xF0));
            byte d3 = (byte) ((c & 0x80) == 0 ? (c >> 6) : ((c >> 6) ^ 0xFC));

            cData[outChar++] = encodeTable[d1];
            cData[outChar++] = encodeTable[(d2 | (b3 << 4))];
            cData[outChar++] = encodeTable[(d3 | (b2 << 2))];
            cData[outChar++] = encodeTable[c & 0x3F];
        }

        // padding
        if (paddingCount == 1) {
            int d;
            byte a = data[data.length - 2];
            byte b = data[data.length - 1];
            byte b2 = (byte) ((b & 15));
            byte b3 = (byte) ((a & 0x03));
            d = (byte) ((a & 0x80) == 0 ? (a >> 2) : ((a >> 2) ^ 0xC0));
            int d2 = (byte) ((b & 0x80) == 0 ? (b >> 4) : ((b >> 4) ^ 0xF0));

            cData[cc - 4] = encodeTable[d];
            cData[cc - 3] = encodeTable[(d2 | (b3 << 4))];
            cData[cc - 2] = encodeTable[(b2 << 2)];
            cData[cc - 1] = '=';
        } else if (paddingCount == 2) {
            int d;
            // Worked case: the single byte 77 gives index 77 >> 2 = 19, which is 'T', and (77 & 3)
            // << 4 = 16, which is 'Q', so the output is "TQ==".
            byte a = data[data.length - 1];
            byte b3 = (byte) ((a & 0x03));
            d = (byte) ((a & 0x80) == 0 ? (a >> 2) : ((a >> 2) ^ 0xC0));

            cData[cc - 4] = encodeTable[d];
            cData[cc - 3] = encodeTable[(b3 << 4)];
            cData[cc - 2] = '=';
            cData[cc - 1] = '=';
        }

        return new String(cData);
    }

    public static byte[] decode(String str) {
        if (str == null) {
            return null;
        }

        char[] data = str.toCharArray();
        // Whitespace is removed before the length check, so "TQ==\n" still decodes.
        int len = stripWhitespace(data);
        if (len % 4 != 0) {
            return null;
        }

        int blockCount = len / 4;
        if (blockCount == 0) {
            return new byte[0];
        }

        byte[] out = new byte[blockCount * 3];

        int dstIndex = 0;
        int sIndex = 0;
        // Decodes every group except the last. Each of the four chars is checked first, and any
        // char outside the alphabet, including an early '=', returns null.
        for (int i = 0; i < blockCount - 1; i++) {
            if (isBase64Char(data[sIndex])) {
                sIndex++;
            } else {
                return null;
            }
            if (isBase64Char(data[sIndex])) {
                sIndex++;
            } else {
                return null;
            }
            if (isBase64Char(data[sIndex])) {
                sIndex++;
            } else {
                return null;
            }
            if (isBase64Char(data[sIndex])) {
                sIndex++;
            } else {
                return null;
            }

            byte b1 = decodeTable[data[sIndex - 4]];
            byte b2 = decodeTable[data[sIndex - 3]];
            byte b3 = decodeTable[data[sIndex - 2]];
            byte b4 = decodeTable[data[sIndex - 1]];

            out[dstIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            out[dstIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            out[dstIndex++] = (byte) ((b3 << 6) | (b4));
        }

        byte saveByte1 = 0;
        byte saveByte2 = 0;
        byte saveByte3 = 0;
        if (isBase64Char(data[sIndex])) {
            saveByte1 = decodeTable[data[sIndex++]];
        } else {
            return null;
        }

        if (isBase64Char(data[sIndex])) {
            saveByte2 = decodeTable[data[sIndex++]];
        } else {
            return null;
        }

        char saveChar2 = data[sIndex++];
        char saveChar3 = data[sIndex++];

        if (isBase64Char(saveChar2) && isBase64Char(saveChar3)) {
            saveByte3 = decodeTable[saveChar2];
            byte saveByte4 = decodeTable[saveChar3];

            out[dstIndex++] = (byte) ((saveByte1 << 2) | (saveByte2 >> 4));
            out[dstIndex++] = (byte) (((saveByte2 & 0xf) << 4) | ((saveByte3 >> 2) & 0xf));
            out[dstIndex++] = (byte) ((saveByte4 | (saveByte3 << 6)));
        } else if (isPadding(saveChar2) && isPadding(saveChar3)) {
            // With "==" only one byte is encoded, so the low four bits of the second char must be
            // zero. "TQ==" passes, since Q is 16, and gives (19 << 2) | (16 >> 4) = 77.
            if ((saveByte2 & 0xf) != 0) {
                return null;
            } else {
                // The result is trimmed to the bytes actually encoded instead of the full
                // blockCount * 3.
                byte[] t = new byte[(blockCount - 1) * 3 + 1];
                System.arraycopy(out, 0, t, 0, (blockCount - 1) * 3);
                t[dstIndex] = (byte) ((saveByte1 << 2) | (saveByte2 >> 4));
                out = t;
            }
        } else if (isBase64Char(saveChar2) && isPadding(saveChar3)) {
            saveByte3 = decodeTable[saveChar2];
            // With a single '=' two bytes are encoded, so the low two bits of the third char must
            // be zero.
            if ((saveByte3 & 3) != 0) {
                return null;
            } else {
                byte[] t = new byte[(blockCount - 1) * 3 + 2];
                System.arraycopy(out, 0, t, 0, (blockCount - 1) * 3);
                t[dstIndex++] = (byte) ((saveByte1 << 2) | (saveByte2 >> 4));
                t[dstIndex] = (byte) (((saveByte2 & 0xf) << 4) | ((saveByte3 >> 2) & 15));
                out = t;
            }
        } else {
            // A '=' followed by a data char, or any other pattern, is rejected.
            return null;
        }
        return out;
    }

    private static boolean isBase64Char(char c) {
        // Chars at or above 0x80 lie outside the table and are rejected before it is indexed.
        return c < 0x80 && decodeTable[c] != -1;
    }

    private static boolean isPadding(char c) {
        return c == '=';
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }
}
