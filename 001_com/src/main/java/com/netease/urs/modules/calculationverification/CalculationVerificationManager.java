/*
 * Serializes the puzzle-based verification state onto one HandlerThread. Entry points post their
 * work to the handler, and that handler thread is the one that touches pendingCallbacks, config2
 * and puzzlePool. A request is checked against the switch and API list in config2. If it
 * qualifies, it is answered from puzzlePool when a ready puzzle with a result exists; otherwise it
 * is queued as a TimeoutCallback and puzzleFetcher may fetch more puzzles. Fetched data updates
 * config2 and fills puzzlePool, which is given this class as change listener and so forwards new
 * puzzles to resultPool. resultPool reports ready puzzles through onPuzzleReady, and
 * dispatchPuzzle hands them to waiting callbacks oldest first. onStart restores cached state;
 * onStop releases the pools and quits the thread, after which posts are dropped.
 */
package com.netease.urs.modules.calculationverification;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.utils.LogcatUtils;

import java.util.ArrayDeque;
import java.util.Collection;

import urs.login.BaseLoginService;
import urs.login.UrsHttpClient;
import urs.login.PuzzleCallback;
import urs.login.PuzzleResultCallback;
import urs.login.SdkLogBuilder;

/**
 * 算力验证管理器，对需要接入算力验证的接口提供算力结果
 * <p>
 * CalculationVerificationManager的变量均需要在消息串行化的情况下访问
 */
final class CalculationVerificationManager extends BaseLoginService
        implements PuzzleCallback, ObtainPuzzleWorker.PuzzleSource, PuzzleCachePool.OnChangeListener {
    private final String logTag = "CalculationVerificationManager";

    private final ConfigWorker config2;
    private final PuzzleCachePool puzzlePool;
    private final PuzzleResultPool resultPool;
    private final ObtainPuzzleWorker puzzleFetcher;
    /**
     * Requests waiting for a result, oldest first; entries leave through deliver, dispatchPuzzle
     * or failPendingCallbacks, and their count feeds needsPuzzles.
     */
    private final ArrayDeque<TimeoutCallback> pendingCallbacks = new ArrayDeque<>();
    /**
     * Both are set to null by onStop; post and requestCalculationResult read handler into a local
     * and treat null as stopped.
     */
    private HandlerThread workerThread;
    private Handler handler;

    /**
     * @param requestChain            请求题目使用的请求链
     * @param serviceSwitcherInstance 服务管理实例
     */
    public CalculationVerificationManager(@NonNull UrsHttpClient requestChain,
                                          @NonNull IServiceKeeperMaster serviceSwitcherInstance) {
        super(requestChain, serviceSwitcherInstance);

        // The thread must be started before getLooper can hand its looper to the Handler.
        workerThread = new HandlerThread("CalculationVerificationHandlerThread");
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
        // resultPool's listener only forwards to onPuzzleReady, which posts, so dispatch runs on
        // the handler thread even if resultPool calls back elsewhere.
        resultPool = new PuzzleResultPool(new PuzzleResultPool.Listener() {
            @Override
            public void onPuzzleReady(@NonNull Puzzle puzzle, boolean fromRestore) {
                CalculationVerificationManager.this.onPuzzleReady(puzzle, fromRestore);
            }
        });
        config2 = new ConfigWorker(serviceSwitcherInstance);
        // Passing this as OnChangeListener routes newly added puzzles to onChanged and from there
        // to resultPool.
        puzzlePool = new PuzzleCachePool(serviceSwitcherInstance, this);
        puzzleFetcher = new ObtainPuzzleWorker(serviceSwitcherInstance, requestChain, this);

        LogcatUtils.i(logTag, "算力验证模块-算力主线程初始化完成------");
    }

    /**
     * 拉取算力失败时，若仍需要题目则放空该业务回调
     */
    private void completeWithNull(@Nullable TimeoutCallback container) {
        // When the pool already holds enough puzzles, the callback is left queued for
        // dispatchPuzzle or its own timeout instead of being answered with null.
        if (needsPuzzles() == false) return;
        if (container != null) container.complete(null);
    }

    /**
     * Reached after the server reports that an API needs verification: the switch is forced on,
     * the API is whitelisted, and any puzzles carried in the error response go to the pool; null
     * data passes null to addPuzzles.
     */
    private void enableApi(String api, PuzzleData puzzleData) {
        config2.setSwitch(true);
        config2.addApi(api);
        puzzlePool.addPuzzles(puzzleData == null ? null : puzzleData.compQues);
    }

    /**
     * 接口请求前会收到 api，需要和本地算力开关以及api白名单比对，
     * 如果需要算力则从结果缓存池中取出算力结果回调
     */
    private void requestCalculation(@Nullable String api, @NonNull final PuzzleResultCallback callback) {
        // 如果功能开关关闭，直接回调空结果
        if (!config2.isSwitchOn()) {
            LogcatUtils.i(logTag, api + " 算力验证已关闭");
            callback.onResult(null);
            return;
        }

        // 如果api不在白名单内，不使用算力，直接回调空结果
        if (!config2.isApiIncluded(api)) {
            LogcatUtils.i(logTag, api + " 无需接入算力验证");
            callback.onResult(null);
            return;
        }

        LogcatUtils.i(logTag, api + " 需要接入算力验证，开始请求算力");
        SdkLogBuilder.create("CALCULATION_REQUEST_START")
                .putParam("api", api)
                .report(serviceMaster);


        // 结果缓存池中已有算力结果，直接回调
        Puzzle puzzle = puzzlePool.takeReady();
        // A taken puzzle answers the request directly only when it already carries a result.
        if (puzzle != null && puzzle.result != null) {
            LogcatUtils.i(logTag, "从结果缓存池中获取算力结果回调--------");
            PuzzleResult compResult = puzzle.result;
            SdkLogBuilder.create("CALCULATION_CALLBACK_SUCCEED")
                    .putParam("api", api)
                    .putParam("compId", compResult.getSid())
                    .putParam("compQues", compResult.getPuzzle())
                    .putParam("compAns", compResult.getAnsJsonStr())
                    .report(serviceMaster);

            callback.onResult(puzzle.result);
            return;
        }

        // 没有算力结果，先新建一个包装了回调的容器，在计算结果返回或者超时之后处理
        LogcatUtils.i(logTag, "结果缓存池为空--------");
        // The callback joins pendingCallbacks before obtainPuzzles runs, so needsPuzzles counts
        // this request; with 1 pooled puzzle and now 2 waiting callbacks it returns true and a
        // fetch starts.
        TimeoutCallback callBackWithTimeOut = createCallback(api, callback);

        // 如果本地算力不足，请求下一批算力题目
        obtainPuzzles(callBackWithTimeOut);
    }

    /**
     * The config is loaded first so the switch, sid and timeout are known before puzzles are
     * reloaded; if the pool is still empty, a fetch starts without a waiting callback.
     */
    private void restore() {
        // 读取开关配置
        config2.loadCache();

        // 重新加载本地缓存的题目
        puzzlePool.reload();

        // 如果算力资源依然为空，需要立即请求一组题目
        if (puzzlePool.count() == 0) {
            puzzleFetcher.obtainNow();
        }
    }

    private void releaseResources() {
        if (puzzlePool != null) puzzlePool.release();
        if (resultPool != null) resultPool.release();
    }

    /**
     * Each queued callback is completed with null; their deliver calls then find nothing left to
     * remove.
     */
    private void failPendingCallbacks() {
        LogcatUtils.i(logTag, "算力开关已关闭，无需更新题目，业务回调无算力结果");
        while (!pendingCallbacks.isEmpty()) {
            TimeoutCallback container = pendingCallbacks.poll();
            if (container != null) {
                container.complete(null);
            }
        }
    }

    private TimeoutCallback createCallback(String api, final PuzzleResultCallback callback) {
        LogcatUtils.i(logTag, "CalculationVerificationCallBack 加入 callBackContainer 回调队列");
        // The timeout comes from config2; when it is null, TimeoutCallback uses its own default.
        TimeoutCallback timeOutCallBack = new TimeoutCallback(config2.getTimeout()) {

            private void deliver(TimeoutCallback timeOutCallBack, PuzzleResult result, PuzzleResultCallback callback2) {
                // Removal matters on the timeout path, where the callback completes while it is
                // still queued; on the other paths it was already polled.
                pendingCallbacks.remove(timeOutCallBack);
                LogcatUtils.i(logTag, "CallBackWithTimeOut 回调 PuzzleResult = " + result);
                callback2.onResult(result);
            }

            @Override
            protected void onResult(@Nullable PuzzleResult puzzleResult) {
                if (puzzleResult == null) {
                    SdkLogBuilder.create("CALCULATION_CALLBACK_FAILED").report(serviceMaster);
                } else {
                    SdkLogBuilder.create("CALCULATION_CALLBACK_SUCCEED")
                            .putParam("api", api)
                            .putParam("compId", puzzleResult.getSid())
                            .putParam("compQues", puzzleResult.getPuzzle())
                            .putParam("compAns", puzzleResult.getAnsJsonStr())
                            .report(serviceMaster);
                }
                TimeoutCallback _this = this;
                // onResult can run on the timeout executor's thread; posting moves delivery back
                // to the handler thread. Once the looper has stopped, delivery runs here instead.
                Handler current = handler;
                // Handler.post returns false once the looper is quitting, so delivery then happens
                // inline rather than being lost.
                if (current == null || !current.post(() -> deliver(_this, puzzleResult, callback))) {
                    deliver(_this, puzzleResult, callback);
                }
            }
        };
        LogcatUtils.i(logTag, "CallBackWithTimeOut 加入 callBackDeque 回调队列 " + timeOutCallBack);
        pendingCallbacks.add(timeOutCallBack);
        return timeOutCallBack;
    }

    /**
     * 有算力结果完成时，分发给等待中的回调，如果结果不够需要请求算力
     */
    private void dispatchPuzzle(Puzzle puzzle, boolean fromRestore) {
        // The new puzzle goes back into the pool first; the loop then pairs pooled puzzles with
        // waiting callbacks, e.g. 3 waiting and 2 ready completes the two oldest and fetches for
        // the third.
        puzzlePool.restore(puzzle, fromRestore);

        // 拿算力结果并回调和结束任务
        while (!pendingCallbacks.isEmpty()) {
            Puzzle _puzzle = puzzlePool.takeReady();

            // 结果缓存池为空，需要请求新批次的题目
            if (_puzzle == null) {
                // peek keeps the callback queued, so it stays waiting while the fetch runs and is
                // passed along as that fetch's container.
                obtainPuzzles(pendingCallbacks.peek());
                break;
            }

            // 正常来说这里不会为空，为空时把结果放回缓存池
            TimeoutCallback container = pendingCallbacks.poll();
            if (container == null) {
                // Nothing was waiting after all, so the puzzle returns to the front of the pool
                // and is not lost.
                puzzlePool.prepend(_puzzle);
                break;
            }

            container.complete(_puzzle.result);
        }
    }

    /**
     * Applies a fetch response on the handler thread; container is the callback that triggered the
     * fetch, or null.
     */
    private void applyPuzzleData(PuzzleData puzzleData, TimeoutCallback callback) {
        // 拉取接口未返回有效信息，放空回调中的业务请求
        if (puzzleData == null) {
            completeWithNull(callback);
            return;
        }

        // 更新配置
        config2.setSwitch(puzzleData.isOpened);
        config2.setTimeout(puzzleData.timeout);
        config2.setApis(puzzleData.api);
        config2.setSid(puzzleData.getSid());

        // 服务端下发算力开关关闭，取消回调中的业务请求
        if (!config2.isSwitchOn()) {
            failPendingCallbacks();
            return;
        }

        if (needsPuzzles()) {
            LogcatUtils.i(logTag, "本地已有题目数量不足，记录并计算本次接口获取的题目");

            // A false return means the puzzles were not added, so the triggering callback is
            // answered with null instead of waiting.
            boolean hasCapacity = puzzlePool.addPuzzles(puzzleData.compQues);

            // 题目未能加入时放空回调
            if (hasCapacity == false) completeWithNull(callback);
        } else {
            LogcatUtils.e(logTag, "本地已有题目数量充足，丢弃本次接口获取的题目");
        }
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public void onPuzzleData(@Nullable PuzzleData puzzleData, @Nullable TimeoutCallback container) {
        // The fetch completes on whatever thread the HTTP client uses; posting keeps all state
        // changes on the handler thread.
        post(new Runnable() {
            @Override
            public void run() {
                applyPuzzleData(puzzleData, container);
            }
        });

    }

    /**
     * 接口报12056，添加算力API
     */
    @Override
    @AnyThread
    public void onErrorNeedCalculationVerification(String api, @Nullable PuzzleData puzzleData) {
        LogcatUtils.i(logTag, "onErrorNeedCalculationVerification 接口报错12056，添加算力API：" + api);
        post(() -> enableApi(api, puzzleData));
    }

    /**
     * 有新增算力题目时，交给结果池计算
     */
    @Override
    public void onChanged(Collection<Puzzle> puzzles) {
        // Empty or null batches are ignored so resultPool only receives real work.
        if (puzzles == null || puzzles.size() == 0) return;
        resultPool.addPuzzles(puzzles);
    }

    @Override
    public void onStop() {
        // The release is posted before quitSafely, so it is already due and still runs before the
        // looper stops.
        post(() -> releaseResources());
        if (workerThread != null) {
            workerThread.quitSafely();
            workerThread = null;
        }
        // Clearing handler makes later posts no-ops and makes requestCalculationResult answer null
        // at once.
        handler = null;
    }

    /**
     * 当前算力题目的sid
     */
    @Override
    public String getSid() {
        return config2.getSid();
    }

    /**
     * 是否需要更多的算力题目
     *
     * @return true：题目为空或少于等待中的回调数量
     */
    @Override
    public boolean needsPuzzles() {
        // For example, 2 pooled and 3 waiting gives true, while 2 pooled and 2 waiting gives
        // false.
        int capacity = puzzlePool.count();
        return capacity == 0 || (capacity < pendingCallbacks.size());
    }

    private void runRequest(String api, PuzzleResultCallback callback) {
        requestCalculation(api, callback);
    }

    private void onPuzzleReady(@NonNull Puzzle puzzle, boolean fromRestore) {
        post(() -> dispatchPuzzle(puzzle, fromRestore));
    }

    private void obtainPuzzles(TimeoutCallback container) {
        puzzleFetcher.obtainIfNeeded(container);
    }

    private void post(@NonNull Runnable runnable) {
        Handler current = handler;
        if (current != null) current.post(runnable);
    }

    /**
     * 接口请求前获取算力计算结果
     */
    @Override
    @AnyThread
    public void requestCalculationResult(@Nullable String api, @NonNull PuzzleResultCallback callback) {
        Handler current = handler;
        // When the manager is stopped or the post is refused, the caller's callback is answered
        // with null on the calling thread.
        if (current == null || !current.post(() -> runRequest(api, callback))) {
            callback.onResult(null);
        }
    }

    @Override
    public void onStart() throws URSException {
        post(() -> restore());
    }

}
