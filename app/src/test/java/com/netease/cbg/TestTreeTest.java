package com.netease.cbg;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Views;

/** The kind-tree test page (only the manifest names it): the build's bundled kind tree, a tap opens a kind and toasts its id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class TestTreeTest {
    @Test
    public void showsTheKindTreeAndExpandsAKind() {
        TestTree page = Robolectric.buildActivity(TestTree.class).setup().get();
        ListView tree = page.findViewById(R.id.treeview);
        assertEquals(2, tree.getAdapter().getCount());

        tree.performItemClick(null, 1, 2);
        assertEquals(4, tree.getAdapter().getCount()); // its two children below it
        assertEquals("Item ID: 2", Views.toast());
        tree.performItemClick(null, 1, 2);
        assertEquals(2, tree.getAdapter().getCount());
    }
}
