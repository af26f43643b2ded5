/*
 * Builds filter conditions from JSON config objects through ConditionFactory and checks how each
 * kind moves between saved args, the query JSON returned by getArgs, the summary from getValueDesc
 * and the range check in checkArgs. Every test gets a fresh factory and the application context
 * from setUp. Condition.init routes reported errors into a list, so a test can count what a bad
 * config caused.
 */
package com.netease.cbg.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.netease.cbg.R;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter panel's conditions, built from the server's filter config: a choice becomes the query
 * args, saved args come back as a choice, and a config that cannot be shown is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class ConditionFactoryTest {
    /**
     * Receives whatever Condition reports through the hook installed in setUp; JUnit makes a new
     * instance for each test, so the list starts empty every time.
     */
    private final List<Throwable> reported = new ArrayList<>();
    private Context context;
    private ConditionFactory factory;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        factory = new ConditionFactory();
        // Installed before any condition is built, so a failure inside createCondition, as in the
        // unknown-type test, is recorded in reported.
        Condition.init(reported::add);
    }

    @Test
    public void integerInputTurnsSavedArgsIntoTheQueryAndTheSummary() throws Exception {
        // value_multiply 100 means the stored arg is 100 times the shown number: the saved 25000
        // comes back unchanged as the query value, while the summary shows 25000 / 100 = 250.
        BaseCondition level = factory.createCondition(context, new JSONObject(
                "{\"type\":\"input_integer\",\"key\":\"price_min\",\"label\":\"价格\",\"min\":1,\"max\":500,\"value_multiply\":100}"));
        level.setArgs(new JSONObject("{\"price_min\":25000}"));
        assertEquals(25000, level.getArgs().getInt("price_min"));
        assertEquals("价格≥250", level.getValueDesc());
        assertTrue(level.checkArgs());

        // After reset the args hold no key at all, not a zero or empty price.
        level.resetArgs();
        assertEquals(0, level.getArgs().length());
    }

    @Test
    public void maximumNamedByTheValueMappingRejectsAHigherValue() throws Exception {
        // The config's max "@max_level" refers to this mapping entry; with it set to 175, the
        // checks below expect 175 to pass (the bound includes the maximum) and 180 to fail.
        factory.setConditionValueMapping(new JSONObject("{\"max_level\":175}"));
        BaseCondition level = factory.createCondition(context, new JSONObject(
                "{\"type\":\"input_integer\",\"key\":\"level\",\"label\":\"等级\",\"min\":1,\"max\":\"@max_level\"}"));
        level.setArgs(new JSONObject("{\"level\":175}"));
        assertTrue(level.checkArgs());
        level.setArgs(new JSONObject("{\"level\":180}"));
        assertFalse(level.checkArgs());
    }

    @Test
    public void decimalInputConvertedToCentsKeepsTheSavedValue() throws Exception {
        BaseCondition price = factory.createCondition(context, new JSONObject(
                "{\"type\":\"input_float\",\"key\":\"price\",\"label\":\"价格\",\"value_multiply\":100,\"is_convert_int\":true}"));
        // With is_convert_int and value_multiply 100, the saved whole number 29 is expected back
        // as 29, not as 2900 or a decimal.
        price.setArgs(new JSONObject("{\"price\":29}"));
        assertEquals(29, price.getArgs().getInt("price"));
    }

    @Test
    public void decimalInputBelowAFractionalMinimumIsRaisedToIt() throws Exception {
        BaseCondition price = factory.createCondition(context, new JSONObject(
                "{\"type\":\"input_float\",\"key\":\"price\",\"label\":\"价格\",\"min\":2.5}"));
        // The view must exist before the input can be found; typing 2 under a minimum of 2.5 is
        // expected to be rewritten in the field as 3, not 2.5, after which checkArgs passes.
        price.dispatchCreateView(new FrameLayout(context));
        EditText input = price.getView().findViewById(R.id.edit_text_input);
        input.setText("2");
        assertEquals("3", input.getText().toString());
        assertTrue(price.checkArgs());
    }

    @Test
    public void listSelectTakesSavedArgsBeforeItsViewAndReplacesThemLater() throws Exception {
        BaseCondition school = factory.createCondition(context, new JSONObject(
                "{\"type\":\"list_select\",\"key\":\"school\",\"label\":\"门派\",\"max_checked_count\":2,"
                        + "\"options\":[{\"label\":\"大唐\",\"value\":\"1\"},{\"label\":\"化生\",\"value\":\"2\"},{\"label\":\"龙宫\",\"value\":\"3\"}]}"));
        // Args are set with no view created; the comma-separated values 1 and 3 map to the first
        // and third options' labels, joined by a comma in the summary.
        school.setArgs(new JSONObject("{\"school\":\"1,3\"}"));
        assertEquals("1,3", school.getArgs().getString("school"));
        assertEquals("大唐,龙宫", school.getValueDesc());

        // A second setArgs replaces the earlier choice rather than adding to it.
        school.setArgs(new JSONObject("{\"school\":\"2\"}"));
        assertEquals("2", school.getArgs().getString("school"));
        assertEquals("化生", school.getValueDesc());
    }

    @Test
    public void unknownTypeIsReportedAndGivesNoCondition() throws Exception {
        // An unrecognised type gives null and exactly one report, an IllegalArgumentException.
        assertNull(factory.createCondition(context, new JSONObject("{\"type\":\"no_such_widget\",\"key\":\"x\"}")));
        assertEquals(1, reported.size());
        assertTrue(reported.get(0) instanceof IllegalArgumentException);
    }
}
