/*
 * Finds the first entrance in the fragment's adapter whose play id equals the fragment's active id
 * and scrolls the entrance list to it. When nothing matches, nothing happens.
 */
package com.netease.cc.roomplay.playentrance;

/** Scrolls the more-activity list to the entrance of the active play. */
class MoreActRefreshTask implements Runnable {
    private final MoreActPlayFragment fragment;

    MoreActRefreshTask(MoreActPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The task runs later than it is posted, and by then the view may be gone, so it stops
        // here.
        if (fragment.entranceView == null) {
            return;
        }
        for (int i = 0; i < fragment.adapter.listEntranceData.size(); i++) {
            if (fragment.activeId.equals(fragment.adapter.listEntranceData.get(i).playId)) {
                fragment.entranceView.scrollToPosition(i);
                return;
            }
        }
    }
}
