/*
 * Handles an intent that carries a product key and a command. For command 1 it looks the product
 * up in GameListConfig and asks the user to switch to that game. Confirming opens NewMainActivity
 * with switch=true and finishes this screen, cancelling dismisses the dialog and finishes, and a
 * product that is not found shows a toast and finishes.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.netease.cbg.config.GameListConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.GameInfo;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.ToastUtil;

@Deprecated
public class NotificationHandlerActivity2 extends Activity {

    public static Thunder thunder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] types = new Class[]{Bundle.class};
            Object[] parameters = new Object[]{savedInstanceState};
            if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 861)) {
                ThunderUtil.dropVoid(parameters, types, this, thunder, false, 861);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != 26) {
            // orientation is not locked on API level 26
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Intent intent = getIntent();
        // Any exception while reading the extras or building the dialog is printed and swallowed,
        // so onCreate still completes.
        try {
            String product = intent.getStringExtra("key_product");
            // A missing command extra reads as 0, so only an explicit 1 leads to the switch
            // prompt.
            if (intent.getIntExtra("key_command", 0) == 1) {
                switchToGame(product);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void switchToGame(String game) {
        if (thunder != null) {
            Class[] types = new Class[]{String.class};
            Object[] parameters = new Object[]{game};
            if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 862)) {
                ThunderUtil.dropVoid(parameters, types, this, thunder, false, 862);
                return;
            }
        }
        // A product not found in the game list gives a null gameInfo and takes the toast path
        // below.
        GameInfo gameInfo = GameListConfig.getInstance().getGameInfo(game);
        if (gameInfo != null) {
            DialogUtil.confirm(this, String.format("请切换到%s游戏", gameInfo.name), "切换游戏", "取消",
                    new DialogInterface.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (thunder != null) {
                                Class[] types = new Class[]{DialogInterface.class, int.class};
                                Object[] parameters = new Object[]{dialog, which};
                                if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 859)) {
                                    ThunderUtil.dropVoid(parameters, types, this, thunder, false, 859);
                                    return;
                                }
                            }
                            // Confirming starts NewMainActivity with the switch extra set to true,
                            // then closes this screen.
                            Intent intent = new Intent(getActivityContext(), NewMainActivity.class);
                            intent.putExtra("switch", true);
                            startActivity(intent);
                            finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (thunder != null) {
                                Class[] types = new Class[]{DialogInterface.class, int.class};
                                Object[] parameters = new Object[]{dialog, which};
                                if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 860)) {
                                    ThunderUtil.dropVoid(parameters, types, this, thunder, false, 860);
                                    return;
                                }
                            }
                            // Cancelling dismisses the dialog and closes the screen with no
                            // further action.
                            dialog.dismiss();
                            finish();
                        }
                    });
        } else {
            ToastUtil.show(getActivityContext(), game + "不存在~");
            finish();
        }
    }

    /**
     * Returns the activity itself; inside the anonymous listeners a plain this would refer to the
     * listener.
     */
    private Context getActivityContext() {
        return this;
    }
}
