/*
 * Singleton that loads hot patches and switches the app's classes over to them. init stores the
 * context, log callback and entrance class name, and builds the download manager and the settings
 * store. Patches are queued by addAssetsPatch, addPatch or PatchSetting.appendPatch. apply loads
 * each queued patch that has not yet been applied: it opens the patch with a DexClassLoader,
 * creates its AbsPatchEntrance, and for each PatchedClassInfo stores a ProxyThunder around the
 * patch class in the target class's own static Thunder field. checkAndApply is the entry point: it
 * applies whatever is queued, then on a background thread asks the server for a newer patch and
 * applies again. Results and failures are reported as numeric codes through AbsLogCallBack.
 */
package com.netease.cbg.kylin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.cbg.kylin.model.Patch;
import com.netease.cbg.kylin.model.PatchedClassInfo;
import com.netease.cbg.kylin.model.ProxyThunder;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.kylin.util.KylinLog;
import com.netease.cbg.kylin.util.Utils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Kylin {

    protected String getPatchEntrance() {
        return mPatchEntrance;
    }

    //单例对象
    private static Kylin instance = new Kylin();

    private Context mContext;

    /**
     * Must be set by init before apply or checkAndApply, because both report through it without a
     * null check.
     */
    private AbsLogCallBack mLogCallBack;

    //一次应用只需要下载一次补丁
    private boolean mHasFixApplied;

    private PatchDownloadManager mPatchDownloadManager;

    private PatchSetting mPatchSetting;
    //有哪些补丁
    private List<Patch> mPatches;

    /**
     * Entrance class name that PatchSetting.getRecordPatch gives to a downloaded patch.
     */
    private String mPatchEntrance;

    private Kylin() {
    }

    /**
     * 初始化补丁
     */

    public void init(Context context, AbsLogCallBack callBack, String patchEntrance) {
        // Must run before anything that queues patches, because the patch list is created here.
        // Calling it again drops patches already queued. Constructing PatchSetting here also
        // clears a stored patch if the APK has changed.
        mContext = context;
        mLogCallBack = callBack;
        mPatches = new ArrayList<>();
        mPatchDownloadManager = new PatchDownloadManager(mContext);
        mPatchSetting = new PatchSetting(mContext);
        mPatchEntrance = patchEntrance;
        hasInit = true;
    }

    /**
     * 添加assets的补丁文件
     */
    public void addAssetsPatch(String className, String assetFileName) {
        // Copies the asset to files/kylin/<assetFileName> the first time, or again when its MD5
        // differs from the asset. It queues the patch only if the copy then matches the asset. A
        // missing asset ends in the FileNotFoundException branch and queues nothing.
        try {
            InputStream inputStream = mContext.getAssets().open(assetFileName);
            String filePath = mPatchSetting.createPatchFile(mContext, assetFileName);
            File patchFile = new File(filePath);
            if (!patchFile.exists()) {//首次时把assets中的补丁复制到files/kylin目录下
                Utils.copy(inputStream, patchFile);
            } else if (!TextUtils.equals(Utils.getMd5(new File(filePath)), Utils.getMd5(inputStream))) {
                Utils.copy(mContext.getAssets().open(assetFileName), patchFile);
            }
            // Reopened again because the earlier stream has already been read, either by the copy
            // or by the hash.
            inputStream = mContext.getAssets().open(assetFileName);
            if (!TextUtils.equals(Utils.getMd5(new File(filePath)), Utils.getMd5(inputStream))) {
                KylinLog.e("patch copy error:" + assetFileName);
                return;
            }
            File pFile = new File(mPatchSetting.createPatchFile(mContext, assetFileName));
            Patch patch = new Patch();
            patch.setPath(pFile.getAbsolutePath());
            patch.setPatchEntranceClassName(className);
            addPatch(patch);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            KylinLog.d("patch not exist:" + assetFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized with apply, because the background thread adds patches through
     * PatchSetting.appendPatch while apply may run.
     */
    public synchronized void addPatch(Patch patch) {
        mPatches.add(patch);
    }

    /**
     * Returns 0 when no patch version has been recorded.
     */
    public int getPatchVersion() {
        return mPatchSetting.getPatchVersion();
    }

    public void setRootUrl(String root) {
        Config.sRootUrl = root;
    }

    /**
     * 静态单例方法
     */
    public static Kylin get() {
        return instance;
    }

    /**
     * 启动热更新
     */
    public synchronized void apply() {
        // Skips patches already marked applied, so repeated calls do not load them twice. A patch
        // that fails to load stays unmarked and is tried again on the next call. An exception
        // clears mHasFixApplied, so a later checkAndApply runs again.
        try {
            if (mPatches != null && mPatches.size() > 0) {
                for (Patch patch : mPatches) {
                    if (patch.isApplied()) continue;
                    boolean success = loadPatch(patch);
                    if (success) {
                        KylinLog.log("patch success !");
                        mLogCallBack.apply(PatchLogCallBack.APPLY_CODE_SUCCESS, "补丁类应用加载成功(" + PatchLogCallBack.APPLY_CODE_SUCCESS + ")");
                        patch.setApplied(true);
                    } else {
                        mLogCallBack.apply(2001, "补丁类应用加载失败(2001)");
                    }
                }
            }
        } catch (Exception e) {
            mHasFixApplied = false;
            e.printStackTrace();
            KylinLog.log("补丁异常");
            mLogCallBack.error(1000, "补丁异常（1000）");
        }
    }

    /**
     * Does nothing before init, when there is no callback.
     */
    public void onException(Throwable e) {
        if (null != mLogCallBack) {
            mLogCallBack.onException(e);
        }
    }

    /**
     * 加载补丁
     */
    private boolean loadPatch(Patch patch) {
        // Returns false only for an empty path (1001), a missing file (1002) or an entrance that
        // cannot be created (1003). Failures for single classes are reported as 1005 or 1006 and
        // still return true.
        AbsPatchEntrance entrance = null;
        String path = patch.getPath();
        KylinLog.log("补丁路径---->" + path);

        if (TextUtils.isEmpty(path)) {
            mLogCallBack.error(1001, "补丁路径为空（1001）");
            return false;
        }

        if (!new File(path).exists()) {
            mLogCallBack.error(1002, "补丁路径文件不存在（1002）");
            return false;
        }

        String dexPath = path;
        //解压路径
        String dexOutputPath = mContext.getFilesDir().getAbsolutePath();
        //加载补丁的ClassLoader

        DexClassLoader classLoader = new DexClassLoader(dexPath, dexOutputPath, null, getClass().getClassLoader());
        try {
            KylinLog.log("补丁列表的类是---->" + patch.getPatchEntranceClassName());
            // 1.找到补丁包的入口类
            Class<?> patchEntranceClass = classLoader.loadClass(patch.getPatchEntranceClassName());
            Object instance = patchEntranceClass.newInstance();
            entrance = (AbsPatchEntrance) instance;
        } catch (Throwable e) {
            mLogCallBack.error(1003, "补丁列表的类(1003):" + Log.getStackTraceString(e));
            e.printStackTrace();
        }

        if (entrance == null) {
            return false;
        }

        List<PatchedClassInfo> infoList = entrance.getPatchedClassesInfo();

        for (PatchedClassInfo info : infoList) {
            String sourceClassName = info.targetClassName;
            String patchClassName = info.patchClassName;
            KylinLog.log("要补丁的类是---->" + sourceClassName);
            KylinLog.log("补丁类是---->" + patchClassName);
            // Entries with either name empty are skipped without a report.
            if (TextUtils.isEmpty(sourceClassName) || TextUtils.isEmpty(patchClassName)) {
                continue;
            }

            try {
                //2.遍历类中声明的属性
                Field thunderField = null;
                Class<?> oldClass = classLoader.loadClass(sourceClassName.trim());
                Field[] fields = oldClass.getDeclaredFields();

                // Takes the first field whose type is Thunder and that the target class itself
                // declares. If no such field is found, the class is skipped with only a log line.
                for (Field field : fields) {
                    String fieldTypeName = field.getType().getCanonicalName();
                    String fieldClassName = field.getDeclaringClass().getCanonicalName();

                    //3.1通过判断属性类型是否是Thunder类来盘点动态修复类
                    if (TextUtils.equals(fieldTypeName, Thunder.class.getCanonicalName())
                            && TextUtils.equals(fieldClassName, oldClass.getCanonicalName())) {
                        thunderField = field;
                        break;
                    }
                }


                if (thunderField != null) {
                    KylinLog.log("current path:" + sourceClassName + " find:thunder " + patchClassName);
                    try {
                        //通过反射获取对象
                        Thunder patchInstance = (Thunder) classLoader.loadClass(patchClassName).newInstance();
                        thunderField.setAccessible(true);
                        //修改Class类的thunder字段的值patchInstance
                        thunderField.set(null, new ProxyThunder(patchInstance));
                        KylinLog.log("thunder set sucess " + patchClassName);
                    } catch (Throwable e) {
                        KylinLog.log("补丁类加载失败!!");
                        mLogCallBack.error(1005, "补丁异常(1005)：" + Log.getStackTraceString(e));
                        e.printStackTrace();
                    }
                }
            } catch (Throwable t) {
                KylinLog.log("补丁类加载失败!!!");
                mLogCallBack.error(1006, "补丁异常(1006)：" + Log.getStackTraceString(t));
                t.printStackTrace();
            }
        }
        KylinLog.log("补丁类加载完毕");
        return true;
    }


    /**
     * Set by init and read only in the exception message of checkAndApply.
     */
    boolean hasInit = false;


    /**
     * Throws if init has not supplied a callback. After the first call, later calls return at once
     * unless a failure has cleared mHasFixApplied. The first apply uses only what is already
     * queued, such as asset patches.
     */
    public void checkAndApply() {
        if (mLogCallBack == null) {
            throw new RuntimeException("you must realize the AbsLogCallBack class --hasInit=" + hasInit);
        }

        if (mHasFixApplied) {
            return;
        }
        apply();
        mHasFixApplied = true;

        // Runs off the calling thread because checkNewPatch makes network requests. The second
        // apply picks up any patch that the check queued.
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkNewPatch();
                apply();
            }
        }).start();
    }

    /**
     * On any failure, such as network or JSON errors, it reports 1007, clears mHasFixApplied, and
     * falls back to queuing and applying the patch already stored on disk.
     */
    private void checkNewPatch() {
        try {
            mPatchDownloadManager.checkNewPatch(mContext);
        } catch (Throwable e) {
            e.printStackTrace();
            mLogCallBack.error(1007, "补丁异常(1007)：" + Log.getStackTraceString(e));
            mHasFixApplied = false;
            mPatchSetting.appendPatch();
            get().apply();
        }
    }
}
