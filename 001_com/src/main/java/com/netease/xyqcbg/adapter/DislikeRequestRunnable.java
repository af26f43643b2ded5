/*
 * Sends the dislike for the row captured in the owning DislikeClickListener and removes that row
 * from the adapter first. The work happens only when the adapter has an api client. The request
 * posts the equip's server id and eid as strings.
 */
package com.netease.xyqcbg.adapter;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.HashMap;

public class DislikeRequestRunnable implements Runnable {
    public static Thunder thunder;
    final DislikeClickListener owner;

    DislikeRequestRunnable(DislikeClickListener onClickListener) {
        this.owner = onClickListener;
    }

    @Override
    public void run() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24799)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24799);
        } else {
            ThunderUtil.canTrace(24799);
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("obj_serverid", String.valueOf(owner.equip.serverid));
                map.put("eid", String.valueOf(owner.equip.eid));
                if (MainHomeRecyclerAdapter.getApiClient(owner.adapter) != null) {
                    // Removing the row before posting updates the list without waiting for the
                    // response.
                    owner.adapter.removeItem(owner.position);
                    // The open-panel index is reset because, after removal, that index points at
                    // whichever row moved into it, and a later clearFeedbackState would clear and
                    // redraw the wrong row.
                    MainHomeRecyclerAdapter.setFeedbackPosition(owner.adapter, -1);
                    MainHomeRecyclerAdapter.getApiClient(owner.adapter).getNetworkClient().post("app-api/user_info.py?act=add_dislike", map, new DislikeRequestCallback(this, owner.holder.getEquipHolder().mView.getContext()));
                }
            } catch (Exception e) {
                // Any exception is caught and printed, such as an out-of-range position thrown by
                // the list removal, so a failure leaves the click without effect instead of
                // crashing.
                e.printStackTrace();
            }

        }
    }
}
