/*
 * Receives a puzzle result, which is null when none was obtained.
 */
package urs.login;

import androidx.annotation.Nullable;

import com.netease.urs.modules.calculationverification.PuzzleResult;

public interface PuzzleResultCallback {

    void onResult(@Nullable PuzzleResult result);

}
