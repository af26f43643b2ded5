/*
 * Builds the GLOpenApi entry object from an app id and Context.
 */
package gl.share;

import android.content.Context;

public class ApiFactory {
	
	public static GLOpenApi create(String appId,Context context) {
		return new GLOpenApiImpl(appId,context);
	}

}
