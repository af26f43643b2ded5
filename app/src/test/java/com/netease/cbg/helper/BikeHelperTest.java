package com.netease.cbg.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus that tells pages of a login change ("login_state_changed"): a page hears the
 * changes sent while it listens, not one sent before it listened, and none after it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class BikeHelperTest {

    @Test
    public void aLoginChangeReachesThePagesListeningWhenItIsSent() {
        String key = "login_state_changed";
        BikeHelper.INSTANCE.sendEmpty(key);
        List<Object> first = new ArrayList<>();
        Observer<Object> firstPage = first::add;
        BikeHelper.INSTANCE.observeForever(key, firstPage);
        assertTrue(first.isEmpty());

        BikeHelper.INSTANCE.sendEmpty(key);
        assertEquals(1, first.size());
        assertEquals("", first.get(0));

        List<Object> second = new ArrayList<>();
        Observer<Object> secondPage = second::add;
        BikeHelper.INSTANCE.observeForever(key, secondPage);
        assertTrue(second.isEmpty());

        BikeHelper.INSTANCE.removeObserver(key, firstPage);
        BikeHelper.INSTANCE.sendEvent(key, "logout");
        assertEquals(1, first.size());
        assertEquals(1, second.size());
        assertEquals("logout", second.get(0));
    }
}
