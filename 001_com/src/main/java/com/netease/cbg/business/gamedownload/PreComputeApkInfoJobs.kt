package com.netease.cbg.business.gamedownload

import kotlinx.coroutines.Job

internal suspend fun preComputeApkInfoJobs(jobs: List<Job>) {
    // Calls join() on each job in list order, one at a time. An empty list returns at once.
    for (job in jobs) {
        job.join()
    }
}
