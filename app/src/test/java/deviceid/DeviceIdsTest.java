/*
 * Calls DeviceIds.init with null and then with the application, and expects both ids to stay empty
 * strings under Robolectric.
 */
package deviceid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdsTest {

    @Test
    public void idsStayEmptyWhereNoIdServiceAnswers() {
        // A null context is accepted without throwing.
        DeviceIds.init(null);
        DeviceIds.init(RuntimeEnvironment.getApplication());
        assertEquals("", DeviceIds.getOaid());
        assertEquals("", DeviceIds.getGaid());
    }
}
