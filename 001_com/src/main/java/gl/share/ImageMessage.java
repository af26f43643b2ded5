/*
 * Share message carrying up to nine images as raw bytes, URIs or file paths, plus optional text.
 * isValid accepts the message when at least one of the three lists holds 1 to 9 entries, and
 * toBundle writes exactly one source, preferring bytes, then URIs, then paths. Each image goes
 * under an index-suffixed key next to a shared count key, and paths may also get a generated URI
 * when automatic URI creation is on and no URI list was given.
 */
package gl.share;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

public class ImageMessage extends PostShareMessage {
	
	private static String TAG = "GLPictureMessage";
	/**
	 * Defaults to false, so paths get no generated URIs unless it is switched on.
	 */
	private boolean autoCreateUri = false;
	private Context context;
	
	private List<byte[]> imagesData;
	private List<String> imagesPath;
	private List<Uri> imagesUri;
	private String text;

	/**
	 * Counts only the byte list, or else the path list; URIs are not counted, so a message built
	 * from URIs alone reports 0.
	 */
	public int getImageCount() {
		try {
			if (null != imagesData && imagesData.size() > 0) {
				return imagesData.size();
			}
			
			if (null != imagesPath && imagesPath.size() > 0) {
				return imagesPath.size();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int getType() {
		// Type code written by the base class; WebpageMessage uses 4.
		return 2;
	}

    @Override
    public boolean isValid() {
    	boolean ret = false;
    	try {
	        if (!super.isValid())
	            return false;
	        
	        // A list over nine entries is treated as absent instead of failing outright, so e.g.
	        // 12 byte arrays plus 3 paths still passes on the paths.
	        boolean flag1 = (imagesData != null && imagesData.size() > 0) ?  true : false;
	        if (flag1) {
	        	if (imagesData.size() > 9) {
	        		GlSdkLog.logError(TAG, "The number of images exceeded the limit(imagesData)");
	        		flag1 = false;
	        	}
	        }
	        
	        boolean flag2 = (imagesPath != null && imagesPath.size() > 0) ? true : false;
	        if (flag2) {
	        	if (imagesPath.size() > 9) {
	        		GlSdkLog.logError(TAG, "The number of images exceeded the limit(imagesPath)");
	        		flag2 = false;
	        	}
	        }
	        
	        boolean flag3 = (imagesUri != null && imagesUri.size() > 0) ? true: false;
	        if (flag3) {
	        	if (imagesUri.size() > 9) {
	        		GlSdkLog.logError(TAG, "The number of images exceeded the limit(imagesUri)");
	        		flag3 = false;
	        	}
	        }
	        
	        if (!flag1 && !flag2 && !flag3) {
	        	GlSdkLog.logError(TAG, "Image is empty");
	        	return false;
	        }
	        
	        ret = true;
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
        return ret;
    }
    
	public void setImagesData(List<byte[]> imagesData) {
		this.imagesData = imagesData;
	}

	public void setImagesUri(List<Uri> imageUris) {
		this.imagesUri = imageUris;
	}

	public void setText(String text) {
		this.text = text;
	}

    @Override
    public void toBundle(Bundle bundle) {
    	try {
	        super.toBundle(bundle);
	
	        // Only the first non-empty source is written: with both bytes and paths set, the paths
	        // are left out of the Bundle.
	        if (null !=imagesData && imagesData.size() > 0 ) {
	        	int size = imagesData.size();
	        	bundle.putInt("_glmessage_post_images_size", size);
	        	for (int i = 0; i < size; i++) {
	        		bundle.putByteArray("_glmessage_post_images_" +String.valueOf(i), imagesData.get(i));
	        	}
	        } else if (null != imagesUri && imagesUri.size() > 0) {
	        	int size = imagesUri.size();
	        	bundle.putInt("_glmessage_post_images_size", size);
	        	for (int i = 0; i < size; i++) {
	        		Uri u = imagesUri.get(i);
	        		String uriStr = u.toString();
	        		bundle.putString("_glmessage_post_images_uri_" + String.valueOf(i), uriStr);
	        		logImageUri(uriStr);
	        	}
	        } else if (null != imagesPath && imagesPath.size() > 0 ) {
	        	int size = imagesPath.size();
	        	bundle.putInt("_glmessage_post_images_size", size);
	        	// URIs are generated from the paths only when none were given explicitly
	        	boolean needAutoCreateUri = (null != imagesUri && imagesUri.size() > 0) ? false : true;
	        	
	        	logAutoCreateState(needAutoCreateUri, isAutoCreateUri());
	        	
	        	for (int i = 0; i < size; i++) {
	        		String imagePath = imagesPath.get(i);
	        		bundle.putString("_glmessage_post_images_path_" + String.valueOf(i), imagePath);
	        		Uri u = null;
	        		// Both conditions must hold, and the URI key for index i is written only when
	        		// a URI was produced, so path keys can exist without matching URI keys.
	        		if (needAutoCreateUri && isAutoCreateUri()) {
	        			u = getFileUri(context, imagePath);
	        		}
	        		if (null != u) {
		        		String uriStr = u.toString();
		        		bundle.putString("_glmessage_post_images_uri_" + String.valueOf(i), uriStr);
		        		logImageUri(uriStr);
	        		}
	        		logImagePath(imagePath);
	        	}
	        }
	        // Text is written regardless of which image source was chosen.
	        if (null != text && text.length() > 0) {
	        	bundle.putString("_glmessage_post_images_text", text);
	        }
	        
    	}catch(Exception e) {
    		e.printStackTrace();
    	}catch(OutOfMemoryError e) {
    		e.printStackTrace();
    	}
    }

	private void logImageUri(String path) {
		try {
			// Empty values are printed as the word null.
			if (TextUtils.isEmpty(path)) {
				path = "null";
			}
			GlSdkLog.logInfo(TAG, "image uri:" + path);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void logImagePath(String path) {
		try {
			if (TextUtils.isEmpty(path)) {
				path = "null";
			}
			GlSdkLog.logInfo(TAG, "image path:" + path);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void logAutoCreateState(boolean needAutoCreate, boolean setAutoCreate) {
		try {
			GlSdkLog.logInfo(TAG, "needAutoCreateUri : " + needAutoCreate + " , isAutoCreateImageUri : " + setAutoCreate);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isAutoCreateUri() {
		return autoCreateUri;
	}
}
