package com.netease.cbg;

import android.os.Bundle;

import com.netease.cbg.common.GameCenterHelper;
import com.netease.ps.gamecenter.GameCenterActivity;

/**
 * The game center page in the app's look: GameCenterHelper's back/close icons and theme are set
 * before the page builds its action bar.
 */
public class CbgGameCenterActivity extends GameCenterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GameCenterHelper.init();
        super.onCreate(savedInstanceState);
    }
}
