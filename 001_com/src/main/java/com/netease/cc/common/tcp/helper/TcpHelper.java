/*
 * Tracks pending TCP requests and broadcast listeners, and routes incoming messages or timeouts to
 * their TcpResponseHandler callbacks. The send overloads pass outgoing data to the TcpHandler
 * given through setTcpHandler. When a response handler is supplied, they also record a TcpInfo
 * under a "tcp_<sid>_<cid>" key in a shared synchronized map. processTcpRecv matches received
 * messages against that map by context number, while a Timer started in the private constructor
 * checks every second for unicast entries past their deadline. Both paths hand their callbacks to
 * TcpResponseInvoker, and every change to the map holds the map's lock.
 */
package com.netease.cc.common.tcp.helper;

import androidx.annotation.NonNull;

import com.netease.cc.common.log.CLog;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.utils.StatReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * tcp事件分发
 */

public class TcpHelper {
    /**
     * Keyed by getKey, and each value is a synchronized list. Compound reads and edits lock on
     * this map, so the timer thread and callers see consistent lists. Only cancel(sid, cid) and
     * cancelAll remove keys; other removals can leave empty lists behind.
     */
    private final Map<String, List<TcpInfo>> mTcpInfoMap = Collections
            .synchronizedMap(new HashMap<String, List<TcpInfo>>());
    /**
     * Receives every transmitted message; innerSend passes isRequest as the negation of
     * isBroadcast and always passes isSync as true.
     */
    public interface TcpHandler {
        void send(int actSid, int actCid, int reqSid, int reqCid, JsonData jsonData, boolean isRequest,
                boolean isSync);
    }

    /**
     * One pending callback. contextNum pairs a request with its reply, and startTime with
     * specialTimeout drives the timeout check. Broadcast entries are never removed by a reply or a
     * timeout.
     */
    protected static class TcpInfo {
        String tag;
        boolean isBroadcast;
        int sid;
        int cid;
        int contextNum;
        boolean isRunBackground;
        TcpResponseHandler responseHandler;
        long startTime;
        int specialTimeout;
    }

    private static final boolean DEBUG = false;
    public static String LOG_TAG = "TcpEvent";

    private static volatile TcpHelper sInstance = null;

    /**
     * Default deadline in milliseconds, used for unicast entries whose specialTimeout is zero or
     * negative.
     */
    private static long TCP_TIME_OUT_DURATION = 10000;

    /**
     * Period of the timeout check in milliseconds; it is also the delay before the first check.
     */
    private static long TCP_TIME_OUT_CHECK_INTERVAL = 1000;

    private TcpResponseInvoker mResponseInvoker = new TcpResponseInvoker();

    private TcpHandler mTcpHandler = null;
    private Timer mTimeoutTimer = null;

    /**
     * getInstance creates only one instance, so a single Timer thread runs checkAllTimeout for all
     * entries.
     */
    private TcpHelper() {
        mTimeoutTimer = new Timer();
        mTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkAllTimeout();
            }
        }, TCP_TIME_OUT_CHECK_INTERVAL, TCP_TIME_OUT_CHECK_INTERVAL);
    }

    /**
     * Exceptions thrown by the handler are logged instead of propagating into the invoker.
     */
    private static void dispatchResponse(TcpInfo info, boolean isTimeout, JsonData data) {
        try {
            TcpResponseHandler responseHandler = info.responseHandler;
            if (responseHandler != null) {
                if (isTimeout) {
                    responseHandler.onTimeout(info.tag, info.sid, info.cid);
                } else {
                    responseHandler.onResponse(info.tag, info.sid, info.cid, data);
                }
            }
        } catch (Exception e) {
            CLog.e(LOG_TAG, e.toString(), Boolean.TRUE);
        }
    }

    private void callResponseHandler(final TcpInfo info, final boolean isTimeout, final JsonData data) {
        // The entry's isRunBackground flag tells TcpResponseInvoker how to run the dispatch.
        mResponseInvoker.post(info.isRunBackground, () -> dispatchResponse(info, isTimeout, data));
    }

    /**
     * Runs on the Timer thread. Expired entries are collected first and removed afterwards,
     * because removing them while iterating the lists would break the iterators.
     */
    private void checkAllTimeout() {
        synchronized (mTcpInfoMap) {
            List<TcpInfo> timeoutList = new ArrayList<TcpInfo>();
            long curTime = System.currentTimeMillis();
            Iterator<List<TcpInfo>> iterator = mTcpInfoMap.values().iterator();
            while (iterator.hasNext()) {
                List<TcpInfo> list = iterator.next();
                Iterator<TcpInfo> iterator2 = list.iterator();
                while (iterator2.hasNext()) {
                    TcpInfo info = iterator2.next();
                    if (isTimeout(curTime, info)) {
                        timeoutList.add(info);
                    }
                }
            }

            Iterator<TcpInfo> iterator3 = timeoutList.iterator();
            while (iterator3.hasNext()) {
                TcpInfo info3 = iterator3.next();
                info3.startTime = 0;
                // Each expired entry gets onTimeout once and is then unregistered, so a reply
                // arriving later no longer reaches that handler.
                callResponseHandler(info3, true, null);
                unregister(info3);
            }
        }
    }

    private void checkErrorReport(int sid, int cid, JsonData data) {
        // messages with sid 0x2001 are not reported
        if (sid != 0x2001) {
            StatReporter.reportTcpError(sid, cid, data);
        }
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static TcpHelper getInstance() {
        if (sInstance == null) {
            synchronized (TcpHandler.class) {
                if (sInstance == null) {
                    sInstance = new TcpHelper();
                }
            }
        }

        return sInstance;
    }

    private String getKey(int sid, int cid) {
        // For sid 3 and cid 7 the key is "tcp_3_7". Every entry for one pair shares a single list,
        // whatever its tag or context number.
        return "tcp_" + sid + "_" + cid;
    }

    private List<TcpInfo> getTcpInfoList(int sid, int cid) {
        String key = getKey(sid, cid);
        if (mTcpInfoMap.containsKey(key))
            return mTcpInfoMap.get(key);
        return null;
    }

    /**
     * doSend is false only for recvBroadcast, which registers a listener without transmitting. An
     * entry is registered whenever respHandler is non-null, even when no TcpHandler is set.
     */
    private void innerSend(String tag, int actSid, int actCid, int sid, int cid, int contextNum, JsonData jsonData,
                           boolean isRunBackground, boolean isBroadcast, TcpResponseHandler respHandler, boolean doSend,
                           int specialTimeout) {
        if (mTcpHandler != null && doSend) {
            mTcpHandler.send(actSid, actCid, sid, cid, jsonData, !isBroadcast, true);
        }
        if (null != respHandler) {
            TcpInfo info = new TcpInfo();
            info.tag = tag;
            info.sid = sid;
            info.cid = cid;
            info.contextNum = contextNum;
            info.isRunBackground = isRunBackground;
            info.responseHandler = respHandler;
            info.startTime = System.currentTimeMillis();
            info.isBroadcast = isBroadcast;
            info.specialTimeout = specialTimeout;
            register(info);
        }
    }

    /**
     * With specialTimeout 3000, an entry started at 1000 ms expires at the first check at or after
     * 4000 ms; with 0 it uses the 10000 ms default. Because checks run once a second, onTimeout
     * can come up to about a second late.
     */
    private boolean isTimeout(long curTime, TcpInfo info) {
        if (info.isBroadcast) {
            return false;
        }

        boolean isTimeout = false;
        long elapseation = curTime - info.startTime;
        if (info.specialTimeout > 0) {
            if (elapseation >= info.specialTimeout) {
                isTimeout = true;
            }
        } else {
            if (elapseation >= TCP_TIME_OUT_DURATION) {
                isTimeout = true;
            }
        }
        return isTimeout;
    }

    /**
     * Drops the whole list for the pair, including entries with any tag, and no callback is made.
     */
    public void cancel(int sid, int cid) {
        synchronized (mTcpInfoMap) {
            String key = getKey(sid, cid);
            if (mTcpInfoMap.containsKey(key)) {
                mTcpInfoMap.remove(key);
            }
        }
    }

    /**
     * Removes matching entries from every list but keeps the lists in the map; tag must be
     * non-null, since equals is called on it.
     */
    public void cancel(String tag) {
        synchronized (mTcpInfoMap) {
            List<TcpInfo> removeList = new ArrayList<TcpInfo>();
            Iterator<List<TcpInfo>> iterator = mTcpInfoMap.values().iterator();
            while (iterator.hasNext()) {
                List<TcpInfo> list = iterator.next();
                Iterator<TcpInfo> iterator2 = list.iterator();
                while (iterator2.hasNext()) {
                    TcpInfo info = iterator2.next();
                    if (tag.equals(info.tag)) {
                        removeList.add(info);
                    }
                }
                list.removeAll(removeList);
                removeList.clear();
            }
        }
    }

    /**
     * Discards every pending entry without calling onTimeout.
     */
    public void cancelAll() {
        synchronized (mTcpInfoMap) {
            mTcpInfoMap.clear();
        }
    }

    /**
     * Removes only the first entry with this tag for the pair; later duplicates stay registered.
     */
    public void cancelSingleTag(int sid, int cid, @NonNull String tag) {
        synchronized (mTcpInfoMap) {
            List<TcpInfo> tcpInfolist = getTcpInfoList(sid, cid);
            if (tcpInfolist == null || tcpInfolist.isEmpty()) {
                return;
            }
            Iterator<TcpInfo> iterator = tcpInfolist.iterator();
            while (iterator.hasNext()) {
                TcpInfo info = iterator.next();
                if (tag.equals(info.tag)) {
                    iterator.remove();
                    return;
                }
            }
            return;
        }
    }

    public void processTcpRecv(int sid, int cid, JsonData jsonData) {
        synchronized (mTcpInfoMap) {
            List<TcpInfo> tcpInfolist = getTcpInfoList(sid, cid);
            if (tcpInfolist == null || tcpInfolist.isEmpty()) {
                return;
            }

            List<TcpInfo> tcpListRemoveUnicastMsgCopy = new ArrayList<TcpInfo>();
            List<TcpInfo> tcpListDispatchResponse = new ArrayList<TcpInfo>();
            // Entries whose context number equals the received one are dispatched, and the unicast
            // ones among them are removed. Broadcast entries are dispatched whatever their number.
            // For example, a unicast entry with context 5 and a broadcast entry with context 0
            // both receive a message carrying 5, but only the unicast entry is removed.
            int recvContextNum = TcpContextHelper.getContextNum(jsonData, 0);
            Iterator<TcpInfo> iterator = tcpInfolist.iterator();
            while (iterator.hasNext()) {
                TcpInfo info = iterator.next();
                if (info.contextNum == recvContextNum) {
                    if (!info.isBroadcast) {
                        tcpListRemoveUnicastMsgCopy.add(info);
                    }
                    tcpListDispatchResponse.add(info);
                } else if (info.isBroadcast) {
                    tcpListDispatchResponse.add(info);
                }
            }

            Iterator<TcpInfo> itr = tcpListDispatchResponse.iterator();
            while (itr.hasNext()) {
                TcpInfo info = itr.next();
                callResponseHandler(info, false, jsonData);
            }

            // A context-0 message that reached no entry goes to checkErrorReport.
            if (recvContextNum == 0 && tcpListDispatchResponse.isEmpty()) {
                checkErrorReport(sid, cid, jsonData);
            }

            if (!tcpListRemoveUnicastMsgCopy.isEmpty()) {
                tcpInfolist.removeAll(tcpListRemoveUnicastMsgCopy);
            }
        }
    }

    /**
     * Registers a broadcast listener with context 0 and sends nothing. It stays until cancelled,
     * since broadcast entries never time out and are not removed by a reply.
     */
    public void recvBroadcast(String tag, int sid, int cid, boolean isRunBackground, TcpResponseHandler responseHandler) {
        innerSend(tag, 0, 0, sid, cid, 0, null, isRunBackground, true, responseHandler, false, 0);
    }

    /**
     * Creates the pair's list lazily. The same TcpInfo registered twice is stored twice and is
     * dispatched twice.
     */
    protected void register(TcpInfo info) {
        synchronized (mTcpInfoMap) {
            List<TcpInfo> list = getTcpInfoList(info.sid, info.cid);
            if (list == null) {
                String key = getKey(info.sid, info.cid);
                list = Collections.synchronizedList(new ArrayList<TcpInfo>());
                mTcpInfoMap.put(key, list);
            }
            list.add(info);
        }
    }

    public void send(String tag, int sid, int cid, JsonData jsonData,
                     boolean isRunBackground, TcpResponseHandler responseHandler) {
        // ignoreContext defaults to true, so the entry keeps context number 0 and matches replies
        // that carry 0.
        send(tag, sid, cid, jsonData, isRunBackground, true, responseHandler);
    }

    public void send(String tag, int sid, int cid, JsonData jsonData,
                     boolean isRunBackground, boolean ignoreContext, TcpResponseHandler responseHandler) {
        int contextNum = 0;
        // addContextNum supplies the stored number only when context is not ignored; otherwise it
        // stays 0.
        if (!ignoreContext) {
            contextNum = TcpContextHelper.addContextNum(sid, cid, jsonData);
        }

        innerSend(tag, sid, cid, sid, cid, contextNum, jsonData, isRunBackground, false, responseHandler, true, 0);
    }

    public void send(String tag, int actSid, int actCid, int sid, int cid, JsonData jsonData,
                     boolean isRunBackground, boolean ignoreContext, TcpResponseHandler responseHandler) {
        int contextNum = 0;
        // If jsonData wraps an envelope that has a "sid" key and a "data" object, the context
        // number is attached to the inner data object. actSid and actCid go to the TcpHandler,
        // while sid and cid key the pending entry.
        boolean hasData = jsonData != null && jsonData.mJsonData != null && jsonData.mJsonData.has("sid")
                && (jsonData.mJsonData.optJSONObject("data") != null);
        if (hasData) {
            if (!ignoreContext) {
                contextNum = TcpContextHelper.addContextNum(sid, cid, jsonData.mJsonData.optJSONObject("data"));
            }
        } else {
            if (!ignoreContext) {
                contextNum = TcpContextHelper.addContextNum(sid, cid, jsonData);
            }
        }


        innerSend(tag, actSid, actCid, sid, cid, contextNum, jsonData, isRunBackground, false, responseHandler, true, 0);
    }

    public void setTcpHandler(TcpHandler handler) {
        mTcpHandler = handler;
    }

    protected void unregister(TcpInfo info) {
        synchronized (mTcpInfoMap) {
            List<TcpInfo> list = getTcpInfoList(info.sid, info.cid);
            if (list != null) {
                // Only one occurrence is removed, and the list stays in the map even when emptied.
                if (list.contains(info)) {
                    list.remove(info);
                }
            }
        }
    }

    /**
     * Like the seven-argument send, but with a per-request deadline in milliseconds; zero or less
     * falls back to TCP_TIME_OUT_DURATION.
     */
    public void send(String tag, int sid, int cid, JsonData jsonData, boolean isRunBackground,
                     boolean ignoreContext, int specialTimeout, TcpResponseHandler responseHandler) {
        int contextNum = 0;
        if (!ignoreContext) {
            contextNum = TcpContextHelper.addContextNum(sid, cid, jsonData);
        }

        innerSend(tag, sid, cid, sid, cid, contextNum, jsonData, isRunBackground, false, responseHandler, true, specialTimeout);
    }
}
