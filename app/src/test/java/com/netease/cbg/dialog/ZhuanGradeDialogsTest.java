/*
 * Opens the zhuan-level dialogs through their parsers' onClick, with a plain Activity wrapped in
 * an IConditionActivity as the condition page. Each test fills a dialog through pick and confirms,
 * then reads the toast and showing state after a refused choice, or the query params and show text
 * after an accepted one. pick takes Robolectric's latest dialog, so it has to run after onClick.
 */
package com.netease.cbg.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.netease.cbg.R;
import com.netease.cbg.conditionparser.IConditionActivity;
import com.netease.cbg.conditionparser.ZhuanGradeConditionParser;
import com.netease.cbg.conditionparser.ZhuanRankConditionParser;
import com.netease.cbg.models.Condition;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Views;

/**
 * The level conditions' pickers (no page of the build shows conditions: a plain page stands as the
 * condition page): a tap on the condition opens its dialog, a confirmed choice becomes the query's
 * level; a choice out of range is refused and the dialog stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class ZhuanGradeDialogsTest {
    /**
     * Built as a field, so each test instance has its own started activity; the IConditionActivity
     * below hands it to the parsers and ignores refresh.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private final IConditionActivity conditions = new IConditionActivity() {
        public Activity getActivity() { return page; }
        public void refresh() { }
    };

    /**
     * minZhuan and maxZhuan are spinner positions; the rank tests pass null for high, so the upper
     * spinner and field are left alone.
     */
    private Dialog pick(int minZhuan, String low, int maxZhuan, String high) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.sp_zhuan_min)).setSelection(minZhuan);
        ((EditText) dialog.findViewById(R.id.et_grade_low)).setText(low);
        if (high != null) {
            ((Spinner) dialog.findViewById(R.id.sp_zhuan_max)).setSelection(maxZhuan);
            ((EditText) dialog.findViewById(R.id.et_grade_high)).setText(high);
        }
        // Confirm either closes the dialog or leaves it showing with a toast; the same dialog is
        // returned so the caller can check which.
        dialog.findViewById(R.id.btn_confirm).performClick();
        return dialog;
    }

    @Test
    public void rankDialogSetsTheLowestLevel() {
        ZhuanRankConditionParser parser = new ZhuanRankConditionParser(new Condition(new JSONObject()));
        parser.onClick(conditions);
        // 10000 is above the 9999 cap, so the dialog stays open.
        Dialog dialog = pick(2, "10000", 0, null);
        assertTrue(dialog.isShowing());
        assertEquals("最低等级不能超过9999", Views.toast());

        // Tier 2 with level 85 becomes 2 × 1000 + 85 = 2085 in equip_level.
        pick(2, "85", 0, null);
        assertFalse(dialog.isShowing());
        Map<String, String> query = new HashMap<>();
        parser.setQueryParam(query);
        assertEquals("2085", query.get("equip_level"));
    }

    @Test
    public void rankDialogKeepsTheTierOfALevelAbove999() {
        ZhuanRankConditionParser parser = new ZhuanRankConditionParser(new Condition(new JSONObject()));
        parser.onClick(conditions);
        // 1500 is under the 9999 cap and accepted, but the stored value is 2999: the level is cut
        // to 999, so the tier digit 2 stays intact.
        Dialog dialog = pick(2, "1500", 0, null);
        assertFalse(dialog.isShowing());
        Map<String, String> query = new HashMap<>();
        parser.setQueryParam(query);
        assertEquals("2999", query.get("equip_level"));
    }

    @Test
    public void zhuanGradeDialogSetsTheLevelRange() {
        ZhuanGradeConditionParser parser = new ZhuanGradeConditionParser(new Condition(new JSONObject()));
        parser.onClick(conditions);
        // The low end (tier 2, level 10) ranks above the high end (tier 1, level 150), so the
        // choice is refused.
        Dialog dialog = pick(2, "10", 1, "150");
        assertTrue(dialog.isShowing());
        assertEquals("最低等级不能超过最高等级", Views.toast());

        // Swapped to 1转150 up to 2转10, the range is accepted and getShowText writes both ends as
        // tier then level.
        pick(1, "150", 2, "10");
        assertFalse(dialog.isShowing());
        assertEquals("1转150级-2转10级", parser.getShowText());
    }
}
