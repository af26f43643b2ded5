/*
 * Picks a camera size for recording and derives a bit rate from it. A static initializer lowers
 * the maximum width and height to what the device's AVC encoders support. selectBestSize then
 * keeps landscape sizes at least 720 on both sides and drops those beyond the maxima. From those
 * it chooses the size whose long-to-short ratio is closest to the screen's height-to-width ratio,
 * and if that yields nothing it repeats the ratio match without the maxima.
 */
package app.video;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import app.face.DimensionUtils;

import com.netease.glfacedetect.video.cameraview.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoSizeUtil {
    /**
     * These start at 1920 by 1080 and are only ever lowered, by the static block; maxWidth holds
     * the long side and maxHeight the short side.
     */
    public static int maxWidth = 1920;
    public static int maxHeight = 1080;
    public static int defaultBitrate = 4608000;

    //在静态代码块里面获取硬件 AVC 编码器支持的最大分辨率
    static {
        int count = MediaCodecList.getCodecCount(); // 获取编解码器数量
        if (count > 0) {
            for (int index = 0; index < count; index++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(index);
                if (codecInfo == null || !codecInfo.isEncoder()) {//判断是否为编码
                    continue;
                }
                String[] codecTypes = codecInfo.getSupportedTypes();
                if (codecTypes == null || codecTypes.length == 0) {//编码格式为空
                    continue;
                }

                for (int codecIndex = 0; codecIndex < codecTypes.length; codecIndex++) {
                    String type = codecTypes[codecIndex];
                    if (type != null && type.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {//判断是否是"video/avc"
                        //获取该mime编码器所能支持的能力
                        MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
                        if (codecCapabilities != null && codecCapabilities.getVideoCapabilities() != null && codecCapabilities.getVideoCapabilities().getSupportedWidths() != null && codecCapabilities.getVideoCapabilities().getSupportedHeights() != null) {
                            int w = codecCapabilities.getVideoCapabilities().getSupportedWidths().getUpper();
                            int h = codecCapabilities.getVideoCapabilities().getSupportedHeights().getUpper();
                            // Each AVC encoder can only lower the limits, so with several encoders
                            // the smallest long and short sides win. For example, an encoder whose
                            // upper width and height are 1280 and 720 leaves maxWidth at 1280 and
                            // maxHeight at 720.
                            if (Math.max(w, h) < maxWidth) {
                                maxWidth = Math.max(w, h);
                            }
                            if (Math.min(w, h) < maxHeight) {
                                maxHeight = Math.min(w, h);
                            }
                        }
                    }
                }
            }
        }
    }

    public static int calcBitrate(Size picSize) {
        if (picSize == null) {
            return defaultBitrate;
        } else {
            // Integer arithmetic giving 4.5 times the pixel count: 1920 by 1080 gives 2073600 * 6
            // * 15 / 20 = 9331200, and the intermediate product 186624000 stays within int range.
            return picSize.getHeight() * picSize.getWidth() * 6 * 15 / 20;
        }
    }

    private static Size selectClosestSize(List<Size> picSizes) {
        try {
            float targetRatio = DimensionUtils.screenHeight / (float) DimensionUtils.screenWidth;
            List<Float> list = new ArrayList<>();
            Map<Float, Size> map = new HashMap<>();
            for (int i = 0; i < picSizes.size(); i++) {
                Size size = picSizes.get(i);
                float w = size.getWidth();
                float h = size.getHeight();
                if (w < h) {
                    float temp = w;
                    w = h;
                    h = temp;
                }
                // Dividing the longer side by the shorter makes the ratio the same for either
                // orientation.
                float ratio = w / h;
                float diff = Math.abs(ratio - targetRatio);
                // Sizes with an equal difference share one map key, so the later size in the list
                // wins.
                map.put(diff, size);
                list.add(diff);
            }
            float min = Collections.min(list);
            Size result = map.get(min);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps only sizes whose height is not above their width and whose sides are both at least
     * 720. For example, 1280x720 stays, while 1280x600 and 720x1280 are dropped.
     */
    private static List<Size> filterMinSize720(List<Size> picSizes) {
        if (picSizes == null) return picSizes;
        List<Size> sizeList = new ArrayList<>();
        for (int i = 0; i < picSizes.size(); i++) {
            Size bean = picSizes.get(i);
            if (bean.getHeight() <= bean.getWidth()) { //横屏
                if (!(bean.getHeight() < 720 || bean.getWidth() < 720)) {
                    sizeList.add(bean);
                }
            }
        }
        return sizeList;
    }

    /**
     * 功能：拿到屏幕长宽比最接近的分辨率
     * 支持竖屏
     */
    public static Size selectBestSize(List<Size> picSizes) {
        if (picSizes == null || picSizes.size() == 0) {
            return null;
        }
        List<Size> picSizeList = filterMinSize720(picSizes);
        if (picSizeList == null || picSizeList.size() == 0) {
            return null;
        }
        Size result = null;
        try {
            // Example: a 1080 by 2340 screen gives a target of about 2.167, so 1920x1080 (ratio
            // 1.778, diff 0.389) loses to 1440x720 (ratio 2.0, diff 0.167).
            float targetRatio = DimensionUtils.screenHeight / (float) DimensionUtils.screenWidth;
            List<Float> list = new ArrayList<>();
            Map<Float, Size> map = new HashMap<>();
            for (int i = 0; i < picSizeList.size(); i++) {
                Size size = picSizeList.get(i);
                float w = size.getWidth();
                if (w > maxWidth) {
                    continue;
                }
                float h = size.getHeight();
                if (h > maxHeight) {
                    continue;
                }
                if (w < h) { //竖屏时交换宽高，保证 w 为长边
                    float temp = w;
                    w = h;
                    h = temp;
                }
                float ratio = w / h;
                float diff = Math.abs(ratio - targetRatio);
                map.put(diff, size);
                list.add(diff);
            }
            // If every size exceeded the maxima, the list is empty, Collections.min throws, the
            // exception is caught and result stays null.
            float min = Collections.min(list);
            result = map.get(min);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result == null) { //兜底，返回长宽比最接近的选项
            // The fallback runs on the 720-filtered list without the encoder maxima, so it may
            // return a size larger than maxWidth or maxHeight.
            result = selectClosestSize(picSizeList);
        }
        return result;
    }
}
