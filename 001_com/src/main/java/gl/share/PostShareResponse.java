/*
 * Share response type whose fromBundle just defers to BaseResponse.
 */
package gl.share;

import android.os.Bundle;

public class PostShareResponse extends BaseResponse {
    @Override
    public void fromBundle(Bundle data) {
        super.fromBundle(data);
    }
}
