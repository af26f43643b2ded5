/*
 * Lists the third-party apps found for a system share intent and sends content straight to the
 * chosen one. createActionFor drops apps in the disabled-package array, and createShareIntent
 * builds an ACTION_SEND intent from the content type. saveBitmapToCache writes any image to app
 * files and returns a FileProvider Uri. execute aims the intent at the chosen activity and grants
 * it read access to that Uri. One cached action is given each content and ResolveInfo in turn.
 */
package com.netease.ps.unisharer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import util.ErrorLogger;

/**
 * Share content to third-party applications.
 */
public class SystemIntentSharer extends ShareProvider {

    protected Context context6;

    /**
     * 屏蔽的包名列表
     */
    private List<String> disabledPackages;

    public SystemIntentSharer(Context context) {
        super(context);
        this.context6 = context;
        disabledPackages = Arrays.asList(
                context.getResources().getStringArray(R.array.ntes_ps_unisharer__disabled_package));
    }

    /**
     * Exact match against the target activity's package name.
     */
    public boolean isDisabled(ResolveInfo info) {
        String pname = info.activityInfo.packageName;
        for (String n : disabledPackages) {
            if (n.equals(pname)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据分享内容类型构建系统分享 Intent。
     */
    public static Intent createShareIntent(Context context, ShareContent content, boolean noImage) {
        return createShareIntent(context, content, noImage, null);
    }

    public static Intent createShareIntent(Context context, ShareContent content,
                                           boolean noImage, ResolveInfo info) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Plain text sends summary, a link sends text rather than targetUrl, and an image sends
        // text plus the image file. Other types set no MIME type or body here.
        if (content.contentType == 0) {
            //单文本时
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content.summary);
            intent.putExtra("sms_body", content.summary);//短信
        }else if(content.contentType == 1){
            //URL分享
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content.text);
            intent.putExtra("sms_body", content.text);
        }else if(content.contentType == 4){
            //文本+图片时
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT, content.text);
            intent.putExtra("sms_body",content.text);//短信
            Bitmap b = content.image != null ? content.image : null;
            // An image share without content.image fails at once with a RuntimeException.
            if (b == null) {
                throw new RuntimeException("You must specify image field for image type");
            }
            if (!noImage) {
                // Every call writes the same image.jpg, so a new share replaces the previous file.
                Uri uri = saveBitmapToCache(context, b, "image.jpg");
                if (uri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }
            }
        }
        // 尚未附带图片时，附加图片或缩略图
        if (!intent.hasExtra(Intent.EXTRA_STREAM) && !noImage) {
            List<String> extraStreamDisabledPkgs = Arrays.asList(context.getResources()
                    .getStringArray(R.array.ntes_ps_unisharer__extra_stream_disabled_package));
            if (!extraStreamDisabledPkgs.contains(info.activityInfo.packageName)) {
                Bitmap b = content.image != null ? content.image : content.thumbnail;
                if (b != null) {
                    Uri uri = saveBitmapToCache(context, b, "thumb.jpg");
                    if (uri != null) {
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                }
            }
        }
        // The title goes into both EXTRA_TITLE and EXTRA_SUBJECT, even when it is null.
        intent.putExtra(Intent.EXTRA_TITLE, content.title);
        intent.putExtra(Intent.EXTRA_SUBJECT, content.title);
        return intent;
    }

    /**
     * Writes under the app's private files directory, so other apps can read the image only
     * through the returned content Uri and a granted permission.
     */
    public static Uri saveBitmapToCache(Context context, Bitmap bitmap, String name) {
        // 保存图片到文件中
        File dir = new File(context.getFilesDir(), "com.netease.ps.unisharer/images");
        dir.mkdirs();
        File imageFile = new File(dir, name);
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            // JPEG at quality 75. A missing directory or a file that cannot be opened or written
            // returns null, and the callers then attach no stream.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            ErrorLogger.logError(e);
            return null;
        }

        // The authority has to match a FileProvider declared in the manifest whose paths cover
        // this directory, or getUriForFile throws.
        return FileProvider.getUriForFile(context, "com.netease.ps.unisharer.fileprovidercompat", imageFile);
    }

    @Override
    public boolean matches(ResolveInfo info) {
        // covers calls matches, so covers must not be called on this provider.
        throw new RuntimeException("This provider method should never be called");
    }

    @Override
    protected ShareAction createAction() {
        return new ShareAction(this) {

            @Override
            public int getIconResId() {
                // No resource icon; getIcon loads the target activity's own icon instead.
                return -1;
            }

            @Override
            public String getId() {
                ComponentName cname = new ComponentName(
                        resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                // The id is the target component in short form, such as pkg/.ShareActivity.
                return cname.flattenToShortString();
            }

            @Override
            public Drawable getIcon() {
                return resolveInfo.activityInfo.loadIcon(context6.getPackageManager());
            }

            @Override
            public String getLabel() {
                return resolveInfo.activityInfo.loadLabel(context6.getPackageManager()).toString();
            }

            @Override
            public void execute() {
                ComponentName cname = new ComponentName(
                        resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                Intent intent = createShareIntent(context6, content, false, resolveInfo);

                if (intent == null) {
                    return;
                }

                // The copy is aimed at the one chosen activity, so no chooser is shown.
                Intent intent2 = new Intent(intent);
                intent2.setComponent(cname);

                if (intent2.hasExtra(Intent.EXTRA_STREAM)) {
                    // The target package gets read access to the attached Uri both through an
                    // explicit grant and through the intent flag.
                    context6.grantUriPermission(resolveInfo.activityInfo.packageName,
                            (Uri)(intent2.getParcelableExtra(Intent.EXTRA_STREAM)),
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent2.addFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context6.startActivity(intent2);
            }

        };
    }

    @Override
    public ShareAction createActionFor(ShareContent content, ResolveInfo info) {
        // Returning null makes resolve return null, so the app is left out of the list.
        if (isDisabled(info)) {
            return null;
        }
        // getAction builds the action once; each call gives that same action this content and
        // ResolveInfo.
        return getAction().setContent(content).setResolveInfo(info);
    }

    @Override
    protected void onUnsupported() {
        throw new AbstractMethodError();
    }

}
