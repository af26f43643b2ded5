/*
 * Base for responses that read the error code, message, openId and transaction back from a Bundle.
 */
package gl.share;

import android.os.Bundle;

public abstract class BaseResponse {
	public int    errorCode;
	public String errorMsg;
	public String transaction;
	public String openId;
	
	/**
	 * Missing keys fall back to 0 or empty strings; a null Bundle throws inside the try and leaves
	 * every field unchanged.
	 */
	public void fromBundle(Bundle b) {
		try {
			errorCode  = b.getInt("_godlikeapi_baseresp_errorcode", 0);
			errorMsg   = b.getString("_godlikeapi_baseresp_errormsg", "");
			openId     = b.getString("_godlikeapi_baseresp_openId", "");
			transaction= b.getString("_godlikeapi_baseresp_transaction", "");
        } catch(Exception e) {
        	e.printStackTrace();
        }
	}
}
