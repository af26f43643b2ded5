package maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.Map;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import com.google.zxing.maxicode.decoder.Decoder;

/**
 * This implementation can detect and decode a MaxiCode in an image.
 */
public final class MaxiCodeReader implements Reader {

    private static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];

    private final Decoder decoder = new Decoder();

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    /**
     * Decodes a MaxiCode from a pure barcode image.
     *
     * @return the decoded result
     * @throws NotFoundException       if the PURE_BARCODE hint is missing or no MaxiCode is found
     */
    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
        throws NotFoundException, ChecksumException, FormatException {

        // Only pure barcode images are handled. Null hints, or hints without PURE_BARCODE, report
        // not found with no detection attempted.
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            throw NotFoundException.getNotFoundInstance();
        }

        BitMatrix bits = sampleGrid(image.getBlackMatrix());
        DecoderResult decoderResult = decoder.decode(bits, hints);
        // No result points are reported, because the grid is sampled from the whole enclosing
        // rectangle.
        Result result = new Result(decoderResult.getText(),
                decoderResult.getRawBytes(),
                EMPTY_POINTS,
                BarcodeFormat.MAXICODE);

        String ecLevel = decoderResult.getECLevel();
        // The error correction level is attached only when decoderResult.getECLevel() is non-null.
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }

        return result;
    }

    @Override
    public void reset() {
        // do nothing
    }

    /**
     * Samples the 30 x 33 module grid from the enclosing rectangle of a pure barcode image.
     */
    private static BitMatrix sampleGrid(BitMatrix image) throws NotFoundException {
        int[] enclosingRectangle = image.getEnclosingRectangle();
        // With no rectangle there is nothing to sample, so this reports not found.
        if (enclosingRectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        final int left = enclosingRectangle[0];
        final int top = enclosingRectangle[1];
        final int width = enclosingRectangle[2];
        final int height = enclosingRectangle[3];

        // The loops below must use these same 30 by 33 sizes.
        BitMatrix bits = new BitMatrix(30,
                33);
        for (int y = 0; y < 33; y++) {
            // This samples the middle of each row. With height 66, row 0 reads top + 1 and row 32
            // reads top + 65.
            int iy = top + (y * height + height / 2) / 33;
            // With width 60, x 0 reads left + 1 on even rows and left + 2 on odd rows.
            for (int x = 0; x < 30; x++) {
                // odd rows are shifted by half a module
                int ix = left +
                        (x * width + width / 2 + (y & 0x01) * width / 2) / 30;
                if (image.get(ix, iy)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

}
