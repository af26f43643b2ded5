/*
 * Wraps the system ACTION_SEND route as a ShareProvider. genShareIntent builds the send intent in
 * two modes: with testFlag it only probes which apps accept the content, and without it it writes
 * JPEG files and attaches them through FileProviderCompat. Each app that resolves gets a
 * ShareTarget or ShareAction. At share time that target rebuilds the intent, pins it to the app's
 * component, grants read access to any attached stream and starts the activity. A package
 * blacklist from resources filters apps in resolve, matches and createActionFor.
 */
package com.netease.ps.unisharer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.netease.ps.widget.Logging;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ShareIntentProvider extends ShareProvider {

    /**
     * Used for resources, the package manager, URI grants and starting the target activity.
     */
    protected Context mContext;

    /**
     * Package names read once in the constructor. An app is excluded only when its package name
     * equals an entry exactly.
     */
    private List<String> blacklist;

    /**
     * Builds the ACTION_SEND intent. Type 0 sends summary as text, type 1 sends text, and type 4
     * sends an image with text. Any other type gets only title and subject. With testFlag set
     * no file is written, so the intent is only good for finding which apps accept it. resolveInfo
     * may be null only when testFlag is set or a stream is already attached.
     */
    public static Intent genShareIntent(Context context, ShareContent shareContent, boolean testFlag,
        ResolveInfo resolveInfo) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        if (shareContent.contentType == 0) {
            // Types 0 and 1 differ only in which field becomes the text. sms_body duplicates that
            // text under a second extra name.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareContent.summary);
            intent.putExtra("sms_body", shareContent.summary);
        } else if (shareContent.contentType == 1) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareContent.text);
            intent.putExtra("sms_body", shareContent.text);
        } else if (shareContent.contentType == 4) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT, shareContent.text);
            intent.putExtra("sms_body", shareContent.text);

            // This check also runs in test mode, so a type 4 share without an image throws out of
            // ShareResolver.getShareTargets as well.
            if(shareContent.image == null) {
                throw new RuntimeException("You must specify image field for image type");
            }

            if(!testFlag) {
                Uri uri = getImageProviderUri(context, shareContent.image, "image.jpg");
                // If the write failed, no stream is attached here. The block below then tries the
                // same bitmap again as "thumb.jpg".
                if(uri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }
            }
        }

        // 资源中配置的包名不附加缩略图
        if (!intent.hasExtra(Intent.EXTRA_STREAM) && !testFlag) {
            String[] disableStream = context.getResources().getStringArray(R.array.ntes_ps_unisharer__extra_stream_disabled_package);
            // resolveInfo is dereferenced here, and its package name is matched exactly against
            // the resource list.
            String packageName = resolveInfo.activityInfo.packageName;

            // 如果当前包名在disableStream里，则禁用缩略图
            if (!Arrays.asList(disableStream).contains(packageName)) {
                // The image wins over the thumbnail. For example, type 0 with only a thumbnail set
                // gives a text/plain intent that also carries thumb.jpg as EXTRA_STREAM.
                Bitmap b = shareContent.image != null ? shareContent.image : shareContent.thumbnail;
                if (b != null) {
                    Uri uri = getImageProviderUri(context, b, "thumb.jpg");
                    if(uri != null) {
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                }
            }
        }

        // Title and subject are set for every content type, after the type-specific extras.
        intent.putExtra(Intent.EXTRA_TITLE, shareContent.title);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareContent.title);
        return intent;
    }

    /**
     * Writes the bitmap as a quality-75 JPEG to a fixed file under the app's files dir. Each call
     * with the same fileName overwrites the previous image. Returns null when the file cannot be
     * opened or written.
     */
    public static Uri getImageProviderUri(Context context, Bitmap bitmap, String fileName) {
        // The result of mkdirs is not checked. If the directory cannot be made, opening the file
        // throws FileNotFoundException, which is an IOException caught below and turned into a
        // null return.
        File shareImageDir = new File(context.getFilesDir(),
                "com.netease.ps.unisharer/images");
        shareImageDir.mkdirs();
        File imageFile = new File(shareImageDir, fileName);
        // save image file to file provider file path
        try {
            FileOutputStream stream = new FileOutputStream(imageFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            } finally {
                // Closing in finally releases the file even when compress throws. A close failure
                // also ends in a null return.
                stream.close();
            }
        } catch(IOException e) {
            Logging.logStackTrace(e);
            return null;
        }

        // The authority is fixed and does not depend on the host package, unlike Utils.getFileUri.
        return FileProviderCompat.getUriForFile(context,
                "com.netease.ps.unisharer.fileprovidercompat", imageFile);
    }

    public static Intent genShareIntent(Context context, ShareContent shareContent, boolean testFlag) {
        // ShareResolver calls this with testFlag true to list candidate apps, where the null
        // resolveInfo is never read.
        return genShareIntent(context, shareContent, testFlag, null);
    }

    public ShareIntentProvider(Context context) {
        super(context);
        mContext = context;
        // Each new instance reads the resource again. ShareResolver creates a fresh instance for
        // every app it checks.
        blacklist = Arrays.asList(mContext.getResources().getStringArray(R.array.ntes_ps_unisharer__disabled_package));
    }

    @Override
    protected ShareTarget initShareTarget() {
        // The target reads mResolveInfo and mShareContent, which resolve or createAction set
        // before share or getName is called.
        return new ShareTarget(this) {
            @Override
            public void share() {
                final ComponentName name = new ComponentName(
                        mResolveInfo.activityInfo.packageName, mResolveInfo.activityInfo.name);

                // The intent is rebuilt with testFlag false, so image files are written only when
                // the user actually shares.
                Intent intent = genShareIntent(mContext, mShareContent, false, mResolveInfo);
                if (intent == null) {
                    return;
                }
                // Setting the component on a copy sends the intent straight to the chosen activity
                // without a system chooser.
                intent = new Intent(intent);
                intent.setComponent(name);
                if(intent.hasExtra(Intent.EXTRA_STREAM)) {
                    // The explicit grant and the intent flag both give the receiving package read
                    // access to the content URI. FLAG_ACTIVITY_NEW_TASK is added only in this
                    // branch.
                    mContext.grantUriPermission(mResolveInfo.activityInfo.packageName,
                            (Uri)intent.getParcelableExtra(Intent.EXTRA_STREAM),
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }

            @Override
            public String getName() {
                return mResolveInfo.activityInfo.loadLabel(mContext.getPackageManager()).toString();
            }

            @Override
            public Drawable getIcon() {
                return mResolveInfo.activityInfo.loadIcon(mContext.getPackageManager());
            }

            @Override
            public String getIdentifier() {
                // The flattened short component name, such as "com.example.app/.ShareActivity", is
                // the key stored in Storage and matched against the topped-sharers resource.
                return (
                        new ComponentName(
                                mResolveInfo.activityInfo.packageName,
                                mResolveInfo.activityInfo.name)
                ).flattenToShortString();
            }
        };
    }

    @Override
    public ShareTarget resolve(ShareContent shareContent, ResolveInfo app) {
        if (inBlacklist(app)) {
            // A null return makes ShareResolver leave this app out of the list.
            return null;
        }
        return getShareTarget().setShareContent(shareContent).setResolveInfo(app);
    }

    @Override
    public boolean covers(ResolveInfo app) {
        // ShareResolver calls covers only on providers added through addInternalSharer.
        // Registering this class that way would make getShareTargets throw here.
        throw new RuntimeException("This provider method should never be called");
    }

    @Override
    public boolean matches(ResolveInfo info) {
        return !inBlacklist(info);
    }

    /** Shares to the resolved app through this provider's target. */
    @Override
    protected ShareAction createAction() {
        return new ShareAction(this) {
            @Override
            public void execute() {
                // Uses the content and resolveInfo held by the action, which createActionFor sets
                // just before.
                getShareTarget().setShareContent(content).setResolveInfo(resolveInfo).share();
            }
        };
    }

    @Override
    public ShareAction createActionFor(ShareContent content, ResolveInfo info) {
        // A blacklisted app gets no action at all, and the caller receives null.
        return inBlacklist(info) ? null : getAction().setContent(content).createFor(info);
    }

    @Override
    protected void onUnsupported() {
    }

    /**
     * Linear scan over the resource list. The target must carry a non-null activityInfo.
     */
    public boolean inBlacklist(ResolveInfo target) {
        for (String pkgName : blacklist) {
            if (pkgName.equals(target.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

}
