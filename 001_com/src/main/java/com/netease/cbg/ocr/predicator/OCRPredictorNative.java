/*
 * Wraps a native OCR library. The constructor loads the shared library once per process, then
 * creates a native predictor from the model paths and thread settings in a ModelConfig and keeps
 * the returned handle. recognize passes a bitmap region to the native ocr call and decodes the
 * flat float array it returns into OcrTextBlock objects. checkEquipment forwards a name list to a
 * second native check. dispose releases the handle and zeroes it, so any native call made after
 * that receives handle 0.
 */
package com.netease.cbg.ocr.predicator;

import android.graphics.Bitmap;

import app.common.OcrLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

class OCRPredictorNative {
    /**
     * Zero means no native predictor; init sets it and dispose clears it.
     */
    private long nativeHandle;

    /**
     * Static so the load flag is shared by every instance and System.loadLibrary runs at most once
     * per process.
     */
    private static final AtomicBoolean nativeLoaded = new AtomicBoolean();

    public OCRPredictorNative(ModelConfig cfg) {
        nativeHandle = 0;
        loadNativeLibrary();
        nativeHandle = init(cfg.getModelPaths().getDetModelPath(),
                cfg.getModelPaths().getRecModelPath(),
                cfg.getModelPaths().getDictPath(),
                cfg.getModelPaths().getClsModelPath(),
                cfg.getModelPaths().getRnnModelPath(),
                cfg.getCpuThreadNum(),
                cfg.getThreadPriority(),
                "LITE_POWER_HIGH");
        OcrLog.verbose("OCRPredictorNative", "load success " + nativeHandle);
    }

    public static void loadNativeLibrary() throws RuntimeException {
        if (!nativeLoaded.get()) {
            // compareAndSet lets only one thread attempt the load. The flag is already true when
            // loading starts, so a failed load throws once and is not attempted again on later
            // calls.
            if (nativeLoaded.compareAndSet(false, true)) {
                try {
                    System.loadLibrary("cbg_model_native");
                } catch (Throwable e) {
                    throw new RuntimeException("Load libcbg_model_native.so failed, please check it exists in apk file.", e);
                }
            }
        }
    }

    protected native long init(String det_model_path,
                               String rec_model_path,
                               String dict_path,
                               String cls_model_path,
                               String rnn_model_path,
                               int cpu_threads,
                               int thread_priority,
                               String power_mode);

    protected native float[] ocr(long nativeHandle, Bitmap bitmap,
                                 int x, int y, int width, int height);

    protected native float equipCheck(long nativeHandle, List<String> weaponNames);

    protected native void release(long nativeHandle);

    /**
     * Reads one block body starting at index: a score, numPoints x/y pairs rounded to int pixels,
     * numCharIs character ids rounded to int, then height and angle. Example: numPoints 4 and
     * numCharIs 3 consume 1 + 8 + 3 + 2 = 14 floats.
     */
    private OcrTextBlock parseTextBlock(float[] results, int index, int numPoints, int numCharIs) {
        OcrTextBlock textBlock = new OcrTextBlock();
        textBlock.setScore(results[index]);
        index++;
        for (int i = 0; i < numPoints; i++) {
            int x = Math.round(results[index + i * 2]);
            int y = Math.round(results[index + i * 2 + 1]);
            textBlock.addPoint(x, y);
        }
        index += numPoints * 2;
        for (int i = 0; i < numCharIs; i++) {
            int charId = Math.round(results[index + i]);
            textBlock.addCharId(charId);
        }
        index += numCharIs;
        textBlock.setHeight(results[index]);
        textBlock.setAngle(results[index + 1]);
        return textBlock;
    }

    private ArrayList<OcrTextBlock> parseResults(float[] results) {
        ArrayList<OcrTextBlock> blocks = new ArrayList<>();
        int index = 0;
        // Each record is a two-float header (point count, id count) followed by the body, so the
        // step 3 + 2n + c + 2 counts 2 header floats, the score, 2n coordinates, c ids, height and
        // angle. With n=4 and c=3 the next record starts 16 floats later. An array that ends
        // partway through a record makes the reads run past its end.
        while (index < results.length) {
            int numPoints = Math.round(results[index]);
            int numCharIs = Math.round(results[index + 1]);
            OcrTextBlock textBlock = parseTextBlock(results, index + 2, numPoints, numCharIs);
            index += (3 + numPoints * 2 + numCharIs + 2);
            blocks.add(textBlock);
        }
        return blocks;
    }

    public void dispose() {
        // The zero check makes dispose idempotent: a second call finds handle 0 and does nothing.
        if (nativeHandle != 0) {
            release(nativeHandle);
            nativeHandle = 0;
        }
    }

    public ArrayList<OcrTextBlock> recognize(Bitmap croppedBitmap,
                                             int x, int y, int width, int height) {
        OcrLog.verbose("OCRPredictorNative", "begin to run image ");
        float[] findList = ocr(nativeHandle, croppedBitmap, x, y, width, height);
        return parseResults(findList);
    }

    public float checkEquipment(List<String> weaponNames) {
        return equipCheck(nativeHandle, weaponNames);
    }
}
