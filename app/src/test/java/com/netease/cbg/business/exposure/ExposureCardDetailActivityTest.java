package com.netease.cbg.business.exposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.TestApp;

/** An exposure card's effect page: the card's counts from the server; an expired card takes one feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ExposureCardDetailActivityTest {
    @Test
    public void showsTheCardsEffect() {
        ExposureCardDetailActivity page = open("xc2");
        TextView used = page.findViewById(R.id.tv_exposed_detail_number_desc);
        Await.until(() -> used.getText().length() > 0);
        assertEquals("145/300", used.getText().toString());
        assertEquals("生效中", ((TextView) page.findViewById(R.id.tv_check_exposure_card_effects)).getText().toString());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.layout_effects_feedback).getVisibility());
    }

    @Test
    public void anExpiredCardTakesOneFeedback() {
        ExposureCardDetailActivity page = open("xc3");
        View yes = page.findViewById(R.id.iv_comment_yes);
        Await.until(() -> page.findViewById(R.id.layout_effects_feedback).getVisibility() == View.VISIBLE);
        assertTrue(yes.isEnabled());
        yes.performClick();
        Await.until(yes::isSelected);
        assertFalse(yes.isEnabled());
        assertFalse(page.findViewById(R.id.iv_comment_no).isEnabled());
    }

    private static ExposureCardDetailActivity open(String card) {
        Login.as(Login.SELLER, "xyq", 1);
        // as a card's 查看效果 opens it
        return Robolectric.buildActivity(ExposureCardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExposureCardDetailActivity.class)
                        .putExtra("key_exposure_card_id", card)).setup().get();
    }
}
