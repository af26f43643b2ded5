/*
 * Reads PDF417 barcodes from a binary image: the library's detector finds sets of corner points,
 * and each set is decoded into a Result. decodeMultiple runs detection. For each set of eight
 * points it estimates the narrowest and widest codeword column width with minWidth and maxWidth,
 * and passes those bounds with points 4 to 7 to the scanning decoder. The public decode methods
 * ask for a single symbol and return the first result, or throw NotFoundException when none comes
 * back. The class has no fields, so reset has nothing to clear.
 */
package app.pdf417;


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

import com.google.zxing.common.DecoderResult;
import com.google.zxing.pdf417.PDF417ResultMetadata;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;
import com.google.zxing.pdf417.detector.Detector;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class Pdf417Reader implements Reader {
    // Missing points count as infinitely far apart so they never win the minimum.
    private static int distanceOrMax(ResultPoint first, ResultPoint second) {
        if(first != null && second != null) {
            return (int)Math.abs(first.getX() - second.getX());
        } else {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Each detected symbol becomes one Result carrying its text, raw bytes, all eight points and
     * error correction level; PDF417 extra metadata is attached only when the decoder supplied it.
     * A failure on any symbol throws out of the loop, so no partial array is returned.
     */
    private static Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean multiple) throws NotFoundException, FormatException, ChecksumException {
        ArrayList results = new ArrayList();
        PDF417DetectorResult detection = Detector.detect(image, hints, multiple);
        Iterator iterator = detection.getPoints().iterator();

        while(iterator.hasNext()) {
            ResultPoint[] points = (ResultPoint[])iterator.next();
            // Points 4 to 7 bound the codeword area, while the width limits come from horizontal
            // gaps between the outer points 0 to 3 and those inner ones.
            DecoderResult decoded = PDF417ScanningDecoder.decode(detection.getBits(), points[4], points[5], points[6], points[7], minWidth(points), maxWidth(points));
            Result result = new Result(decoded.getText(), decoded.getRawBytes(), points, BarcodeFormat.PDF_417);
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoded.getECLevel());
            PDF417ResultMetadata metadata = (PDF417ResultMetadata)decoded.getOther();
            if(metadata != null) {
                result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, metadata);
            }

            results.add(result);
        }

        return (Result[])results.toArray(new Result[results.size()]);
    }

    private static int maxWidth(ResultPoint[] points) {
        // Takes the largest of four horizontal gaps, with the 6–2 and 7–3 gaps scaled by 17/18;
        // gaps of 30, 36, 28 and a missing pair give max(30, 34, 28, 0) = 34.
        return Math.max(Math.max(distance(points[0], points[4]), distance(points[6], points[2]) * 17 / 18), Math.max(distance(points[1], points[5]), distance(points[7], points[3]) * 17 / 18));
    }

    private static int minWidth(ResultPoint[] points) {
        // Mirrors maxWidth with minimum and distanceOrMax; with every point present, gaps 30, 36,
        // 28 and 40 give min(30, 34, 28, 37) = 28.
        return Math.min(Math.min(distanceOrMax(points[0], points[4]), distanceOrMax(points[6], points[2]) * 17 / 18), Math.min(distanceOrMax(points[1], points[5]), distanceOrMax(points[7], points[3]) * 17 / 18));
    }

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, FormatException, ChecksumException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException, ChecksumException {
        // false asks the detector for one symbol only, and only results[0] is used.
        Result[] results = decodeMultiple(image, hints, false);
        if(results != null && results.length != 0 && results[0] != null) {
            return results[0];
        } else {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    // Missing points count as no distance so they never win the maximum.
    private static int distance(ResultPoint first, ResultPoint second) {
        if(first != null && second != null) {
            return (int)Math.abs(first.getX() - second.getX());
        } else {
            return 0;
        }
    }

    @Override
    public void reset() {
    }
}
