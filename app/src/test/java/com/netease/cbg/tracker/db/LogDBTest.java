/*
 * Checks LogDB's round trip. Saved entries come back in insertion order with their time, their log
 * string and a positive id assigned on save, and deleting by a list of entries or by one id
 * removes only those rows.
 */
package com.netease.cbg.tracker.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.netease.cbg.tracker.entity.LogEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogDBTest {

    @Test
    public void storedLogsComeBackUntilTheirRowsAreDeleted() {
        LogDB db = new LogDB(RuntimeEnvironment.getApplication(), "trace_test.db");
        db.saveMsgLog(new LogEntity(1000L, "log=app_use&a=1"));
        db.saveMsgLog(new LogEntity(2000L, "log=click_event&b=2"));
        db.saveMsgLog(new LogEntity(3000L, "log=app_error&c=3"));

        List<LogEntity> logs = db.queryAll();
        assertEquals(3, logs.size());
        assertEquals("log=app_use&a=1", logs.get(0).logStr);
        assertEquals(1000L, logs.get(0).time);
        // The id comes from the database, since the constructor took only a time and the text.
        assertTrue(logs.get(0).id > 0);

        // a sent batch is deleted by its ids; the rest waits for the next pass
        db.deleteAll(Arrays.asList(logs.get(0), logs.get(2)));
        List<LogEntity> left = db.queryAll();
        assertEquals(1, left.size());
        assertEquals("log=click_event&b=2", left.get(0).logStr);

        // deleteLog needs only the row id.
        db.deleteLog(left.get(0).id);
        assertTrue(db.queryAll().isEmpty());
    }
}
