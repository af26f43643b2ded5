/*
 * Fetches puzzle batches for a PuzzleSource. Each fetch is a POST carrying the source's current
 * sid as compId, and its outcome goes back through onPuzzleData together with the TimeoutCallback
 * that triggered it. On failure the data is null. obtainIfNeeded fetches only when the source
 * reports needsPuzzles; obtainNow always fetches.
 */
package com.netease.urs.modules.calculationverification;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.utils.LogcatUtils;

import urs.login.UrsHttpClient;
import urs.login.ResultCallback;
import urs.login.SdkLogBuilder;

class ObtainPuzzleWorker {
    private final String logTag = "ObtainPuzzleWorker";

    private final UrsHttpClient requestChain;
    private final IServiceKeeperMaster serviceKeeper;
    /**
     * The source supplies the sid, decides whether more puzzles are needed, and receives every
     * result.
     */
    private final PuzzleSource callback;

    public ObtainPuzzleWorker(IServiceKeeperMaster serviceKeeper,
                              @NonNull UrsHttpClient requestChain,
                              @NonNull PuzzleSource callback) {
        this.serviceKeeper = serviceKeeper;
        this.requestChain = requestChain;
        this.callback = callback;
    }

    private void fetchPuzzle(@Nullable TimeoutCallback container) {
        LogcatUtils.i(logTag, "开始请求接口获取算力题目");
        SdkLogBuilder.create("CALCULATION_PUZZLE_GET_START").report(serviceKeeper);

        // 请求题目时带上当前的 compId
        RequestBuilder request = new RequestBuilder()
                .setHost("/uns/sdk/comp/v1/qy")
                .setAllowEmptyResponse(false)
                .putJsonField("compId", callback.getSid())
                .usePost();
        // The request is asynchronous; its callbacks run on the client's thread, so the source
        // must do its own thread handoff.
        requestChain.executeAsync(request, new ResultCallback<PuzzleData>() {
            @Override
            public void onFailure(@NonNull URSException ursException) {
                SdkLogBuilder.create("CALCULATION_PUZZLE_GET_FAILED")
                        .setErrorCode(ursException.getCode())
                        .setMessage(ursException.getMsg())
                        .report(serviceKeeper);
                // Null data tells the source the fetch failed, so it can release the waiting
                // container.
                callback.onPuzzleData(null, container);
            }

            @Override
            public void onSuccess(int i, PuzzleData puzzleData) {
                SdkLogBuilder.create("CALCULATION_PUZZLE_GET_SUCCEED")
                        .setMessage("算力开关状态：" + (puzzleData.isOpened))
                        .report(serviceKeeper);
                callback.onPuzzleData(puzzleData, container);
            }
        });
    }

    /**
     * 判断当前的算力数据是否满足要求
     * 本地的算力如果不足，主动触发算力数据的请求
     */
    public void obtainIfNeeded(@Nullable TimeoutCallback container) {
        if (callback.needsPuzzles() == false) {
            LogcatUtils.i(logTag, "当前算力数据足够，不需要更多的算力题目");
            return;
        }
        // With no waiting container, e.g. from obtainNow, container is null and is passed on as
        // null.
        fetchPuzzle(container);
    }

    /**
     * 立即请求一组算力题目
     */
    public void obtainNow() {
        fetchPuzzle(null);
    }

    /**
     * Implemented by the manager, which posts onPuzzleData onto its handler thread.
     */
    public interface PuzzleSource {
        String getSid();

        boolean needsPuzzles();

        void onPuzzleData(@Nullable PuzzleData puzzleData, @Nullable TimeoutCallback container);
    }

}
