/*
 * Picks face images out of a stream of camera frames and builds a report from them. The camera
 * callback c stores each frame's bytes and timestamp, and detectFace runs AIFaceSuite on that
 * latest frame, then passes the status to handleFrame. In mode 1 it collects passing frames, plus
 * up to three earlier status-15 frames, into frameMap and saves the passing frame as base.jpg. In
 * mode 3 it keeps the best-scoring passing frames in per-phase priority queues, each bounded by
 * topK and limited to the time window set by startQueue and endQueue. File saves and deletions are
 * posted to workHandler and counted in pendingTasks. Once finish was called and that count is
 * zero, processResults trims the queues, drops duplicate images by file hash, fills selectedFrames
 * and posts SaveResultTask.
 */
package app.face;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;

import com.netease.aoe.AIFaceSuite;
import com.netease.aoe.FaceQualityParams;
import com.netease.aoe.FaceStatus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import logging.CbgLog;
import model.FaceConfig;
import model.FaceReport;
import model.FrameEntry;
import model.ImageEntry;
import model.ImageInfo;

public class FaceRecognizeHelper implements com.netease.glfacedetect.video.cameraview.PictureListener {

    /**
     * Root for all files this class writes: captured images go under origin/, next to the JSON and
     * zip paths that hasFaceInfos checks.
     */
    private static final String FACE_INFO_DIR = FileUtil.getCacheRoot() + "/face_infos/";
    private AIFaceSuite faceSuite;
    /**
     * Set by detectFace from its width argument, while frameWidth takes the height argument,
     * matching the height, width order handed to faceDetectStatus.
     */
    int frameHeight;  // 摄像头采集的宽和高
    int frameWidth;
    boolean mirrored; //是否镜像画面
    FaceReport report;
    ResultCallback resultListener;
    Handler uiHandler;
    private Handler workHandler;
    /**
     * Overwritten from face_action_mask on every detectFace call; handleFrame does nothing for
     * values other than 1 and 3.
     */
    private int mode; //1 静态测试  3 动画测试
    /**
     * Replaced by a new object on each camera callback, so detectFace always works on the most
     * recent frame.
     */
    private FrameData frame = new FrameData(this);
    private boolean enableTracking = false;
    /**
     * The same map instance is referenced by report.frames, so later puts and clears show up in
     * the report without copying.
     */
    private Map<String, FrameEntry> frameMap = new HashMap<String, FrameEntry>(); //挑选的所有帧数据

    /**
     * Filled only by processResults, keyed by the image number parsed from the file name; it is
     * the same instance as report.selectedFrames.
     */
    private Map<String, ImageEntry> selectedFrames = new HashMap<String, ImageEntry>();
    /**
     * Starts at 1 but is reset to 0 on a failing mode-1 frame and on release, so later keys then
     * start at "0".
     */
    private int frameIndex = 1;
    /**
     * Holds at most three status-15 frames waiting to be written once a frame passes.
     */
    private Queue<FrameEntry> recentFrames = new LinkedList<FrameEntry>(); //最近的帧
    /**
     * Supplies the file name number in mode 3, and grows for every in-window passing frame even
     * when the image is not kept, so numbers can skip.
     */
    private int imageCounter = 1; //挑选数目计数器

    /**
     * Raised before each save or delete is posted; processResults does nothing while it is
     * nonzero.
     */
    AtomicInteger pendingTasks = new AtomicInteger();
    /**
     * One queue per phase; the last element is the current queue used by detectFace and endQueue.
     */
    private List<PriorityQueue> queues = new ArrayList<PriorityQueue>();

    private AtomicBoolean finishRequested = new AtomicBoolean(false);
    private long startTime = 0L;
    /**
     * Hashes of images already accepted by processResults, shared across all queues so the same
     * picture is kept only once.
     */
    private List<String> savedHashes = new ArrayList<String>();
    private FaceConfig config;
    private FaceQualityParams qualityParams;
    /**
     * Keys are the queue objects themselves, and PriorityQueue uses identity equality, so each
     * queue maps to its own window.
     */
    public Map<PriorityQueue, TimeRange> queueTimers = new HashMap<PriorityQueue, TimeRange>();//时间对
    // 原始图片路径
    final String originDir = FACE_INFO_DIR + "origin/";
    final String infoJsonPath = originDir + "face_infos.json";
    final String infoZipPath = FACE_INFO_DIR + "face_infos.zip";

    /**
     * The origin directory is emptied at construction so files from earlier sessions don't mix
     * with this session's images.
     */
    public FaceRecognizeHelper(Context context, Handler uiHandler, Handler workHandler) {
        this.faceSuite = new AIFaceSuite(context);
        this.uiHandler = uiHandler;
        this.workHandler = workHandler;

        initReport();
        clearOriginDir();
    }

    private int getTopK() {
        // With no config this returns 0, which turns off image selection in mode 3.
        return (config != null) ? config.topK : 0;
    }

    private void initReport() {
        report = new FaceReport();
        // The pattern has minute resolution, so two reports made within the same minute get the
        // same time string.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.getDefault());//设置日期格式
        Date date = new Date(System.currentTimeMillis());
        report.time = df.format(date);
        report.reportType = 2;
        report.osVersion = SystemVersion.getReleaseVersion();
        report.model = Build.MODEL;
        report.sdkVersion = getSdkVersion();
        report.frames = frameMap;
        report.selectedFrames = selectedFrames;
    }

    private void clearOriginDir() {
        try {
            // Failures are only printed; construction continues even if old files remain.
            FileUtil.deleteRecursive(new File(originDir), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理每一帧图片
     *
     * @param status          AIFaceSuite对象返回的状态码
     * @param data            byte[]、图像对应的字节数组
     * @param landmarks       landmarks
     * @param imageInfo       imageInfo
     * @param queue
     * @param checkTime
     * @param frameTimeStamps
     */
    private void handleFrame(FaceStatus status, byte[] data, float[] landmarks, ImageInfo imageInfo, PriorityQueue queue, boolean checkTime, long frameTimeStamps) {
        if (mode == 1) { //静态测试
            // Status 0 or 20 counts as a pass: buffered frames are written first, in arrival
            // order, then the current one. With three buffered frames and frameIndex 1, the keys
            // are "1" to "3", the current frame gets "4", and frameIndex ends at 5.
            if (status.current_face_status == 0 || status.current_face_status == 20) { //通过时把缓存的帧和当前帧写入
                for (FrameEntry entry : recentFrames) {
                    frameMap.put(frameIndex + "", entry);
                    frameIndex++;
                }
                recentFrames.clear();

                float[] flipLandmarks = flipLandmarks(status);
                frameMap.put(frameIndex + "", new FrameEntry(status, flipLandmarks, landmarks));
                frameIndex++;

                // The format string has no placeholder, so the name is always base.jpg; each later
                // pass overwrites that file and replaces report.baseImage.
                ImageEntry bean = new ImageEntry(String.format("base.jpg", imageCounter + ""), imageInfo, status, flipLandmarks, landmarks, 0);
                saveImage(bean, data);
                report.baseImage = bean;
            } else if (status.current_face_status != 15) { //非通过时重制
                // Any status other than 0, 20 or 15 discards everything collected so far.
                frameIndex = 0;
                recentFrames.clear();
                frameMap.clear();
            } else {
                //状态15时缓存最近的帧
                if (!recentFrames.isEmpty() && recentFrames.size() > 2) {
                    // Drops the oldest frame when three are held, keeping the buffer at three
                    // after the add.
                    recentFrames.poll();
                }
                float[] flipLandmarks = flipLandmarks(status);
                recentFrames.add(new FrameEntry(status, flipLandmarks, landmarks));
            }
        } else if (mode == 3) { //动画检测
            // 只监测通过和上一次的分数
            if (getTopK() > 0) {
                // A frame counts only with status 0 and a timestamp inside the current queue's
                // window.
                if (status.current_face_status == 0 && checkTime) {
                    // 挑选分数最高的图，如果从第一帧就通过，则此处选择排在前面的
                    Log.d("人脸识别_动画_时间戳", "当前使用的时间戳" + frameTimeStamps + "" + queues.indexOf(queue) + "" + status.face_score);
                    // The queue fills up to topK entries. After that, a new frame replaces the
                    // queue head only when its score is strictly higher; on a tie the older image
                    // stays. For example, with topK 3 and a head score of 0.6, a frame scoring 0.7
                    // evicts the head and its file is deleted.
                    if (queue.size() < getTopK()) {
                        float[] flipLandmarks = flipLandmarks(status);
                        // The last argument is the number of milliseconds elapsed since
                        // setStartTime.
                        ImageEntry bean = new ImageEntry(String.format("%s.jpg", imageCounter + ""), imageInfo, status, flipLandmarks, landmarks, (System.currentTimeMillis() - startTime));
                        queue.add(bean);
                        saveImage(bean, data);
                    } else {
                        if (((ImageEntry) queue.peek()).score < status.face_score) {
                            float[] flipLandmarks = flipLandmarks(status);
                            ImageEntry bean = new ImageEntry(String.format("%s.jpg", imageCounter + ""), imageInfo, status, flipLandmarks, landmarks, (System.currentTimeMillis() - startTime));
                            ImageEntry poll = (ImageEntry) queue.poll();
                            deleteImage(poll);
                            queue.add(bean);
                            saveImage(bean, data);
                        }
                    }
                    imageCounter++;
                }
            }
        }

    }

    /**
     * @param item 待删除的图片项
     */
    private void deleteImage(ImageEntry item) {
        if (item == null) {
            return;
        }
        // The count is raised before posting, so processResults cannot start while this deletion
        // is still queued.
        pendingTasks.incrementAndGet();
        CbgLog.debug("FaceRecognizeHelper", "删除前一图片：" + pendingTasks.get());
        String path = item.name;
        workHandler.post(new DeleteFileTask(this, path));
    }

    /**
     * @param item 待保存图片项
     */
    private void saveImage(ImageEntry item, byte[] data) {
        // Nothing is posted or counted for null data, yet the caller still keeps the entry in its
        // queue or report.
        if (data == null) {
            CbgLog.error("FaceRecognizeHelper", "frame data null");
            return;
        }
        pendingTasks.incrementAndGet();
        String path = item.name;
        workHandler.post(new SaveFrameTask(this, path, data));
    }

    /**
     * 检查是否有人脸信息
     */
    final boolean hasFaceInfos() {
        // Returns true only when both the JSON file and the zip file exist and are non-empty, and
        // at least one of the two maps has content.
        File file = new File(infoJsonPath);
        if (!file.exists() || file.length() == 0) {
            CbgLog.debug("FaceRecognizeHelper", "save : " + file.getAbsolutePath() + ",length == 0");
            return false;
        }

        file = new File(infoZipPath);
        if (!file.exists() || file.length() == 0) {
            CbgLog.debug("FaceRecognizeHelper", "save : " + file.getAbsolutePath() + ",length == 0");
            return false;
        }

        return !frameMap.isEmpty() || !selectedFrames.isEmpty();
    }

    /**
     * 旋转180度,nv21专用
     *
     * @param data  nv21数据
     * @param width
     * @param handle
     */
    final byte[] flipNv21(byte[] data, int width, int handle) {
        // Reverses the Y plane byte by byte, then reverses the order of the interleaved two-byte
        // chroma pairs while keeping the byte order inside each pair. With width 4 and handle 2,
        // the Y output is bytes 7 down to 0, followed by the pairs (10,11) and (8,9). The input
        // must hold at least width*handle*3/2 bytes.
        int k = 0;
        int length = width * handle;
        byte[] ans = new byte[length * 3 / 2];
        for (int i = (length - 1); i >= 0; i--) {
            ans[k++] = data[i];
        }
        for (int j = length * 3 / 2 - 1; j >= length; j -= 2) {
            ans[k++] = data[j - 1];
            ans[k++] = data[j];
        }
        return ans;
    }

    /**
     * 人脸角点数据坐标系调换
     *
     * @param status
     */
    private float[] flipLandmarks(FaceStatus status) {
        // Each (x, y, z) triple becomes (1 - y, x, z); for example (0.2, 0.7, 0.5) maps to (0.3,
        // 0.2, 0.5). The method returns null when the status has no landmarks.
        float[] landmarks = null;

        if (status.face_landmarks != null) {
            landmarks = new float[status.face_landmarks.length];
            for (int i = 0; i < status.face_landmarks.length / 3; i++) {
                if (i * 3 >= status.face_landmarks.length || i * 3 + 1 >= status.face_landmarks.length || i * 3 + 2 >= status.face_landmarks.length) {
                    continue;
                }
                // 坐标系调换
                landmarks[i * 3] = 1 - status.face_landmarks[i * 3 + 1];
                landmarks[i * 3 + 1] = status.face_landmarks[i * 3];
                landmarks[i * 3 + 2] = status.face_landmarks[i * 3 + 2];
            }
        }

        return landmarks;
    }

    /**
     * 旋转90度
     */
    final byte[] rotateNv21(byte[] imgView1, int imageWidth, int imageHeight) {
        // 旋转Y
        int k = 0;
        // The Y output is built from source columns taken right to left, each read from the bottom
        // row up, because the index reduces to (imageHeight-1-j)*imageWidth + i. With width 4 and
        // height 2, the output starts 7, 3, 6, 2.
        byte[] ans = new byte[imageWidth * imageHeight * 3 / 2];
        int startPos = (imageHeight - 1) * imageWidth;
        for (int i = imageWidth - 1; i >= 0; i--) {
            int tempStartPos = startPos + (i * 2);
            for (int j = 0; j < imageHeight; j++) {
                ans[k] = imgView1[tempStartPos - j * imageWidth - i];
                k++;
            }
        }
        int uvHeight = imageHeight >> 1; // uv数据高为y数据高的一半
        int y_offset = imageWidth * imageHeight;
        // 旋转U， UV交错的，一次for循环增加两个byte。
        for (int i = imageWidth - 1; i > 0; i -= 2) {
            // This works the same way for the chroma plane, copying the pair at columns i-1 and i
            // from the last chroma row upward, so the output keeps the chroma byte order.
            int tempStartPos = y_offset + i * 2 + (uvHeight - 1) * imageWidth;
            for (int j = 0; j < uvHeight; j++) {
                ans[k++] = imgView1[tempStartPos - j * imageWidth - i - 1];
                ans[k++] = imgView1[tempStartPos - j * imageWidth - i];
            }
        }
        return ans;
    }

    public PriorityQueue createQueue() {
        // How the queue orders its entries depends on ScoreComparator; handleFrame treats the head
        // as the entry to evict first.
        return new PriorityQueue<ImageEntry>(8, new ScoreComparator(this));
    }

    public String getSdkVersion() {
        return faceSuite != null ? faceSuite.getVersion() : "";
    }

    public void startQueue() {
        PriorityQueue priorityQueue = createQueue();
        TimeRange timeRange = new TimeRange(this);
        // The window opens 10 ms after now. Until endQueue sets endTime, checkTimestamp treats an
        // endTime of 0 as an open window. Camera timestamps must use the same millisecond clock
        // for these comparisons to work.
        timeRange.startTime = System.currentTimeMillis() + 10;
        queueTimers.put(priorityQueue, timeRange);
        Log.d("人脸识别_动画_时间戳", queueTimers.size() + "," + timeRange.startTime + "," + timeRange.endTime);
        queues.add(priorityQueue);
    }

    public void endQueue() {
        // If no queue exists yet, getCurrentQueue creates one that has no time range, so nothing
        // is updated.
        PriorityQueue priorityQueue = getCurrentQueue();
        TimeRange timeRange = queueTimers.get(priorityQueue);
        if (timeRange != null) {
            timeRange.endTime = System.currentTimeMillis() + 10;
            Log.d("人脸识别_动画_时间戳", queueTimers.size() + "," + timeRange.startTime + "," + timeRange.endTime);
        }
    }

    public void release() {
        if (faceSuite != null) {
            faceSuite.release();
        }
        // queues, queueTimers and pendingTasks are left untouched, and the counters go back to 0
        // instead of their initial 1.
        recentFrames.clear();
        frameMap.clear();
        selectedFrames.clear();

        imageCounter = 0;
        frameIndex = 0;
        savedHashes.clear();
    }

    public void finish() {
        // Only raises the flag; processResults does the final work the next time it is called with
        // no pending tasks.
        finishRequested.set(true);
    }

    /**
     * 检测画面中的人脸
     *
     * @param rgb              rgb值
     * @param width            图像宽
     * @param height           图像高
     * @param imageFormat      图像格式
     * @param mirrored         图片是否翻转
     * @param landmarks        人脸特征点
     * @param mask_status      mask_status
     * @param face_action_mask face_action_mask
     * @param imageInfo        imageInfo
     * @return AIFaceSuite对象返回的状态码
     */
    public int detectFace(int rgb, int width, int height, int imageFormat, boolean mirrored,
                          float[] landmarks, boolean mask_status, int face_action_mask, ImageInfo imageInfo) {
        // The queue is taken before detection, which creates a default queue with no time range if
        // none exists; frames checked against it never pass the time check.
        PriorityQueue queue = getCurrentQueue();
        this.mode = face_action_mask;
        this.frameHeight = width;
        this.frameWidth = height;
        FrameData frame = this.frame;
        // The time check uses the camera timestamp of the frame, not the time of this call.
        boolean validTimeRange = checkTimestamp(queue, frame.timestamp);
        byte[] data = frame.data;
        FaceStatus status = faceSuite.faceDetectStatus(rgb, data, height, width, imageFormat, mirrored,
                landmarks, mask_status, enableTracking);
        this.mirrored = mirrored;
        handleFrame(status, data, landmarks, imageInfo, queue, validTimeRange, frame.timestamp);
        return status.current_face_status;
    }

    @Override
    public void c(com.netease.glfacedetect.video.cameraview.CameraView c, byte[] data, long timestamp) {
        // A new object is used here rather than mutating the old one, so a detectFace call already
        // holding the previous frame keeps a matching pair of data and timestamp.
        FrameData frame = new FrameData(this);
        this.frame = frame;
        frame.data = data;
        frame.timestamp = timestamp;
    }

    public void setImageSize(int width, int height) {
        report.width = width;
        report.height = height;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setResultListener(ResultCallback resultListener) {
        this.resultListener = resultListener;
    }

    public void setConfig(FaceConfig config) {
        // A null config leaves the earlier settings in place.
        if (config == null) {
            return;
        }
        this.config = config;
        qualityParams = new FaceQualityParams();
        int face_action = config.faceAction;
        if (face_action != FaceConfig.ACTION_NONE) {
            // A faceAction of -1 also turns tracking on; enableTracking is never turned off here.
            if (face_action == -1) {
                enableTracking = true;
            }
            qualityParams.currentFaceAction = face_action;
        }
        // A topK of -1 leaves sendImageTopK unset, and getTopK then returns -1, which disables
        // selection in handleFrame.
        if (config.topK != -1) {
            qualityParams.sendImageTopK = config.topK;
        }

        faceSuite.setFaceParamsV1(config.toFaceParamsV1());
    }

    public void setEnableTracking(boolean enableTracking) {
        this.enableTracking = enableTracking;
    }

    public boolean checkTimestamp(PriorityQueue queue, long currentTime) {
        TimeRange range = queueTimers.get(queue);
        if (range == null) {
            return false;
        }

        // With start 1000 and end 0, any time after 1000 passes. With end 2000, only times
        // strictly between 1000 and 2000 pass. An end at or below the start never passes.
        if (range.endTime == 0 && range.startTime < currentTime) {
            Log.d("人脸识别_动画_时间戳", "验证时间成功1," + currentTime);
            return true;
        } else if (range.endTime > range.startTime && currentTime > range.startTime && currentTime < range.endTime) {
            Log.d("人脸识别_动画_时间戳", "验证时间成功2," + currentTime);
            return true;
        }

        return false;
    }

    public void processResults() {
        // This runs only after finish and after every posted save or delete has finished;
        // otherwise the call does nothing.
        if (pendingTasks.get() == 0 && finishRequested.get()) {
            report.selectedKeys = new ArrayList<String>();
            // Only an empty leading queue is removed, so the one-image rule for the first queue
            // applies to the first queue that has images.
            if (queues != null && !queues.isEmpty() && (queues.get(0) == null || queues.get(0).size() == 0)) {
                queues.remove(0);
            }

            for (int i = 0; i < queues.size(); i++) {
                // The copy follows PriorityQueue's iterator, which is not in sorted order.
                List<ImageEntry> sorted = new ArrayList<ImageEntry>(queues.get(i));
                List<Pair<String, ImageEntry>> list = new ArrayList<Pair<String, ImageEntry>>();

                for (ImageEntry linkedHashMap : sorted) {
                    CbgLog.debug("FaceRecognizeHelper", "lightingInfo : " + linkedHashMap.name + linkedHashMap.score);
                    try {
                        // "12.jpg" gives the key "12"; a name that doesn't parse as a number, such
                        // as base.jpg, is skipped after printing the stack trace.
                        int key = Integer.parseInt(linkedHashMap.name.replaceAll("\\.jpg", ""));
                        list.add(new Pair<String, ImageEntry>(key + "", linkedHashMap));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 头和尾队列中只放置一张
                if (i == 0 || i == queues.size() - 1) {
                    if (list.size() > 1) {
                        Pair<String, ImageEntry> best = list.get(0);
                        for (int j = 1; j < list.size(); j++) {
                            Pair<String, ImageEntry> pair = list.get(j);
                            deleteImage(pair.second);
                        }
                        list.clear();
                        list.add(best);
                    }
                }
                // 截取队列最多只获取5个
                if (list.size() > 5) {
                    // Only one entry is removed, so seven entries become six, not five.
                    Pair<String, ImageEntry> remove = list.remove(0);
                    deleteImage(remove.second);
                }
                List<Pair<String, ImageEntry>> remove = new ArrayList<Pair<String, ImageEntry>>();
                for (Pair<String, ImageEntry> pair : list) {
                    // Hashing is reliable here because pendingTasks was zero, so every save has
                    // finished. A null hash from a failed read is stored like any other, so later
                    // failed reads count as duplicates.
                    String md5 = Md5Helper.fileMd5(originDir + pair.second.name);
                    if (savedHashes.contains(md5)) {
                        remove.add(pair);
                    } else {
                        savedHashes.add(md5);
                    }
                }
                if (remove.size() > 0) {
                    list.removeAll(remove);
                    for (int j = 0; j < remove.size(); j++) {
                        if (remove.get(j) != null && remove.get(j).second != null) {
                            deleteImage(remove.get(j).second);
                            Log.d("", remove.get(j).second.name + "");
                        }
                    }
                }
                for (Pair<String, ImageEntry> pair : list) {
                    try {
                        selectedFrames.put(pair.first, pair.second);
                        report.selectedKeys.add(pair.first);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Handler runs its posts in order, so this task runs after the deletions posted during
            // this call.
            workHandler.post(new SaveResultTask(this));
        }
    }

    public int getCurrentFaceAction() {
        return qualityParams != null ? qualityParams.currentFaceAction : -1;
    }

    public PriorityQueue getCurrentQueue() {
        // A queue created here has no TimeRange, so its frames are never selected until startQueue
        // adds a timed queue.
        if (queues.size() == 0) {
            queues.add(createQueue());
        }

        return queues.get(queues.size() - 1);
    }

    public int getFps() {
        // 30 is used when no config has been set.
        return config != null ? config.fps : 30;
    }
}
