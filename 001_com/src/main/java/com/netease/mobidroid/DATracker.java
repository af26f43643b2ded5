/*
 * A single tracker instance that turns each public call into a Message with an integer code and
 * posts it to a TrackerHandler. That handler runs on one shared background HandlerThread, so all
 * tracking work leaves the caller's thread and is handled in the order it was sent. enableTracker
 * creates the instance once; if the upload address is null or empty, the instance has no handler
 * and every message-sending method does nothing, though getDeviceId still works. The event helpers
 * build parameter maps and funnel into the eight-argument trackEvent, which wraps everything in
 * TrackEventData. The nested UncaughtExceptionHandler reports crashes through getInstance.
 */
package com.netease.mobidroid;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Mobidroid入口类，跟踪事件
 *
 */
public final class DATracker {

    // 启动线程
    private static final HandlerThread handlerThread = createHandlerThread(TrackerHandler.class.getSimpleName());
    // 单一实例
    private static DATracker instance = null;
    /**
     * Stays null when the constructor received a null context; getDeviceId passes it on unchanged.
     */
    private Context context = null;
    /**
     * Null whenever the context or upload address was missing; each sending method checks it
     * before posting.
     */
    private Handler handler;

    private DATracker(Context ctx, String uploadAddress, String appId, String channel,
                      boolean persist, boolean isDebug) {
        // A null context leaves both fields null, so the instance can only return itself.
        if (ctx == null) return;

        // The context is stored before the address check, so an instance without an upload address
        // can still serve getDeviceId.
        context = ctx;
        if (uploadAddress == null || uploadAddress.length() == 0) return;

        // Binding to the shared thread's looper makes handleMessage run on that background thread
        // rather than on the caller's.
        handler = new TrackerHandler(
                ctx, uploadAddress, appId, channel, handlerThread.getLooper(), persist, isDebug
        );
        // Message 0 is queued before any message a public method can send, so the handler always
        // processes it first.
        handler.sendMessage(handler.obtainMessage(0));
    }

    /**
     * The thread is started immediately so the constructor's getLooper() call has a looper to
     * return; it runs at background priority and is created when the class loads, even if tracking
     * is never enabled.
     */
    static HandlerThread createHandlerThread(String name) {
        // 后台优先级
        HandlerThread thread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        return thread;
    }

    /**
     * 启动所提供的服务，使用默认设置
     */
    public static DATracker enableTracker(Activity activity, String uploadAddress, String appId, String channel) {
        // Defaults are persist true and debug false.
        return enableTracker(activity, uploadAddress, appId, channel, true, false);
    }

    /**
     * 启动所提供的服务
     *
     * @param activity      当前的Activity
     * @param uploadAddress 上传日志地址
     * @param appId         Mobidroid申请的App Id
     * @param channel       指定的渠道
     * @param persist       是否保存或读取之前在本地记录的数据
     * @param isDebug       debug模式
     * @return 单例的DATracker
     */
    public static synchronized DATracker enableTracker(Activity activity, String uploadAddress, String appId,
                                                       String channel, boolean persist, boolean isDebug) {
        // Only the first call with a non-null activity creates the instance; later calls ignore
        // their arguments and return that same instance. A null activity before that returns null.
        // The method is synchronized so two racing callers cannot build two instances.
        if (instance == null && activity != null) {
            instance = new DATracker(activity.getApplicationContext(), uploadAddress, appId, channel, persist, isDebug);
        }
        return instance;
    }

    /**
     * 获取单例的DATracker
     */
    public static synchronized DATracker getInstance() {
        // Returns null until enableTracker has succeeded, so callers must allow for null.
        if (instance == null) {
            DATracker.class.getSimpleName();
        }
        return instance;
    }

    /**
     * 关闭统计功能
     */
    public final void close() {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(2));
        }
    }

    /**
     * 打开导流
     */
    public final void enableCampaign() {
        DATracker.class.getSimpleName();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(8));
        }
    }

    /**
     * 获取设备ID
     */
    public final String getDeviceId() {
        // Needs no handler, only the stored context.
        return device.id.DeviceIds.getDeviceId(context);
    }

    /**
     * 登录用户，用于识别是否互斥实验的用户
     *
     * @param userId 用户名或唯一ID
     */
    public final void loginUser(String userId) {
        // Like close or resume, nothing is sent without a handler.
        if (handler == null) return;
        // The user id travels as the message's obj with code 10 and is not checked for null here.
        handler.sendMessage(handler.obtainMessage(10, userId));
    }

    /**
     * 登出用户
     */
    public final void logoutUser() {
        if (handler == null) return;
        handler.sendMessage(handler.obtainMessage(11));
    }

    /**
     * Activity恢复
     */
    public final void resume() {
        // Posts code 5 with no payload.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(5));
        }
    }

    /**
     * 当前活动流数据是否自动上传
     *
     * @param flag true为自动上传；false需要手动调用上传接口，或建议的数据大小已达到
     */
    public final void setAutoUploadOn(boolean flag) {
        if (handler == null) return;
        // The flag is boxed because Message.obj holds only objects.
        handler.sendMessage(handler.obtainMessage(22, Boolean.valueOf(flag)));
    }

    /**
     * 设置位置
     *
     * @param dLatitude  纬度
     * @param dLongitude 经度
     */
    public final void setLocation(double dLatitude, double dLongitude) {
        if (handler == null) return;
        // Latitude and longitude are sent together as one Pair (first latitude, second longitude)
        // so the handler receives a single object.
        handler.sendMessage(
                handler.obtainMessage(
                        24, new Pair(Double.valueOf(dLatitude), Double.valueOf(dLongitude))
                )
        );
    }

    /**
     * Wi-Fi发送，允许3/4G网络开关
     */
    public final void setSendOnWifiOn(boolean flag) {
        if (handler == null) return;
        handler.sendMessage(handler.obtainMessage(23, Boolean.valueOf(flag)));
    }

    /**
     * 跟踪评论事件
     *
     * @param feature     评论的内容，如：105
     * @param contentType 评论来源
     */
    public final void trackComment(String feature, String contentType) {
        // Sent as "da_comment" with source 0 and empty categories; feature goes under "content"
        // and contentType under "from".
        Map params = new HashMap();
        params.put("content", feature);
        params.put("from", contentType);
        trackEvent("da_comment", 0, "", "", params);
    }

    /**
     * 跟踪事件
     *
     * @param eventId 事件名称，跟Mobidroid申请的字段名称，如：download
     */
    public final void trackEvent(String eventId) {
        // Source 0, empty categories and no parameter map.
        trackEvent(eventId, 0, "", "", null);
    }

    /**
     * 跟踪事件
     *
     * @param eventId       事件名称，跟Mobidroid申请的字段名称，如：download
     * @param wayToStartApp 事件来源
     */
    public final void trackEvent(String eventId, int wayToStartApp, double dLatitude, double dLongitude, String primeType, String subType, Map params) {
        // Location is collected asynchronously by default.
        trackEvent(eventId, wayToStartApp, dLatitude, dLongitude, primeType, subType, params, true);
    }

    /**
     * 跟踪事件
     *
     * @param eventId       事件名称，跟Mobidroid申请的字段名称，如：download
     * @param wayToStartApp 事件来源
     * @param aSync         异步采集位置 默认true
     */
    public final void trackEvent(String eventId, int wayToStartApp, double dLatitude, double dLongitude, String primeType, String subType, Map params, boolean aSync) {
        // A null or empty event id is dropped silently before anything is queued; every other
        // trackEvent overload ends here.
        if (eventId == null || eventId.length() == 0) {
            DATracker.class.getName();
            return;
        }

        // Without a handler the event is discarded; otherwise all eight values reach the handler
        // as one TrackEventData under code 4.
        if (handler != null) {
            TrackEventData data = new TrackEventData(
                    eventId, wayToStartApp, dLatitude, dLongitude, primeType, subType, params, aSync
            );
            handler.sendMessage(handler.obtainMessage(4, data));
        }
    }

    /**
     * 跟踪事件
     *
     * @param eventId       事件名称，跟Mobidroid申请的字段名称，如：download
     * @param wayToStartApp 事件来源
     * @param primeType     主分类
     * @param subType       子分类
     */
    public final void trackEvent(String eventId, int wayToStartApp, String primeType, String subType) {
        trackEvent(eventId, wayToStartApp, primeType, subType, null);
    }

    /**
     * 跟踪事件
     *
     * @param eventId       事件名称，跟Mobidroid申请的字段名称，如：download
     * @param wayToStartApp 事件来源
     * @param primeType     主分类
     * @param subType       子分类
     * @param params        参数集合
     */
    public final void trackEvent(String eventId, int wayToStartApp, String primeType, String subType, Map params) {
        // Coordinates of 0.0 are passed when the caller gives none.
        trackEvent(eventId, wayToStartApp, 0.0D, 0.0D, primeType, subType, params, true);
    }

    /**
     * 跟踪事件
     *
     * @param eventId   事件名称，跟Mobidroid申请的字段名称，如：download
     * @param primeType 主分类
     * @param subType   子分类
     */
    public final void trackEvent(String eventId, String primeType, String subType) {
        // Source defaults to 0 and the parameter map to null.
        trackEvent(eventId, 0, primeType, subType, null);
    }

    /**
     * 跟踪事件
     *
     * @param eventId   事件名称，跟Mobidroid申请的字段名称，如：download
     * @param primeType 主分类
     * @param subType   子分类
     * @param params    参数集合
     */
    public final void trackEvent(String eventId, String primeType, String subType, Map params) {
        trackEvent(eventId, 0, primeType, subType, params);
    }

    /**
     * 跟踪事件
     *
     * @param eventId 事件名称，跟Mobidroid申请的字段名称，如：download
     * @param params  参数集合
     */
    public final void trackEvent(String eventId, Map params) {
        // Source 0 with empty primary and sub categories.
        trackEvent(eventId, 0, "", "", params);
    }

    /**
     * 多级分类下的事件跟踪
     *
     * @param eventId     事件名称，跟Mobidroid申请的字段名称，如：download
     * @param waySource   事件来源
     * @param paramsArray 依次对应各分类键的值，超出部分忽略
     */
    public final void trackEventWithMultiCategories(String eventId, int waySource, String... paramsArray) {
        // Keys are paired with values by position; for example ("buy", 1, "10", "Books", "3")
        // gives eventId=buy, primeId=10, primeLabel=Books, subId=3, sent as "da_multi_cat" with
        // source 1. Any failure, including a null varargs array, is swallowed by the catch.
        try {
            Map map0 = new HashMap();
            map0.put("eventId", eventId);
            String categoryIds[] = {
                    "primeId", "primeLabel", "subId", "subLabel", "thirdId", "thirdLabel", "fourthId",
                    "fourthLabel", "fifthId", "fifthLabel"
            };
            int length = paramsArray.length;
            // More than ten values are cut to ten, so the extra ones are ignored instead of
            // indexing past categoryIds.
            if (length > categoryIds.length) {
                length = categoryIds.length;
            }
            for (int i = 0; i < length; i++) {
                map0.put(categoryIds[i], paramsArray[i]);
            }

            trackEvent("da_multi_cat", waySource, "", "", map0);

        } catch (Throwable t) {
            DATracker.class.getName();
        }
    }

    /**
     * 跟踪异常
     *
     * @param ex 异常信息
     */
    public final void trackException(Exception ex) {
        // ex is read without a null check and outside any try, so callers must pass a non-null
        // exception.
        Map map = new HashMap();
        map.put("name", ex.toString());
        map.put("reason", ex.getLocalizedMessage());
        trackEvent(
                "da_except", 0, 0.0D, 0.0D, "", "", map,
                false // 不采集地理信息
        );
    }

    /**
     * 跟踪异常的堆栈信息
     *
     * @param ex 异常信息
     */
    public final void trackExceptionWithCallstack(Exception ex) {
        // Unlike trackException, any failure here, including a null ex, is caught and ignored.
        try {
            Map map1 = new HashMap();
            map1.put("name", ex.toString());
            map1.put("reason", ex.getLocalizedMessage());
            // printStackTrace writes into a StringWriter so the full trace can be stored as one
            // "callstack" string.
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter, true);
            ex.printStackTrace(printWriter);
            printWriter.flush();
            stringWriter.flush();
            map1.put("callstack", stringWriter.toString());

            trackEvent(
                    "da_except", 0, 0.0D, 0.0D, "", "", map1,
                    false
            );

        } catch (Throwable t) {
            DATracker.class.getName();
        }
    }

    /**
     * 跟踪收藏事件
     *
     * @param featrue 收藏来源
     */
    public final void trackFavorite(String featrue) {
        // Recorded as "da_favorite" with the source under "from".
        Map map = new HashMap();
        map.put("from", featrue);
        trackEvent("da_favorite", 0, "", "", map);
    }

    /**
     * 通知任务完成
     *
     * @param taskId 任务名称
     */
    public final void trackOnMissionAccomplished(String taskId) {
        // The mission methods send the task id as obj: code 19 for begin, 20 for accomplished, and
        // 21 for failed.
        if (handler == null) return;
        handler.sendMessage(
                handler.obtainMessage(20, taskId)
        );
    }

    /**
     * 通知开始一个任务
     *
     * @param taskId 任务名称
     */
    public final void trackOnMissionBegan(String taskId) {
        if (handler == null) return;
        handler.sendMessage(
                handler.obtainMessage(19, taskId)
        );
    }

    /**
     * 通知任务失败
     *
     * @param taskId 任务名称
     * @param reason 失败的原因
     */
    public final void trackOnMissionFailed(String taskId, String reason) {
        if (handler == null) return;
        // A failure needs two values, so the task id and reason are sent together as a Pair.
        handler.sendMessage(
                handler.obtainMessage(21, new Pair(taskId, reason))
        );
    }

    /**
     * 跟踪界面访问
     *
     * @param screenName 界面的名称
     */
    public final void trackScreen(String screenName) {
        // The screen name goes as obj with code 25 and is not validated here.
        if (handler == null) return;
        handler.sendMessage(
                handler.obtainMessage(25, screenName)
        );
    }

    /**
     * 跟踪搜索事件
     *
     * @param keyword    关键字，如：105
     * @param resultType 搜索类型
     */
    public final void trackSearch(String keyword, String resultType) {
        // Sent as "da_search" with the keyword under "keyword" and resultType under "searchType".
        Map map = new HashMap();
        map.put("keyword", keyword);
        map.put("searchType", resultType);
        trackEvent("da_search", 0, "", "", map);
    }

    /**
     * 跟踪分享事件
     *
     * @param content     分享的内容，如：105
     * @param contentType 分享来源
     * @param to          分享到哪里
     */
    public final void trackShare(String content, String contentType, String to) {
        // Sent as "da_share" with the keys "content", "from" and "to".
        Map map = new HashMap();
        map.put("content", content);
        map.put("from", contentType);
        map.put("to", to);
        trackEvent("da_share", 0, "", "", map);
    }

    /**
     * 上传日志
     */
    public final void upload() {
        if (handler == null) return;
        // Code 3 with no payload requests an upload.
        handler.sendMessage(handler.obtainMessage(3));
    }

    /**
     * An immutable two-slot holder that lets one Message.obj carry two values, used here for
     * location and for mission failure.
     */
    final static class Pair {
        public final Object first;
        public final Object second;

        public Pair(Object first, Object second) {
            this.first = first;
            this.second = second;
        }
    }


    /**
     * 捕捉系统异常
     *
     */
    public static class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

        /**
         * Records the exception text, thread id, thread name and full stack trace as a "da_crash"
         * event without location collection. If getInstance() returns null, the resulting
         * exception is caught, so a crash before enableTracker is simply not reported.
         */
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            try {
                Map map1 = new HashMap();
                map1.put("name", ex.toString());
                map1.put("threadId", String.valueOf(thread.getId()));
                map1.put("threadName", thread.getName());
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter, true);
                ex.printStackTrace(printWriter);
                printWriter.flush();
                stringWriter.flush();
                map1.put("callstack", stringWriter.toString());

                DATracker.getInstance().trackEvent(
                        "da_crash", 0, 0.0D, 0.0D, "", "", map1,
                        false
                );

            } catch (Throwable t) {
                DATracker.class.getName();
            }
        }
    }

}
