package com.netease.cbg.business.gamedownload

import jh.l1_2

internal suspend fun waitForPreComputeJobs(waitJobs: List<l1_2>) {
    // Calls q() on each job in list order, one at a time. An empty list returns at once.
    for (job in waitJobs) {
        job.q()
    }
}
