/*
 * Web page share message: valid when the base check passes and the URL is non-empty and at most
 * 10240 characters; serializes URL, extra info and canvas XML.
 */
package gl.share;

import android.os.Bundle;
import android.text.TextUtils;

public class WebpageMessage extends PostShareMessage {

	public String webpageUrl;   //Url    can not be null; MaxSize : 10KB
	public String extInfo;
	public String canvasPageXml; 
	
	@Override
	public int getType() {
		return 4;
	}
	
	@Override
	public boolean isValid() {
    	boolean ret = false;
    	try {
	        // A base-class failure returns false without logging here; any exception is swallowed
	        // and also gives false.
	        if (!super.isValid())
	            ret = false;
	        else if (TextUtils.isEmpty(webpageUrl) || webpageUrl.length() > 10 * 1024) {
	            GlSdkLog.logError("GLWebpageMessage", "webpageUrl is invalid");
	            ret = false;
	        } else {
	            ret = true;
	        }
        } catch(Exception e) {
        }
        return ret;
    }

	@Override
	public void toBundle(Bundle bundle) {
		try {
	        super.toBundle(bundle);
	
	        if (null != bundle) {
	        	// The normalized URL is assigned back to webpageUrl, so the field itself changes
	        	// once the message is serialized.
	        	bundle.putString("_glmessage_post_webpage_url", webpageUrl = SendRequestUtil.normalizeUrl(webpageUrl));
            	bundle.putString("_glmessage_post_ext_info", extInfo);
            	bundle.putString("_glmessage_post_canvas_page_xml", canvasPageXml);
	        }
        } catch(Exception e)  {
        	e.printStackTrace();
        }
	}
}
