/*
 * Base for requests that write their command type, openId and transaction into a Bundle under
 * fixed keys; subclasses supply the type and the argument check.
 */
package gl.share;

import android.os.Bundle;

public abstract class BaseRequest {
	public String transaction;
	public String openId;
	
	public abstract int getType();
	public abstract boolean checkArgs();

	public void toBundle(Bundle b) {
		if (null != b) {
			try {
                b.putInt("_godlikeapi_command_type", getType());
                b.putString("_godlikeapi_baserequest_openId", openId);
                b.putString("_godlikeapi_baserequest_transaction", transaction);
            } catch(Exception e) {
                e.printStackTrace();
            } 
		}
	}
}
