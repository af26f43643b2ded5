package com.netease.cbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import run.TestApp;

/** Typing part of a game's name or pinyin lists the game; a tap hands its identifier back to the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SelectGameSearchFragmentTest {

    @Test
    public void pinyinFindsTheGameAndATapReturnsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ContainerActivity.showFragment(app, SelectGameSearchFragment.class);
        Intent started = shadowOf(app).getNextStartedActivity();
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText search = page.findViewById(R.id.edittext_search);
        RecyclerView list = page.findViewById(R.id.search_game_list_recycler_view);

        search.setText("nothing-like-a-game");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_empty_status).getVisibility());

        search.setText("yinyang");
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.tv_empty_status).getVisibility());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("yys", shadow.getResultIntent().getStringExtra("product"));
    }
}
