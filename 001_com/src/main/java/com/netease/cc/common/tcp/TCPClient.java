package com.netease.cc.common.tcp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.cc.common.tcp.helper.EventAutoRegHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The live room's TCP client. The live-room server is the in-memory stand-in LiveServer: a request
 * goes to it and its reply is posted, on the main thread as a reply off the wire would be, as the
 * event class registered for the service (the SDK's event index, registered when the client is made),
 * and handed to the requests that wait on TcpHelper, whose requests the client sends. A request sent
 * off the main thread gets its reply after the wire's delay: TcpHelper sends before it waits on the
 * reply, so a reply posted at once could be handled before the sender waits for it.
 */
public class TCPClient {
    private static TCPClient instance;
    private final Map<Integer, Class<?>> messageEvents = new HashMap<>();
    private static final long WIRE_DELAY_MS = 50;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final java.util.concurrent.ScheduledExecutorService wire =
            java.util.concurrent.Executors.newSingleThreadScheduledExecutor();

    public static synchronized TCPClient getInstance(Context context) {
        if (instance == null) {
            instance = new TCPClient();
            EventAutoRegHelper.registerAll();
            com.netease.cc.common.tcp.helper.TcpHelper.getInstance().setTcpHandler(instance::send);
        }
        return instance;
    }

    /** Replies of service sid are posted as eventClass. */
    public synchronized void registMessageEvent(int sid, Class<?> eventClass) {
        messageEvents.put(sid, eventClass);
    }

    public void send(int actSid, int actCid, int sid, int cid, com.netease.cc.common.tcp.JsonData data,
                     boolean isRequest, boolean isSync) {
        JSONObject reply = LiveServer.answer(sid, cid, data.mJsonData);
        if (reply != null) {
            Runnable receive = () -> com.netease.cc.common.tcp.helper.TcpHelper.getInstance()
                    .processTcpRecv(sid, cid, JsonData.obtain(reply));
            if (Looper.myLooper() == Looper.getMainLooper()) {
                main.post(receive);
            } else {
                wire.schedule(() -> main.post(receive), WIRE_DELAY_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        }
        Class<?> eventClass;
        synchronized (this) {
            eventClass = messageEvents.get(sid);
        }
        if (reply == null || eventClass == null) {
            return;
        }
        try {
            Object event = eventClass.getConstructor().newInstance();
            eventClass.getField("cid").setInt(event, cid);
            eventClass.getField("result").setInt(event, reply.optInt("result"));
            eventClass.getField("mData").set(event, JsonData.obtain(reply));
            main.post(() -> EventBus.getDefault().post(event));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(eventClass + " is no reply event", e);
        }
    }
}
