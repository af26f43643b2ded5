/*
 * Holds the paths and checksums for one diff patch and runs it at most once. applyPatch checks the
 * fields, calls PatchUtils with the old, new and patch paths, hashes the file at patchFilePath
 * against expectedMd5 and caches the outcome. The shared thunder hook, when set, can answer a call
 * before any of this runs, and isPending tells whether an outcome has been cached.
 */
package app.patch

import android.text.TextUtils
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.config.BundleResourceHandler
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.filesynchronizer.model.FileInfo
import com.netease.cbgbase.utils.FileUtils
import com.netease.cbgbase.utils.Md5Utils
import com.netease.cbgbase.utils.PatchUtils
import java.io.File

class DiffPatchInfo : FileInfo() {

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * Stays true until applyPatch stores a result; a call answered by the thunder hook stores
     * none, and once stored the result is returned even if the fields change later.
     */
    fun isPending(): Boolean {
        return cachedResult == null
    }
    var patchId: String? = null
    var oldFilePath: String? = null
    var baseMd5: String? = null
    var newFilePath: String? = null
    var expectedMd5: String? = null
    var patchFilePath: String? = null
    private var cachedResult: Boolean? = null

    fun applyPatch(): Boolean {
        // Thunder 插桩
        val thunder = thunder
        // If the hook accepts this call, its value is returned as a Boolean without caching; the
        // cast fails if it returns anything else.
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(),
                null,
                this,
                thunder,
                false,
                7263
            )
        ) {
            return ThunderUtil.drop(
                arrayOf<Any>(),
                null,
                this,
                thunder,
                false,
                7263
            ) as Boolean
        }

        ThunderUtil.canTrace(7263)

        // 如果已经有缓存的结果，直接返回
        cachedResult?.let {
            return it
        }

        val patchId = patchId ?: ""  // 如果 patchId 为空，可以用默认空字符串
        val oldFilePath = oldFilePath ?: ""
        val baseMd5 = baseMd5 ?: ""
        val newFilePath = newFilePath ?: ""
        val expectedMd5 = expectedMd5 ?: ""
        val patchFilePath = patchFilePath ?: ""

        // All six values must be non-empty, with a null field counting as empty, and this false
        // outcome is cached.
        if (TextUtils.isEmpty(patchId) ||
            TextUtils.isEmpty(oldFilePath) ||
            TextUtils.isEmpty(baseMd5) ||
            TextUtils.isEmpty(newFilePath) ||
            TextUtils.isEmpty(expectedMd5) ||
            TextUtils.isEmpty(patchFilePath)
        ) {
            cachedResult = false
            return false
        }

        val newFile = File(newFilePath)
        val oldFile = File(oldFilePath)
        val patchFile = File(patchFilePath)

        // Both input files must already exist; only the file at patchFilePath is produced by the
        // call.
        if (!oldFile.exists() || !newFile.exists()) {
            cachedResult = false
            return false
        }

        // Removing an older file means the hash below reflects only this run's output.
        if (patchFile.exists()) {
            patchFile.delete()
        }

        var result = false
        if (PatchUtils.applyPatch(
                oldFile.absolutePath,
                newFile.absolutePath,
                patchFile.absolutePath
            )
        ) {
            val patchFileMd5 = Md5Utils.md5File(patchFile)
            LogHelper.h(
                BundleResourceHandler.logTag,
                "差分成功，校验md5结果： ${patchFileMd5 == expectedMd5}, " +
                        "patchFileMd5 = $patchFileMd5, expectMd5 = $expectedMd5"
            )
            // Plain string equality, so "ab12" against "AB12" gives false.
            result = patchFileMd5 == expectedMd5
        }

        // newFile is removed whether or not patching or the hash check succeeded, so a retry would
        // fail the existence check above; repeat calls are served by the cached result instead.
        if (newFile.exists()) {
            FileUtils.deleteRecursively(newFile)
        }

        cachedResult = result
        return result
    }
}
