/*
 * Declares the callback that receives an Intent carrying a payment response.
 */
package app.pay;

import android.content.Intent;

public interface PayResponseHandler {
    void handlePayResponse(Intent intent);
}
