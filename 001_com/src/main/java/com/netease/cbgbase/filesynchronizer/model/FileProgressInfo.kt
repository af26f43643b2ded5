package com.netease.cbgbase.filesynchronizer.model

/** Progress of one file of a synchronised list, with how many files are left of how many. */
class FileProgressInfo {
    var currentFileProgress: Int = 0
    var leftFieListCount: Int = 0
    var totalFileListCount: Int = 0
}
