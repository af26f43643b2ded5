/*
 * Links MultiLevelListSelectCondition with SolbeLiaActivity: a condition is built straight from a
 * multiple_level_list_select config, the picker is started with the extras the condition sends,
 * and the picker's result intent is fed back through onActivityResult. The tests cover ticking
 * items on a flat list, restoring saved args into grouped options, and the picker's layout when
 * options have no groups. dispatchCreateView runs before each condition is used, because the
 * summary is read from its tv_desc and the click target lives in that view.
 */
package com.netease.cbg.condition.solbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.condition.MultiLevelListSelectCondition;
import com.netease.xyqcbg.activities.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Journey;
import run.TestApp;

/** The filter's list picker: items ticked on the page become the condition's query value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SolbeLiaActivityTest {

    @Test
    public void tickedItemsBecomeTheConditionsValue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as MyConditionFactory's "multiple_level_list_select" creator makes it
        MultiLevelListSelectCondition condition = new MultiLevelListSelectCondition(new ConditionFactory(), app, new JSONObject(
                "{\"type\":\"multiple_level_list_select\",\"key\":\"school\",\"label\":\"门派\",\"select_page_title\":\"选择门派\","
                        + "\"options\":[{\"label\":\"大唐\",\"value\":\"1\",\"pinyin\":\"datang\"},"
                        + "{\"label\":\"化生\",\"value\":\"2\",\"pinyin\":\"huasheng\"},{\"label\":\"龙宫\",\"value\":\"3\",\"pinyin\":\"longgong\"}]}"));
        // The view must exist before onActivityResult, since the summary checked at the end is a
        // TextView inside it.
        condition.dispatchCreateView(new FrameLayout(app));
        // The group is built by hand from the same three options as the config, because here the
        // picker is launched directly rather than through the condition's click.
        SolbeLiaGroup group = new SolbeLiaGroup();
        group.selectItems = new ArrayList<>();
        for (String[] o : new String[][]{{"大唐", "1", "datang"}, {"化生", "2", "huasheng"}, {"龙宫", "3", "longgong"}}) {
            SolbeLiaItem item = new SolbeLiaItem();
            item.name = o[0];
            item.value = o[1];
            item.pinyin = o[2];
            group.selectItems.add(item);
        }
        // the extras MultiLevelListSelectCondition.onClick puts in
        Intent intent = new Intent(app, SolbeLiaActivity.class)
                .putExtra("key_title", "选择门派")
                .putExtra("key_selected_items", new ArrayList<SolbeLiaItem>())
                .putParcelableArrayListExtra("key_select_groups", new ArrayList<>(List.of(group)))
                .putExtra("key_hide_first_level", false);
        SolbeLiaActivity page = Robolectric.buildActivity(SolbeLiaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = page.findViewById(R.id.list_view);
        assertEquals(3, list.getAdapter().getCount());
        // Ticks positions 0 and 2, 大唐 and 龙宫, with nothing preselected since key_selected_items
        // was empty.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        shadowOf(page).clickMenuItem(R.id.action_finish);

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The returned items are expected to become the arg 1,3 from their values and the summary
        // 大唐,龙宫 from their labels.
        condition.onActivityResult(shadowOf(page).getResultIntent(), 0, Activity.RESULT_OK);
        assertEquals("1,3", condition.getArgs().getString("school"));
        assertEquals("大唐,龙宫", ((TextView) condition.getView().findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void savedItemsComeBackWhenAGroupHasNoItems() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Here options are groups: 不限 has no values list, while 人族 and 仙族 each carry their own
        // items, so the saved values 1 and 3 sit in two different groups.
        MultiLevelListSelectCondition condition = new MultiLevelListSelectCondition(new ConditionFactory(), app, new JSONObject(
                "{\"type\":\"multiple_level_list_select\",\"key\":\"school\",\"label\":\"门派\",\"select_page_title\":\"选择门派\","
                        + "\"options\":[{\"label\":\"不限\",\"value\":\"0\",\"group_name\":\"不限\"},"
                        + "{\"label\":\"人族\",\"value\":\"r\",\"group_name\":\"人族\",\"values\":["
                        + "{\"label\":\"大唐\",\"value\":\"1\",\"pinyin\":\"datang\"},{\"label\":\"化生\",\"value\":\"2\",\"pinyin\":\"huasheng\"}]},"
                        + "{\"label\":\"仙族\",\"value\":\"x\",\"group_name\":\"仙族\",\"values\":["
                        + "{\"label\":\"龙宫\",\"value\":\"3\",\"pinyin\":\"longgong\"}]}]}"));
        condition.dispatchCreateView(new FrameLayout(app));

        // setArgs alone, with no trip through the picker, is expected to find 1 and 3 inside the
        // groups' values and show 大唐,龙宫, even though the first group has no items.
        condition.setArgs(new JSONObject("{\"school\":\"1,3\"}"));

        assertEquals("1,3", condition.getArgs().getString("school"));
        assertEquals("大唐,龙宫", ((TextView) condition.getView().findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void flatOptionsOpenWithoutTheGroupColumn() throws Exception {
        // A started HomeActivity serves as the condition's context so its click can launch the
        // picker, whose intent Journey.nextIntent then returns.
        HomeActivity home = Journey.start();
        MultiLevelListSelectCondition condition = new MultiLevelListSelectCondition(new ConditionFactory(), home, new JSONObject(
                "{\"type\":\"multiple_level_list_select\",\"key\":\"school\",\"label\":\"门派\",\"select_page_title\":\"选择门派\","
                        + "\"options\":[{\"label\":\"大唐\",\"value\":\"1\",\"pinyin\":\"datang\"},"
                        + "{\"label\":\"化生\",\"value\":\"2\",\"pinyin\":\"huasheng\"}]}"));
        condition.dispatchCreateView(new FrameLayout(home));
        // Clicking ll_container is what starts the picker.
        condition.getView().findViewById(R.id.ll_container).performClick();

        Intent picker = Journey.nextIntent(home);
        SolbeLiaActivity page = Robolectric.buildActivity(SolbeLiaActivity.class, picker).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With flat options the left column layout_left is expected hidden and the list holds both
        // items directly.
        assertEquals(View.GONE, page.findViewById(R.id.layout_left).getVisibility());
        assertEquals(2, ((ListView) page.findViewById(R.id.list_view)).getAdapter().getCount());
    }
}
