/*
 * Base for message payloads that record their type code in a Bundle; a null Bundle is ignored.
 */
package gl.share;

import android.os.Bundle;

public abstract class MessageRequest
{
    public abstract int getType();

	public void toBundle(Bundle b) {
		if (null != b) {
			try {
	            b.putInt("_godlikeapi_message_type", getType());
	        }catch(Exception e) {
	            e.printStackTrace();
	        } 
		}
	}
}
