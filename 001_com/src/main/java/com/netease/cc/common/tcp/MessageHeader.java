/*
 * Frames a JsonData message for the TCP link. The frame is little-endian: a 16-bit sid, a 16-bit
 * cid and a 32-bit composite flags word, then the MessagePack body. Bodies longer than 1024 bytes
 * are deflated, preceded by their compressed length, and marked with the low composite bit.
 * Reading takes two steps: unMarshalHeader fills sid, cid and composite and returns the buffer at
 * the body, then unMarshal uses the composite bit to decode it.
 */
package com.netease.cc.common.tcp;

import com.netease.cc.common.log.CLog;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class MessageHeader {

    /**
     * The low composite bit marks a deflated body.
     */
    private final static int COMPRESSED_MASK = 0x0001;

    /**
     * Used as the width of each 4-byte slot: the two shorts together, the composite int and the
     * compressed length int.
     */
    private final static int HDR_LEN = 4;
    private final static int MIN_COMPRESS_LEN = 1024;
    private final static int MAX_LEN_UNCOMPRESS = 1024 * 1024;

    public int mSid;
    public int mCid;
    public int mComposite;
    public JsonData mData;

    public MessageHeader() {
        mSid = 0;
        mCid = 0;
        mComposite = 0;
        mData = null;
    }

    public MessageHeader(int sid, int cid, int composite, JsonData data) {
        mSid = sid;
        mCid = cid;
        mComposite = composite;
        mData = data;
    }

    private ByteBuffer compress(byte[] bytes, int offset, int length) {
        // Sized to the input plus slack for incompressible data; for example, 2000 bytes gives
        // 2000 + 4 + 2 + 12 = 2018. A single deflate call with finish writes the whole stream.
        byte[] compressData = new byte[length + HDR_LEN + length / 1000 + 12];
        Deflater compresser = new Deflater();
        compresser.setInput(bytes, offset, length);
        compresser.finish();
        int compressedDataLength = compresser.deflate(compressData);
        compresser.end();
        // Copied into a buffer of exactly the compressed length, so its limit and backing array
        // both equal that length.
        ByteBuffer buffer = ByteBuffer.allocate(compressedDataLength);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(compressData, 0, compressedDataLength);
        ((Buffer) buffer).flip();
        return buffer;
    }

    /**
     * One buffer shared by every instance and every call; each uncompress clears and overwrites
     * it, so its contents are valid only until the next call.
     */
    private static ByteBuffer mUncompressedData = null;

    private static ByteBuffer uncompress(byte[] bytes) {
        if (null == mUncompressedData) {
            mUncompressedData = ByteBuffer.allocate(MAX_LEN_UNCOMPRESS);
            CLog.i("MessageHeader", "ByteBuffer.allocate 静态分配内存大小：%s", MAX_LEN_UNCOMPRESS);
            CLog.d("MessageHeader", "mUncompressedData.limit:%s, mUncompressedData.capacity:%s",
                    mUncompressedData.limit(), mUncompressedData.capacity());
        } else {
            ((Buffer) mUncompressedData).clear();
        }
        mUncompressedData.order(ByteOrder.LITTLE_ENDIAN);
        Inflater decompressor = new Inflater();
        decompressor.setInput(bytes, 0, bytes.length);
        int uncompressDataLength = 0;
        try {
            // Inflates into the 1 MiB backing array; output past that size is not produced. An
            // exception leaves the length at 0, so an empty buffer is returned.
            uncompressDataLength = decompressor.inflate(mUncompressedData.array());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((Buffer) mUncompressedData).position(uncompressDataLength);
        decompressor.end();
        ((Buffer) mUncompressedData).flip();
        return mUncompressedData;
    }

    public byte[] marshal() throws IOException {
        ByteBuffer msgBuffer;
        byte[] serialized = JsonData.marshal(mData);
        // For example, a 1500-byte body is deflated, while a 1024-byte body is sent as-is with the
        // bit cleared.
        if (serialized.length > MIN_COMPRESS_LEN) {
            mComposite |= COMPRESSED_MASK;
            ByteBuffer compressed = compress(serialized, 0, serialized.length);
            // Three 4-byte slots (sid and cid, composite, compressed length) followed by the
            // deflated bytes.
            msgBuffer = ByteBuffer.allocate(HDR_LEN + HDR_LEN + HDR_LEN + compressed.limit());
            msgBuffer.order(ByteOrder.LITTLE_ENDIAN);
            msgBuffer.putShort((short) mSid);
            msgBuffer.putShort((short) mCid);
            msgBuffer.putInt(mComposite);
            msgBuffer.putInt(compressed.limit());
            msgBuffer.put(compressed.array());
        } else {
            mComposite &= ~COMPRESSED_MASK;
            msgBuffer = ByteBuffer.allocate(HDR_LEN + HDR_LEN + serialized.length);
            msgBuffer.order(ByteOrder.LITTLE_ENDIAN);
            msgBuffer.putShort((short) mSid);
            msgBuffer.putShort((short) mCid);
            msgBuffer.putInt(mComposite);
            msgBuffer.put(serialized);
            ((Buffer) msgBuffer).flip();
        }
        // The backing array is always exactly the frame length, so the flip above does not change
        // the returned bytes.
        return msgBuffer.array();
    }

    @Override
    public String toString() {
        return "sid = " + Integer.toHexString(mSid) + " cid = " + mCid + " composite = " + mComposite + "  " + mData;
    }

    public void unMarshal(ByteBuffer buffer) throws IOException {
        byte[] data;
        // Relies on mComposite having been set by unMarshalHeader or by the caller beforehand.
        if ((mComposite & COMPRESSED_MASK) > 0) {
            int len = buffer.getInt();
            // Rejects a negative length or one longer than the bytes left in the frame before
            // allocating.
            if (len < 0 || len > buffer.remaining()) {
                throw new IOException("invalid compressed length: " + len);
            }
            data = new byte[len];
            buffer.get(data);
            ByteBuffer inflated = uncompress(data);
            // Copies the body out of the shared inflate buffer, up to its limit, before decoding.
            mData = JsonData.unMarshal(Arrays.copyOf(inflated.array(), inflated.limit()));
        } else {
            // An uncompressed body is everything after the header.
            data = new byte[buffer.remaining()];
            try {
                buffer.get(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mData = JsonData.unMarshal(data);
        }

    }

    public ByteBuffer unMarshalHeader(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Read as unsigned, 0 to 65535, so 0x8001 on the wire becomes 32769 even though marshal
        // writes it through a short cast.
        mSid = (int) (buffer.getShort() & 0xFFFF);
        mCid = (int) (buffer.getShort() & 0xFFFF);
        mComposite = buffer.getInt();
        return buffer;
    }


}
