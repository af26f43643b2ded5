/*
 * Builds SdkFacade on a default service keeper master without starting the SDK, and checks how
 * each call style reports the refusal. Callback calls reach onError with the code. Query getters
 * fall back to false, null and UNKNOWN. A call that throws raises URSException carrying the same
 * code.
 */
package com.netease.urs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.CheckTokenResult;
import com.netease.urs.modules.login.manager.onepass.OperatorType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The URS SDK facade before its SDK instance started: every call is refused with 669010. */
@RunWith(RobolectricTestRunner.class)
public class SdkFacadeTest {

    @Test
    public void callsBeforeTheSdkStartedAreRefused() throws Exception {
        SdkFacade facade = new SdkFacade(new IServiceKeeperMaster.Default());
        List<Integer> codes = new ArrayList<>();
        // The codes list is read right after this call without any waiting, so the test expects
        // onError to have run before checkToken returns.
        facade.checkToken("urs:buyer@163.com", new URSCallback<CheckTokenResult>() {
            @Override
            public void onSuccess(int code, CheckTokenResult result) {
                fail("not started");
            }

            @Override
            public void onError(URSException e) {
                codes.add(e.getCode());
            }
        });

        assertEquals(List.of(669010), codes);
        assertFalse(facade.isInited());
        assertNull(facade.getLoginResult());
        assertEquals(OperatorType.UNKNOWN, facade.getOperatorType(RuntimeEnvironment.getApplication()));
        try {
            facade.updateBusinessId("business");
            fail("not started");
        } catch (URSException e) {
            assertEquals(669010, e.getCode());
        }
    }
}
