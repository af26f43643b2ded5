/*
 * Queues in-app notification banners and shows one at a time through a pluggable view helper.
 * showNotification appends to the queue and starts showing when nothing is current. showNext hides
 * the current banner, takes the next one from the queue and schedules a main-thread message after
 * its timeLength that calls showNext again, so banners rotate until the queue is empty. The queue
 * and current banner are guarded by the queue's monitor, and updateView pushes the current state
 * to the helper.
 */
package com.netease.cbgbase.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.cbgbase.utils.Singleton;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AppNotificationManager {
    private static Singleton<AppNotificationManager> instanceHolder = new Singleton<AppNotificationManager>() {
        @Override
        protected AppNotificationManager init() {
            return createInstance();
        }

        protected AppNotificationManager createInstance() {
            return new AppNotificationManager();
        }
    };
    /**
     * Holds waiting banners only; the one on screen is moved out of it into currentNotification.
     */
    private LinkedList<AppNotification> notificationQueue = new LinkedList<>();
    private AppNotification currentNotification;
    private IAppNotificationViewHelper viewHelper;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the timeout of the current banner; showNext removes it before
            // scheduling a new one, so only one timeout is pending at a time.
            if (msg.what == 1) {
                showNext();
            }
        }
    };

    public static AppNotificationManager getInstance() {
        return instanceHolder.get();
    }

    public void showNotification(AppNotification appNotification){
        synchronized (notificationQueue){
            notificationQueue.add(appNotification);
            if(currentNotification==null){
                showNext();
            }
        }
    }

    public void removeNotification(AppNotification appNotification){
        synchronized (notificationQueue){
            notificationQueue.remove(appNotification);
            // The current banner is no longer in the queue, so removing it from the queue does
            // nothing; this comparison is what makes the display advance.
            if(appNotification==currentNotification){
                showNext();
            }
        }
    }

    public void removeNofitication(int type,int id){
        synchronized (notificationQueue){
            List<AppNotification> removeList = new ArrayList<>();
            for (AppNotification notification : notificationQueue){
                if(notification.id==id&&notification.type==type){
                    removeList.add(notification);
                }
            }
            notificationQueue.removeAll(removeList);
            // Queued matches are dropped first so that showNext cannot pick one of them as the
            // next banner.
            if(currentNotification!=null&&currentNotification.type==type&&currentNotification.id==id){
                showNext();
            }
        }
    }

    public void removeNofiticationType(int type){
        synchronized (notificationQueue){
            List<AppNotification> removeList = new ArrayList<>();
            for (AppNotification notification : notificationQueue){
                if(notification.type==type){
                    removeList.add(notification);
                }
            }
            notificationQueue.removeAll(removeList);
            if(currentNotification!=null&&currentNotification.type==type){
                showNext();
            }
        }
    }
    public void setAppNotificationViewHelper(IAppNotificationViewHelper viewHelper){
        // The previous helper is destroyed before the new one takes over, and the new one is
        // brought up to date at once.
        if(this.viewHelper!=null){
            this.viewHelper.destroy();
        }
        this.viewHelper=viewHelper;
        updateView();
    }

    private void showNext(){
        synchronized (notificationQueue){
            if(viewHelper!=null&&currentNotification!=null) {
                viewHelper.removeNotification(currentNotification);
            }
            currentNotification = null;
            // Cancelling here matters when a banner is removed early: its old timeout would
            // otherwise cut the next banner short.
            handler.removeMessages(1);
            if(notificationQueue.size()>0){
                currentNotification = notificationQueue.removeFirst();
                // timeLength is taken as a delay in milliseconds, as Handler expects.
                handler.sendEmptyMessageDelayed(1,currentNotification.timeLength);
            }
            updateView();
        }
    }
    /** Whether the banner is on screen or still waiting its turn. */
    public boolean isShowing(AppNotification appNotification){
        synchronized (notificationQueue){
            return appNotification == currentNotification || notificationQueue.contains(appNotification);
        }
    }

    public void updateView(){
        if(viewHelper!=null){
            if(currentNotification==null){
                viewHelper.hide();
            }else {
                viewHelper.showNotification(currentNotification);
                viewHelper.show();
            }
        }
    }


}
