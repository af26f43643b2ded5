package com.netease.cbg.business.gamedownload

import kotlinx.coroutines.Job

internal suspend fun waitForPreComputeJobs(waitJobs: List<Job>) {
    // Calls join() on each job in list order, one at a time. An empty list returns at once.
    for (job in waitJobs) {
        job.join()
    }
}
