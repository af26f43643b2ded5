/*
 * Coordinates applying a downloaded binary patch to a local base file. startParallelExtraction can
 * start producing an unsigned copy of the source APK in the background while downloadPatch fetches
 * the patch, recording progress in a progress file through IncrementalProgressManager.
 * getSourceFileForMerge then waits for that copy or falls back to the source path. mergeFiles
 * writes the patched result to the path from generateTempOutputPath, and moveToFinalLocation or
 * finalizeMergedFile moves it into place. The object holds no mutable state; the only shared state
 * is the on-disk progress file, and the extraction Deferred must go to cleanupExtractedFile only
 * after the merge has read the extracted file.
 */
package com.netease.cbgbase.filesynchronizer

import com.liulishuo.okdownload.DownloadTask
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.filesynchronizer.fileinterface.IDownloadAdapter
import com.netease.cbgbase.filesynchronizer.model.IncrementalConfig
import com.netease.cbgbase.filesynchronizer.model.IncrementalType
import com.netease.cbgbase.filesynchronizer.model.OkDownloadFileInfo
import com.netease.cbgbase.utils.PatchUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 增量更新文件合并工具
 * 
 * 提供文件合并相关的静态工具函数，包括：
 * - 启动 unsign APK 提取
 * - 下载增量补丁文件
 * - 合并基础文件与补丁
 * - 最终文件移动
 * - 临时文件清理
 * - 路径生成
 * 
 * **注意**：本类为内部类，不对外部提供 public API。
 */
internal object IncrementalFileMerger {
    
    private const val TAG = "IncrementalFileMerger"
    /**
     * Appended by generateTempOutputPath, so the merge writes beside the target and never over it
     * until the move step.
     */
    private const val TEMP_SUFFIX = ".tmp"
    
    private fun logD(msg: String) {
        LogHelper.h(TAG, msg)
    }
    
    /**
     * When a throwable is given, its LogHelper.p rendering follows the message after a colon;
     * otherwise the message is logged as is.
     */
    private fun logE(msg: String, throwable: Throwable? = null) {
        if (throwable != null) {
            LogHelper.k(TAG, "$msg:${LogHelper.p(throwable)}")
        } else {
            LogHelper.k(TAG, msg)
        }
    }
    
    private fun logI(msg: String) {
        LogHelper.t(TAG, msg)
    }
    
    private fun logW(msg: String) {
        LogHelper.T(TAG, msg)
    }
    
    /**
     * 启动 unsign APK 提取任务
     * 
     * @param config 增量更新配置
     * @param fileInfo 文件信息
     * @return 提取任务的 Deferred，如果不需要提取则返回 null
     */
    suspend fun startParallelExtraction(
        config: IncrementalConfig,
        fileInfo: OkDownloadFileInfo
    ): Deferred<String>? {
        // NORMAL mode returns null, and that null is the signal getSourceFileForMerge and
        // cleanupExtractedFile use to treat the source APK path as the merge input and never
        // delete it.
        if (config.incrementalType != IncrementalType.UNSIGN_APK) {
            logI("Skip extraction (NORMAL mode)")
            return null
        }
        
        val sourceApkFile = File(config.sourceApkPath)
        val targetApkFile = File(fileInfo.fileDownloadFullPath)
        // Can be null when the target path has no parent, in which case File(null, name) resolves
        // the unsigned file name on its own.
        val tempDirFile = targetApkFile.parentFile
        
        // 预先计算 unsign APK 的完整路径（包含源 APK 的签名）
        val sourceApkPathHash = config.sourceApkPath.hashCode().toString(16).takeLast(8)
        // Size and modification time go into the name along with the last 8 hex digits of the
        // path's hash, so a replaced source APK yields a new name. For example, a 5000-byte file
        // modified at 123456 gives unsign_<hash8>_5000_123456.apk.
        val sourceApkSize = sourceApkFile.length()
        val sourceApkLastModified = sourceApkFile.lastModified()
        val unsignFileName = "unsign_${sourceApkPathHash}_${sourceApkSize}_${sourceApkLastModified}.apk"
        val unsignOutputPath = File(tempDirFile, unsignFileName).absolutePath
        
        logI("Starting parallel unsign APK extraction")
        logI("  Source APK: ${config.sourceApkPath}")
        logI("  Source APK path hash: $sourceApkPathHash")
        logI("  Source APK size: $sourceApkSize bytes")
        logI("  Source APK lastModified: $sourceApkLastModified")
        logI("  Target APK path: ${fileInfo.fileDownloadFullPath}")
        logI("  Target APK parent (tempDirFile): ${tempDirFile?.absolutePath}")
        logI("  Unsign output path: $unsignOutputPath")
        logI("  tempDirFile exists: ${tempDirFile?.exists()}")
        logI("  tempDirFile writable: ${tempDirFile?.canWrite()}")
        
        // A fresh scope, not the caller's, so extraction runs in parallel with the patch download
        // and is not cancelled with the calling coroutine. A failure is held in the Deferred and
        // surfaces only when it is awaited.
        return CoroutineScope(Dispatchers.IO).async {
            try {
                val startTime = System.currentTimeMillis()
                val extractedPath = UnsignApkExtractor.extractToFile(
                    sourceApkFile,
                    unsignOutputPath
                )
                val duration = System.currentTimeMillis() - startTime
                logI("Unsign APK extracted in ${duration}ms: $extractedPath")
                extractedPath
            } catch (e: Exception) {
                logE("Unsign APK extraction failed: ${e.message}", e)
                // Any failure is rethrown wrapped with the UNSIGN_APK_EXTRACTION_FAILED code, so
                // whoever awaits sees one exception type.
                throw IncrementalDownloadException(
                    "UNSIGN_APK_EXTRACTION_FAILED",
                    "Failed to extract unsign APK: ${e.message}",
                    e
                )
            }
        }
    }
    
    /**
     * 下载补丁文件
     * 
     * @param delegate 下载适配器
     * @param patchUrl 补丁文件 URL
     * @param patchPath 本地保存路径
     * @param patchMd5 补丁文件 MD5
     * @param progressFilePath 进度文件路径
     * @param onProgressUpdate 进度回调
     * @param onSaveProgress 进度保存回调
     * @return 下载是否成功
     */
    suspend fun downloadPatch(
        delegate: IDownloadAdapter,
        patchUrl: String,
        patchPath: String,
        patchMd5: String,
        progressFilePath: String,
        onProgressUpdate: (Int) -> Unit,
        onSaveProgress: (Int) -> Unit
    ): Boolean = withContext(Dispatchers.IO) {
        logI("Downloading patch from: $patchUrl (size: GB level, resume supported)")
        
        // 创建 FileInfo
        val patchFileInfo = OkDownloadFileInfo().apply {
            fileUrl = patchUrl
            fileDownloadFullPath = patchPath
            fileMd5 = patchMd5
            // retPath gets only the file name; for example, "/d/x.apk.patch" gives "x.apk.patch".
            retPath = File(patchPath).name
        }
        
        // 生成下载任务 ID 并记录下载开始
        val task = DownloadTask.Builder(patchUrl, File(patchPath))
            .build()
        
        // 更新进度文件，记录下载开始和基本信息（包括 taskId）
        IncrementalProgressManager.markPatchDownloadStarted(
            progressFilePath, patchUrl, patchPath, patchMd5, task.id
        )
        logI("Updated progress file at download start: $progressFilePath, taskId=${task.id}")
        
        // 启动异步任务，每 5 秒检查并保存一次进度
        val progressSaverJob = launch {
            var lastSavedProgress = 0
            while (isActive) {
                delay(5000)
                // 使用 load 方法读取当前进度
                val currentProgress = IncrementalProgressManager.load(progressFilePath)
                    .optInt("patch_download_progress", 0)
                // The file is written on every download callback, but onSaveProgress fires at most
                // once per 5-second tick and only on change. For example, if progress moves from
                // 20 to 37 between ticks, there is one call with 37.
                if (currentProgress != lastSavedProgress) {
                    // 使用 updatePatchProgress 快捷方法更新进度
                    IncrementalProgressManager.updatePatchProgress(progressFilePath, currentProgress)
                    onSaveProgress(currentProgress)
                    logD("Progress saved: $currentProgress%")
                    lastSavedProgress = currentProgress
                }
            }
        }
        
        // 执行下载
        try {
            // Each progress value goes to the caller and is also stored under
            // patch_download_progress, where the saver loop above reads it back.
            val success = delegate.downloadFile(patchFileInfo, { progress ->
                onProgressUpdate(progress)
                IncrementalProgressManager.update(progressFilePath) { info ->
                    info.put("patch_download_progress", progress)
                }
            })
            
            progressSaverJob.cancel()
            success
        } catch (e: Exception) {
            progressSaverJob.cancel()
            logE("Patch download failed: ${e.message}", e)
            // The error is recorded in the progress file and then rethrown, so callers still see
            // the original exception.
            IncrementalProgressManager.recordDownloadError(progressFilePath, e)
            throw e
        }
    }
    
    /**
     * 合并文件
     * 
     * @param sourceFile 源文件路径
     * @param patchFile 补丁文件路径
     * @param outputFile 输出文件路径
     * @param progressFilePath 进度文件路径
     * @param onProgress 进度回调
     * @return 合并结果 (是否成功, 耗时毫秒)
     */
    suspend fun mergeFiles(
        sourceFile: String,
        patchFile: String,
        outputFile: String,
        progressFilePath: String,
        onProgress: (Int) -> Unit
    ): Pair<Boolean, Long> = withContext(Dispatchers.IO) {
        try {
            logI("Start merging: source=$sourceFile, patch=$patchFile, output=$outputFile")
            
            val startTime = System.currentTimeMillis()
            
            // 更新进度
            IncrementalProgressManager.markMergePhaseStarted(progressFilePath)
            // 10 is reported before the merge starts and 100 only on success;
            // PatchUtils.applyPatch reports nothing in between.
            onProgress(10)
            
            // 使用 PatchUtils 执行合并
            val success = PatchUtils.applyPatch(sourceFile, patchFile, outputFile)
            
            val duration = System.currentTimeMillis() - startTime
            
            if (success) {
                logI("Merge completed in ${duration}ms")
                onProgress(100)
            } else {
                logE("Merge failed")
            }
            
            Pair(success, duration)
        } catch (e: Exception) {
            logE("Merge exception: ${e.message}", e)
            Pair(false, 0)
        }
    }
    
    /**
     * 获取用于合并的源文件路径
     * 
     * - 没有提取任务：直接返回 sourceApkPath
     * - 有提取任务：等待提取完成并返回提取结果
     * 
     * @param config 增量配置
     * @param extractionTask 提取任务 Deferred（可能为 null）
     * @return 源文件路径
     */
    suspend fun getSourceFileForMerge(
        config: IncrementalConfig,
        extractionTask: Deferred<String>?
    ): String {
        return when {
            extractionTask == null -> {
                // NORMAL 模式，直接返回 sourceApkPath
                config.sourceApkPath
            }
            else -> {
                // UNSIGN_APK 模式，等待提取完成
                logI("Waiting for unsign APK extraction to complete...")
                try {
                    // Suspends until extraction finishes; an extraction failure is rethrown here
                    // as the IncrementalDownloadException built in startParallelExtraction.
                    val extractedPath = extractionTask.await()
                    logI("Extraction completed, using extracted file: $extractedPath")
                    extractedPath
                } catch (e: Exception) {
                    logE("Extraction failed while waiting: ${e.message}", e)
                    throw e
                }
            }
        }
    }
    
    /**
     * 将合并后的文件移动到最终位置
     * 
     * @param tempOutputPath 临时输出路径
     * @param targetFilePath 目标文件路径
     * @return 是否移动成功
     */
    fun moveToFinalLocation(tempOutputPath: String, targetFilePath: String): Boolean {
        return try {
            logI("Moving file to final location")
            logI("  From: $tempOutputPath")
            logI("  To: $targetFilePath")
            
            val tempOutputFile = File(tempOutputPath)
            val targetFile = File(targetFilePath)
            
            // The return inside try leaves the function with false directly; only thrown
            // exceptions reach the catch.
            if (!tempOutputFile.exists()) {
                logE("Temp file not found: $tempOutputPath")
                return false
            }
            
            // 如果目标文件已存在，先删除
            if (targetFile.exists()) {
                logI("  Target file exists, deleting...")
                targetFile.delete()
            }
            
            // 移动文件（使用 renameTo）
            val moved = tempOutputFile.renameTo(targetFile)
            if (!moved) {
                // 如果 renameTo 失败，尝试复制+删除
                logI("  Rename failed, using copy instead")
                tempOutputFile.copyTo(targetFile, overwrite = true)
                tempOutputFile.delete()
            }
            
            logI("File moved successfully (size=${targetFile.length()} bytes)")
            true
        } catch (e: Exception) {
            logE("Failed to move file to final location: ${e.message}", e)
            false
        }
    }
    
    /**
     * 完成合并文件的最终处理
     * 
     * @param fileInfo 文件信息
     * @param tempOutputPath 临时输出文件路径
     * @return 最终目标文件
     */
    fun finalizeMergedFile(fileInfo: OkDownloadFileInfo, tempOutputPath: String): File {
        logI("Moving merged file to target location")
        
        val tempOutputFile = File(tempOutputPath)
        val targetFile = File(fileInfo.fileDownloadFullPath)
        
        if (targetFile.exists()) {
            targetFile.delete()
        }
        
        if (!tempOutputFile.renameTo(targetFile)) {
            // 如果 renameTo 失败，尝试复制+删除
            tempOutputFile.copyTo(targetFile, overwrite = true)
            tempOutputFile.delete()
        }
        
        logI("File moved to: ${targetFile.absolutePath}")
        
        return targetFile
    }
    
    /**
     * 清理临时文件
     * 
     * @param filePaths 要清理的文件路径列表
     */
    fun cleanupFiles(vararg filePaths: String) {
        // Each path is handled on its own, so a failure on one path does not stop the rest from
        // being processed.
        filePaths.forEach { filePath ->
            try {
                val file = File(filePath)
                file.delete()
                logD("Cleaned up: $filePath")
            } catch (e: Exception) {
                logW("Failed to delete $filePath: ${e.message}")
            }
        }
    }
    
    /**
     * 清理使用过的 unsign APK
     * 
     * @param extractionTask 提取任务（可能为 null）
     * @param sourceFileForMerge 实际使用的源文件路径
     */
    fun cleanupExtractedFile(extractionTask: Deferred<String>?, sourceFileForMerge: String) {
        // 如果使用了提取后的文件，删除它
        if (extractionTask != null) {
            try {
                val extractedFile = File(sourceFileForMerge)
                extractedFile.delete()
                logI("Cleaned up extracted unsign APK: $sourceFileForMerge")
            } catch (e: Exception) {
                logW("Failed to cleanup extracted file: ${e.message}")
            }
        }
    }
    
    /**
     * 生成临时输出路径
     * 
     * @param apkFilePath 目标文件路径
     * @return 临时文件路径
     */
    fun generateTempOutputPath(apkFilePath: String): String {
        // For example, "/a/b.apk" becomes "/a/b.apk.tmp".
        return "$apkFilePath$TEMP_SUFFIX"
    }
    
    /**
     * 生成补丁文件本地路径，使用 diffMD5 区分不同的补丁文件
     * 格式: {baseName}_diff_{diffHash12}.{extension}.patch
     * 例如: bonus.apk -> bonus_diff_abc123def456.apk.patch
     * 
     * @param targetFilePath 目标文件路径
     * @param diffMd5 差分补丁文件的 MD5
     * @return 补丁文件的本地完整路径
     */
    fun generatePatchFilePath(targetFilePath: String, diffMd5: String): String {
        val targetFile = File(targetFilePath)
        val baseName = targetFile.nameWithoutExtension
        val extension = targetFile.extension
        val parentPath = targetFile.parent ?: ""
        // Only the first 12 characters are used, or the whole string if it is shorter. For
        // example, target "/d/bonus.apk" with diffMd5 "0123456789abcdef" gives
        // "/d/bonus_diff_0123456789ab.apk.patch", so patches with different MD5s get separate
        // files.
        val diffHash = diffMd5.take(12)
        val patchFileName = "${baseName}_diff_$diffHash.$extension.patch"
        val result = "$parentPath/$patchFileName"
        logI("Generated patch file path with diffMd5: $result")
        logD("  diffMd5: $diffMd5, diffId: $diffHash")
        return result
    }
}
