/*
 * Shows a countdown badge for a list of timed decree boxes, advances each box's fall-down,
 * duration and interval counters from wall-clock timestamps, and lets the user sign in on them.
 * Construction inflates the layout, runs refresh and registers on the EventBus. Refresh sorts the
 * list, updates the badge and the label, and keeps one what=1 message queued a second ahead on the
 * handler. refreshBoxes advances box states, drops finished boxes and reports through
 * DecreeBoxListener. Clicks and type-60 room events mark boxes signed, post delayed what=2
 * messages and also keep them in pendingMessages, which submitPending turns into sign requests;
 * destroy must be called to unregister and clear the handler.
 */
package com.netease.cc.roomplay.decree.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.cc.activity.channel.plugin.box.constants.Priority;
import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.TCPClient;
import com.netease.cc.common.tcp.event.base.GameRoomEvent;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.component.web.api.WebHelperService;
import com.netease.cc.plugin.channel.box.priority.api.PriorityBox;
import com.netease.cc.roomplay.box.priority.PriorityManager;
import com.netease.cc.roomplay.decree.model.NewDecreeBox;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.service.locator.ServiceLocator;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 房间神令盒子视图
 */
public class NewDecreeBoxView extends RelativeLayout implements View.OnClickListener, PriorityBox {

    public enum DropOffAnimationType {
        /**
         * 盒子自身作为容器
         */
        BOX_VIEW_CONTAINER,
        /**
         * 盒子所在列表作为容器
         */
        BOX_GROUP_CONTAINER,
    }

    /**
     * 盒子视图状态变更的监听
     */
    public interface DecreeBoxListener {
        /// 签到开始
        void onSignStarted();

        /// 盒子列表变空
        void onBoxesEmpty();

        /// 盒子列表有更新
        void onBoxesUpdated();

        /// 盒子掉落
        void onBoxDropped();

    }

    /**
     * Shared by all instances; randomDelay draws a whole number of seconds from it.
     */
    private static final Random random = new Random();

    private DecreeBoxListener listener;

    // 包装神令视图
    private View contentView;

    /**
     * Held by reference as passed in, so the in-place sort and the removals in updateBoxStates
     * also change the caller's list; may be null.
     */
    private List<NewDecreeBox> decreeBoxes;

    // 盒子的倒计时
    private TextView countdownText;

    // 可签到次数徽标
    private TextView numText;

    // 添加一个pending的消息列表
    private final List<Message> pendingMessages = new ArrayList<Message>();

    // 倒计时与延时签到消息的处理
    private Handler handler = new DecreeHandler(this, Looper.myLooper());

    /**
     * The listener is called without null checks in refreshBoxes, updateBoxStates and onClick, so
     * it must be non-null before those run.
     */
    public NewDecreeBoxView(Context context, List<NewDecreeBox> boxes, DecreeBoxListener l) {
        super(context);

        this.decreeBoxes = boxes;
        this.listener = l;

        initView();
    }

    /**
     * Removes only the first pending message whose obj equals the box, then stops; the message
     * already queued on the handler is not touched.
     */
    final void removeMessageFor(NewDecreeBox box) {
        if (box == null) {
            return;
        }
        if (pendingMessages.size() <= 0) {
            return;
        }
        Iterator<Message> iter = pendingMessages.iterator();
        while(iter.hasNext()) {
            Message msg = iter.next();
            if (msg == null || msg.obj == null) {
                continue;
            }
            if (msg.obj.equals(box)) {
                iter.remove();
                break;
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 视图初始化
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private View createView() {
        // Inflated with a null root, so the layout's root params take effect only when addView
        // attaches it.
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_new_decree_box_view_lite, null);
    }

    private void initView() {
        //实例化神令盒子布局
        contentView = createView();

        addView(contentView);

        //关联数字、倒计时标签
        numText = (TextView) contentView.findViewById(R.id.tv_num);
        countdownText = (TextView) contentView.findViewById(R.id.tv_countdown);

        // Taps anywhere on the inflated content reach onClick.
        contentView.setOnClickListener(this);

        // 刷新盒子视图
        // - 更新神令盒子列表倒计时
        // - 触发领取动作倒计时
        // - 触发拾取倒计时
        refresh();
        // 注册事件
        EventBus.getDefault().register(this);
    }

    /**
     * Box states are advanced first so that boxes past their maxterm are removed before emptiness
     * is checked; when the list becomes empty, refresh is skipped and no new tick is queued from
     * here, yet onBoxesUpdated still fires.
     */
    final void refreshBoxes() {
        // 更新盒子列表有效性
        updateBoxStates();
        if (decreeBoxes != null
                && decreeBoxes.size() == 0) {
            // 通知列表为空
            listener.onBoxesEmpty();
        } else {
            // 刷新盒子视图
            // - 更新神令盒子列表倒计时
            // - 触发领取动作倒计时
            // - 触发拾取倒计时
            refresh();
        }
        // 通知列表已更新
        listener.onBoxesUpdated();
    }

    /**
     * Only index 0 is shown, which after sortBoxes is the highest box in reverse natural order. A
     * box still falling (term 0) leaves the label as it is; duration 0 shows the waiting text; a
     * signed box shows its remaining seconds; an unsigned one shows the claim prompt.
     */
    private void updateCountdown() {
        if (decreeBoxes == null) {
            return;
        }
        if (decreeBoxes.size() == 0) {
            return;
        }

        NewDecreeBox firstBox = decreeBoxes.get(0);
        //是否已坠落
        if (firstBox.term == 0) {
            return;
        }
        countdownText.setVisibility(View.VISIBLE);
        // 是否获得盒子 还是可以拾取的盒子
        if (firstBox.duration[0] == 0) {
            String countdownString = ResourceUtil.getString(R.string.text_new_decree_bonus_waiting);
            Spanned title = Html.fromHtml(countdownString);
            // The text is compared so the label and alpha change only when the string differs.
            if (countdownText.getText() == null
                    || !countdownText.getText().toString().equals(title.toString())) {
                countdownText.setText(title);
                setAlpha(ScreenUtils.isLandscape(AppContext.getContext()) ? 0.5f : 1.0f);
            }
        } else {
            if (firstBox.signed) {
                // 签到成功,等待倒计时
                String countdownString = ResourceUtil.getString(R.string.text_new_decree_countdown, firstBox.duration[0]);
                // Set on every tick because the seconds value changes each time.
                countdownText.setText(Html.fromHtml(countdownString));
                setAlpha(ScreenUtils.isLandscape(AppContext.getContext()) ? 0.5f : 1.0f);
            } else {
                String title = ResourceUtil.getString(R.string.text_new_get_decree_bonus_2);
                Spanned text = Html.fromHtml(title);
                // Because of this comparison, the priority box is enqueued once when the prompt
                // first appears, not on every tick.
                if (countdownText.getText() == null
                        || !countdownText.getText().toString().equals(text.toString())) {
                    countdownText.setText(text);
                    setAlpha(1.0f);

                    // 入优先级队列
                    PriorityManager.enqueue(getPriority());
                }
            }
        }
    }

    /**
     * Each dropped box adds its remaining terms plus one if the current term can still be signed.
     * Example: maxterm 3, term 1, duration[0] 40, unsigned gives (3-1)+1 = 3; once signed it gives
     * 2. Boxes with term 0 add nothing. The list must be non-null.
     */
    private int getAvailableSignCount() {
        int count = 0;
        // 可签到的盒子(term,duration > 0) && (!signed)
        Iterator<NewDecreeBox> iter = decreeBoxes.iterator();
        while(iter.hasNext()) {
            NewDecreeBox box = iter.next();
            if (box.term == 0) {
                continue;
            }
            int val = box.maxterm - box.term;
            val += (0 == box.duration[0] || box.signed) ? 0 : 1;
            count += val;
        }

        return count;
    }

    private void updateBadge() {
        if (decreeBoxes == null) {
            return;
        }

        int availableCount = getAvailableSignCount();
        // A fixed locale keeps the digits in the same form whatever the device language.
        numText.setText(String.format(Locale.CHINA,"%d", availableCount));
        numText.setVisibility(availableCount <= 0 ? View.GONE:View.VISIBLE);
    }

    // 更新盒子有效性
    private void updateBoxStates() {
        if (decreeBoxes == null) {
            return;
        }
        if (decreeBoxes.size() == 0) {
            return;
        }
        // An explicit iterator is used so boxes can be removed during the walk.
        Iterator<NewDecreeBox> iter = decreeBoxes.iterator();
        while(iter.hasNext()) {
            NewDecreeBox box = iter.next();
            // 等待坠落
            if (box.term == 0) {
                // 获取毫秒数
                long msecs = box.getFallDownTimestamp();
                msecs -= System.currentTimeMillis();
                // Rounds partial seconds up: 2500 ms gives 3, 3000 ms gives 3, and anything at or
                // below zero gives 0.
                int secs = msecs <= 0 ? 0 : (int)(msecs/1000 + (0 == msecs % 1000?0:1));
                box.falldown[0] = secs;
                // 坠落倒计时结束
                if (secs <= 0) {
                    // Reaching zero moves the box to term 1, unsigned, and marks it dropped, so
                    // the next pass takes the else branch.
                    box.dropOff = true;
                    box.term += 1;
                    box.signed = false;

                    // 通知盒子坠落
                    listener.onBoxDropped();
                }
            } else {
                // Boxes that arrive already past term 0 still fire onBoxDropped once, guarded by
                // the dropOff flag.
                if (!box.dropOff) {
                    // 通知盒子坠落
                    box.dropOff = true;
                    listener.onBoxDropped();
                }
                // 倒计时已结束
                if (box.duration[0] <= 0) {
                    // 等待间隔
                    if (box.interval[0] <= 0) {
                        // 设置定时信息
                        box.duration[0] = box.duration[1];
                        // When both duration and interval have run out, the counters restart from
                        // their second slots and the term advances. Example: duration {0,60} and
                        // interval {0,30} become {60,60} and {30,30}.
                        box.interval[0] = box.interval[1];
                        // 递增等级
                        box.term += 1;
                        // 清除签到标志
                        box.signed = false;
                    } else {
                        long msecs = box.getIntervalTimestamp() - System.currentTimeMillis();
                        // Integer division truncates, unlike the fall-down rounding: 1999 ms
                        // becomes 1.
                        box.interval[0] = (int)(msecs / 1000);
                    }
                } else {
                    // 倒计时以秒为单位
                    long msecs = box.getDurationTimestamp() - System.currentTimeMillis();
                    box.duration[0] = (int)(msecs / 1000);
                }

                // A box leaves the list once its term passes maxterm; with maxterm 3 it is removed
                // on reaching term 4.
                if (box.term > box.maxterm) {
                    iter.remove();
                }
            }
        }
    }

    // 刷新盒子视图
    // - 更新神令盒子列表倒计时
    // - 触发领取动作倒计时
    // - 触发拾取倒计时
    private void refresh() {
        // 排序
        sortBoxes();
        // 刷新徽标
        updateBadge();
        // 刷新盒子倒计时
        updateCountdown();
        // 发送倒计时消息时间间隔1秒
        if (!handler.hasMessages(1)) {
            // At most one what=1 message is pending, so repeated refresh calls do not stack extra
            // ticks.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    // 盒子排序
    private void sortBoxes() {
        if (decreeBoxes != null) {
            // Reverses NewDecreeBox's natural ordering, so the box that compares greatest ends up
            // at index 0.
            Collections.sort(decreeBoxes, Collections.reverseOrder());
        }
    }

    /**
     * Must be called when the view is discarded; until then the EventBus holds this view and
     * queued handler messages keep arriving.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public Priority getPriority() {
        // 神令盒子的优先级
        return Priority.NEW_DECREE_BOX;
    }

    /**
     * Without a TCP login, login is requested only when the context is a FragmentActivity and the
     * service is found, and nothing is signed. Otherwise every dropped, counting, unsigned box is
     * marked signed at once and gets a delayed what=2 message; onSignStarted fires even if none
     * qualified.
     */
    @Override
    public void onClick(View v) {
        // 判断登录状态
        if (!UserConfig.isTcpLogin()) {
            Context cxt = getContext();
            if (cxt != null && cxt instanceof FragmentActivity) {
                WebHelperService svc = ServiceLocator.get(WebHelperService.class);
                if (null != svc) {
                    svc.login();
                }
            }
            return;
        }
        // 列表为null
        if (decreeBoxes == null) {
            return;
        }
        // 列表为empty
        if (decreeBoxes.size() == 0) {
            return;
        }
        // 遍历列表
        for(NewDecreeBox box : decreeBoxes) {
            // 坠落中或倒计时为0则忽略
            if(box.term == 0 || box.duration[0] == 0) {
                continue;
            }
            // 已经签到则忽略
            if (box.signed) {
                continue;
            }
            // 设置签到标记
            box.signed = true;
            // 延时发送签到消息
            Message m = handler.obtainMessage(2, box);
            pendingMessages.add(m);
            handler.sendMessageAtTime(m, SystemClock.uptimeMillis() + randomDelay(box));
        }
        // 通知签到开始
        listener.onSignStarted();
    }

    // 事件回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameRoomEvent event) {
        // Only type 60 is handled; it marks the matching box signed and schedules it like a click,
        // but without the term, duration or signed checks onClick makes.
        switch(event.type) {
            // 自动签到通知
            case 60: {
                if (event.object != null) {
                    if (event.object instanceof NewDecreeBox) {
                        // 自动签到
                        NewDecreeBox box = findBox(((NewDecreeBox) event.object).lotteryId);
                        if (box != null) {
                            box.signed = true;
                            // 延时发送签到消息
                            Message m = handler.obtainMessage(2, box);
                            pendingMessages.add(m);
                            handler.sendMessageAtTime(m, SystemClock.uptimeMillis() + randomDelay(box));
                        }
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Replaces the list reference and redraws without advancing box states.
     */
    public void setNewDecreeBoxList(List<NewDecreeBox> list) {
        this.decreeBoxes = list;
        refresh();
    }

    /**
     * A JSONException is logged and the request is still sent with whatever fields were already
     * put.
     */
    public void requestSign(String lotteryId, int term) {
        JsonData data = JsonData.obtain();
        try {
            data.mJsonData.put("itemid", lotteryId);
            data.mJsonData.put("term", term);
        } catch (JSONException e) {
            String msg = e.getMessage();
            if (msg == null) {
                msg = "fans rank json req data error";
            }
            CLog.e("NewDecreeBoxView", msg, false);
        }
        CLog.e("NewDecreeBoxView", "request to sign this term of game room decree", false);
        TCPClient.getInstance(AppContext.getContext()).send(41328, 100,
                41328, 100, data, true, false);
    }

    /**
     * Same as submitPending.
     */
    public void flushPending() {
        submitPending();
    }

    /**
     * Linear scan returning the first box with an equal lotteryId; a null id returns null at once,
     * and decreeBoxes must be non-null.
     */
    private NewDecreeBox findBox(String lotteryId) {
        if (lotteryId == null) {
            return null;
        }
        for(NewDecreeBox box : decreeBoxes) {
            if (box == null) {
                continue;
            }
            if (box.lotteryId == null) {
                continue;
            }
            if (box.lotteryId.equals(lotteryId)) {
                return box;
            }
        }
        return null;
    }

    private int randomDelay(NewDecreeBox box) {
        // box.random must be positive or nextInt throws. Example: random 10 draws 0 to 9; drawing
        // 7 while duration[0] is 5 gives a delay of 0, so the sign message goes out at once.
        int delay = random.nextInt(box.random);
        return (delay <= box.duration[0] ? delay * 1000 : 0);
    }

    /**
     * Sends one request per pending box using its current term; the list is left as it is, so
     * another call sends the same requests again.
     */
    public void submitPending() {
        if (pendingMessages.size() <= 0) {
            // 没有更多消息
            return;
        }
        // 遍历消息队列
        Iterator<Message> iter = pendingMessages.iterator();
        while(iter.hasNext()) {
            Message msg = iter.next();
            if (msg == null) {
                continue;
            }
            if (msg.obj == null) {
                continue;
            }
            if ((msg.obj instanceof NewDecreeBox)) {
                NewDecreeBox box = (NewDecreeBox)msg.obj;
                requestSign(box.lotteryId, box.term);
            }
        }
    }
}
