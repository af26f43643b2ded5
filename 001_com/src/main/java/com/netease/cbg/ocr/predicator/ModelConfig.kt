package com.netease.cbg.ocr.predicator

/**
 * What the native OCR engine is started with: its model files and threads.
 */
class ModelConfig(val modelPaths: ModelPaths, val cpuThreadNum: Int, val threadPriority: Int) {

    class ModelPaths(
        val detModelPath: String,
        val recModelPath: String,
        val dictPath: String,
        val clsModelPath: String,
        val rnnModelPath: String,
    )
}
