package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;

/** xyq 关键字搜索: a typed keyword, sent with the keyboard's search key, opens the item list of that word. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class SearchActivityTest {
    @Test
    public void typedKeywordOpensItsItemList() {
        Games.enter("xyq");
        // as the home page's search box opens it
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        EditText box = activity.findViewById(R.id.edittext_search);
        box.setText("神猪");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Await.until(activity::isFinishing);

        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(EquipListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("神猪", list.getStringExtra("key_search_word"));
    }
}
