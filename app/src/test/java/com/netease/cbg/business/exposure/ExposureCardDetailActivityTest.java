/*
 * Opens 我的曝光卡 and uses the effect helper to open a card's 查看效果 page from a given tab. The card in
 * use shows 145/300 as its count, reads 生效中, and keeps the feedback block invisible. After going
 * back, the expired card's page shows the feedback block. One 好 tap selects it and disables both
 * answers, so it takes only one feedback.
 */
package com.netease.cbg.business.exposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.ExposureCards;
import run.Journey;
import run.Tap;
import run.TestApp;

/**
 * 我的曝光卡 → 查看效果: the card in use shows its counts from the server (no feedback yet); an
 * expired card's page takes one feedback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ExposureCardDetailActivityTest {
    @Test
    public void showsTheEffectAndTakesOneFeedbackOnceExpired() {
        Activity cards = ExposureCards.open();
        ExposureCardDetailActivity page = effect(cards, "使用中", "+300次");
        TextView used = page.findViewById(R.id.tv_exposed_detail_number_desc);
        // The count text stays empty until the server's reply is bound, so the test waits for any
        // text before comparing it.
        Journey.until(() -> used.getText().length() > 0);
        assertEquals("145/300", used.getText().toString());
        assertEquals("生效中", ((TextView) page.findViewById(R.id.tv_check_exposure_card_effects)).getText().toString());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.layout_effects_feedback).getVisibility());
        // Going back returns to the card list so the same cards activity can be used for the
        // second tab.
        Journey.back(page);

        ExposureCardDetailActivity expired = effect(cards, "已失效", "+200次");
        View yes = expired.findViewById(R.id.iv_comment_yes);
        // The feedback block becomes visible only after the expired card's data has loaded;
        // clicking before that would hit a hidden view.
        Journey.until(() -> expired.findViewById(R.id.layout_effects_feedback).getVisibility() == View.VISIBLE);
        yes.performClick();
        // The click is followed by a request, so the test waits for the selected state. Both
        // buttons being disabled then shows a second answer cannot be given.
        Journey.until(yes::isSelected);
        assertFalse(yes.isEnabled());
        assertFalse(expired.findViewById(R.id.iv_comment_no).isEnabled());
    }

    /** The tab's card (its exposures shown) opens its effect page. */
    private static ExposureCardDetailActivity effect(Activity cards, String tab, String exposures) {
        // The tab's list reloads on the tap, so the card text is awaited before 查看效果 is tapped;
        // otherwise the tap could hit the previous tab's card.
        Tap.text(cards, tab);
        Journey.until(() -> Tap.find(cards.getWindow().getDecorView(), exposures) != null);
        Tap.text(cards, "查看效果");
        return (ExposureCardDetailActivity) Journey.next(cards);
    }
}
