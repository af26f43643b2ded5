/*
 * Callbacks for calculation verification. One reports that a token needs verification, with
 * optional puzzle data. The other asks for the computed result, which goes back through
 * PuzzleResultCallback. Both may be called from any thread.
 */
package urs.login;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

import com.netease.urs.modules.calculationverification.PuzzleData;

public interface PuzzleCallback {
    @AnyThread
    void onErrorNeedCalculationVerification(String token, @Nullable PuzzleData data);

    @AnyThread
    void requestCalculationResult(@Nullable String token, PuzzleResultCallback internal);
}
