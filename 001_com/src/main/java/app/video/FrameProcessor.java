package app.video;

/**
 * Per-frame texture hook; implementations return the texture ID that holds the result.
 */
public interface FrameProcessor extends com.netease.glfacedetect.video.cameraview.FrameProcessor {

    /**
     * 处理视频帧
     *
     * @param textureId  纹理ID
     * @param transform  纹理矩阵
     * @param w          帧宽
     * @param h          帧高
     * @return 处理后的纹理ID
     */
    int process(int textureId, float[] transform, int w, int h);

}
