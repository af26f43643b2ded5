/*
 * Before a request goes further down the interceptor chain, looks up the calculation verification
 * service through the service keeper and asks it for a puzzle result for the request URL. The
 * result, which may be null, is stored on the request builder, and only then does the chain
 * proceed. The calling thread blocks on a latch until the callback runs, so results delivered on
 * another thread are still seen.
 */
package urs.login;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.modules.calculationverification.PuzzleResult;
import com.netease.urs.utils.LogcatUtils;

import java.util.concurrent.CountDownLatch;

public class CalculationVerificationInterceptor extends AbstractServiceInterceptor {

    /**
     * Calls cb with null at once when there is no master or no registered proxy, so the latch in
     * intercept is released in those cases too.
     */
    private void requestPuzzle(IServiceKeeperMaster master, String url,
                               @NonNull final PuzzleResultCallback cb) {
        if (master == null) {
            cb.onResult(null);
            return;
        }
        PuzzleCallback callback = master.obtainProxyOrNull(
                ServiceIds.calculationVerificationModule);
        if (callback == null) {
            cb.onResult(null);
            return;
        }
        callback.requestCalculationResult(url, cb);
    }

    @Override
    public ResponseData intercept(UrsInterceptorChain chain) throws Exception {
        RequestBuilder request = chain.request();
        CountDownLatch latch = new CountDownLatch(1);
        Uri uri = request.getUri();
        // A request without a URI is still sent to the service, with a null URL.
        String url = uri == null ? null : uri.toString();
        requestPuzzle(getMaster(), url, new PuzzleResultCallback() {
            @Override
            public void onResult(@Nullable PuzzleResult result) {
                LogcatUtils.i("CalculationVerificationInterceptor onResult");
                request.setPuzzleResult(result);
                latch.countDown();
            }
        });
        // Waits with no timeout; the chain goes on only after onResult has counted down.
        latch.await();
        // The builder read again here is the same one that received the puzzle result.
        return chain.proceedWith(chain.request());
    }

    public CalculationVerificationInterceptor(IServiceKeeperMaster master) {
        super(master);
    }
}
