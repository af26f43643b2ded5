package uripath;

import android.content.Context;
import android.net.Uri;

import com.netease.cbgbase.utils.FileUtil;

/**
 * The file path behind a content or file uri, as {@link FileUtil#getPath} finds it.
 */
public class UriPathResolver {
    private final Context context;

    public UriPathResolver(Context context) {
        this.context = context;
    }

    public String getPath(Uri uri) {
        return FileUtil.getPath(context, uri);
    }
}
