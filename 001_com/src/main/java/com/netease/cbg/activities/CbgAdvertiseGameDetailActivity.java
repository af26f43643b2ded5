package com.netease.cbg.activities;

import android.content.Intent;

import com.netease.cbg.R;
import com.netease.cbg.common.GameCenterHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.ps.gamecenter.AdvertiseGameDetailActivity;

public class CbgAdvertiseGameDetailActivity extends AdvertiseGameDetailActivity {
    public static Thunder thunder;

    static {
        // Runs once when this class is loaded, before any instance exists. This activity extends
        // the game center's advertise detail page rather than BaseActivity.
        GameCenterHelper.init();
    }

    @Override
    public void finish() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 250)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 250);
            return;
        }
        // Finishing returns to LoadingActivity the same way the advertise page does, but with
        // right-side slide animations.
        super.finish();
        // Bring the launcher entry activity back to front
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
