/*
 * Renders text as a PDF417 symbol into a BitMatrix sized to the requested width and height. encode
 * loads optional hints into a library PDF417 encoder, defaulting to error correction level 2 and
 * margin 30. encodeScaled then generates the codewords, picks an orientation and a whole-number
 * scale, and toBitMatrix copies the module rows into a bitmap padded by the margin. Formats other
 * than PDF_417 are rejected with IllegalArgumentException.
 */
package app.pdf417;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.pdf417.encoder.Compaction;

import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.Map;

public final class Pdf417Writer implements Writer {
    /**
     * The first matrix, 1 across and 4 down per module, is used only to compare orientation and
     * measure how many whole times the symbol fits; for larger scales the matrix is rebuilt from
     * the encoder.
     */
    private static BitMatrix encodeScaled(PDF417 encoder, String contents, int errorCorrectionLevel, int width, int height, int margin) throws WriterException {
        encoder.generateBarcodeLogic(contents, errorCorrectionLevel);
        byte[][] matrix = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
        boolean rotated;
        // Rotate when the requested area and the symbol differ in orientation.
        if(height > width != matrix[0].length < matrix.length) {
            matrix = rotate(matrix);
            rotated = true;
        } else {
            rotated = false;
        }

        // Scale is the smaller whole-number fit: width 400 and height 200 over a 100-column,
        // 40-row matrix give 4 and 5, so 4.
        int scale = width / matrix[0].length;
        int scaleY = height / matrix.length;
        if(scale >= scaleY) {
            scale = scaleY;
        }

        // At scale 1 or 0 the 1-by-4 matrix is kept as is; larger scales keep the 1:4 module shape
        // through scale << 2, and the rebuilt matrix is unrotated, so it is rotated again when
        // needed.
        if(scale > 1) {
            matrix = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale << 2);
            byte[][] result = matrix;
            if(rotated) {
                result = rotate(matrix);
            }

            return toBitMatrix(result, margin);
        } else {
            return toBitMatrix(matrix, margin);
        }
    }

    // Turns the matrix a quarter turn clockwise.
    private static byte[][] rotate(byte[][] matrix) {
        // The output swaps the counts, so a 2-row, 3-column input yields 3 rows of 2; cell
        // [row][column] moves to [column][rows - 1 - row].
        byte[][] rotated = (byte[][])Array.newInstance(Byte.TYPE, new int[]{matrix[0].length, matrix.length});

        for(int row = 0; row < matrix.length; ++row) {
            int rowCount = matrix.length;
            int columnCount = matrix[0].length;

            for(int column = 0; column < columnCount; ++column) {
                rotated[column][rowCount - row - 1] = matrix[row][column];
            }
        }

        return rotated;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        if(format == BarcodeFormat.PDF_417) {
            PDF417 encoder = new PDF417();
            int errorCorrectionLevel = 2;
            int margin = 30;
            // Each hint value is read through toString, so strings and boxed values both work;
            // compaction must be a Compaction constant's exact name, margin and error correction
            // must parse as integers, and the character set must be one Java knows, otherwise the
            // exception propagates.
            if(hints != null) {
                Object hint = EncodeHintType.PDF417_COMPACT;
                if(hints.containsKey(hint)) {
                    encoder.setCompact(Boolean.valueOf(hints.get(hint).toString()));
                }

                hint = EncodeHintType.PDF417_COMPACTION;
                if(hints.containsKey(hint)) {
                    encoder.setCompaction(Compaction.valueOf(hints.get(hint).toString()));
                }

                hint = EncodeHintType.PDF417_DIMENSIONS;
                if(hints.containsKey(hint)) {
                    hint = hints.get(hint);
                    // This hint must be a Dimensions instance, or the cast fails.
                    Dimensions dimensions = (Dimensions)hint;
                    encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
                }

                hint = EncodeHintType.MARGIN;
                if(hints.containsKey(hint)) {
                    margin = Integer.parseInt(hints.get(hint).toString());
                }

                hint = EncodeHintType.ERROR_CORRECTION;
                if(hints.containsKey(hint)) {
                    errorCorrectionLevel = Integer.parseInt(hints.get(hint).toString());
                }

                hint = EncodeHintType.CHARACTER_SET;
                if(hints.containsKey(hint)) {
                    encoder.setEncoding(Charset.forName(hints.get(hint).toString()));
                }
            }

            return encodeScaled(encoder, contents, errorCorrectionLevel, width, height, margin);
        } else {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        }
    }

    // Rows are written bottom-up, so the first row lands at the bottom inside the margin.
    private static BitMatrix toBitMatrix(byte[][] rows, int margin) {
        int width = rows[0].length;
        // The margin pads all four sides: margin 30 around a 10-row, 50-wide matrix gives a
        // 110-by-70 bitmap, and the rows are written from y = 39 up to y = 30.
        BitMatrix grid = new BitMatrix(width + margin * 2, rows.length + margin * 2);
        grid.clear();
        int y = grid.getHeight() - margin - 1;
        int row = 0;

        while(row < rows.length) {
            byte[] line = rows[row];

            for(int x = 0; x < rows[0].length; ++x) {
                // Only cells equal to 1 set a pixel; every other value leaves it clear.
                if(line[x] == 1) {
                    int column = x + margin;
                    grid.set(column, y);
                }
            }

            ++row;
            --y;
        }

        return grid;
    }
}
