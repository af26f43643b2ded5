/*
 * Creates a 300×300 QR bitmap for a URL with QrCodeGenerator, then decodes it back with ZXing's
 * reader. The round trip checks both the requested size and that the encoded text survives
 * unchanged.
 */
package com.netease.cbg.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeGeneratorTest {

    @Test
    public void qrCodeBitmapReadsBackAsTheContent() throws Exception {
        String content = "https://xyq.cbg.163.com/equip?serverid=1&ordersn=2024";
        Bitmap bitmap = QrCodeGenerator.INSTANCE.createQrCode(RuntimeEnvironment.getApplication(), content, 300, 300);
        assertEquals(300, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());

        // getPixels fills the array row by row with a stride of the width, the ARGB layout
        // RGBLuminanceSource expects; 300×300 gives 90,000 ints.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white before QRCodeReader finds and
        // decodes the code; decode throws if no code is found, which fails the test.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        assertEquals(content, read);
    }
}
