/*
 * Exercises typed settings that a SettingPrefs subclass declares as fields bound to itself,
 * reading and writing one named preference file in Robolectric's application. Each test uses its
 * own file name; opening a second AccountPrefs with the same name is how persistence is checked,
 * and a different name shows that files are kept apart. Defaults come from the field's declaration
 * or, without one, from the setting type itself: false for booleans and null for strings.
 */
package com.netease.cbgbase.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netease.cbgbase.sp.model.SettingBoolean;
import com.netease.cbgbase.sp.model.SettingInteger;
import com.netease.cbgbase.sp.model.SettingString;
import com.netease.cbgbase.sp.model.SettingStringSet;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings are typed keys of a named preference file, as the setting classes declare them. */
@RunWith(RobolectricTestRunner.class)
public class SettingPrefsTest {
    /**
     * Robolectric gives each test a fresh application, so these files start empty.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A settings file as the app declares one. */
    static class AccountPrefs extends SettingPrefs {
        /**
         * Declared without a default; the first test expects false when unset.
         */
        final SettingBoolean agreed = new SettingBoolean("agreed", this);
        /**
         * Declared default true, which setDefault restores in the second test.
         */
        final SettingBoolean showTips = new SettingBoolean("show_tips", this, true);
        final SettingInteger launches = new SettingInteger("launches", this, 0);
        final SettingString nick = new SettingString("nick", this);
        /**
         * Set of strings; the third test stores it with an explicit save after setValue.
         */
        final SettingStringSet searched = new SettingStringSet("searched", this);

        AccountPrefs(Context context, String name) {
            super(context, name);
        }
    }

    @Test
    public void unsetKeysGiveTheDeclaredDefaultOrTheStoresOwn() {
        AccountPrefs prefs = new AccountPrefs(context, "fresh");
        assertFalse(prefs.agreed.value());
        assertTrue(prefs.showTips.isTrue());
        assertEquals(0, (int) prefs.launches.value());
        assertNull(prefs.nick.value());
        assertTrue(prefs.nick.isEmpty());
    }

    @Test
    public void valuesLastInTheNamedFileOnly() {
        AccountPrefs prefs = new AccountPrefs(context, "account_a");
        prefs.agreed.setTrue();
        // Two increments on an unset value that defaults to 0 give 2, read back below from a new
        // instance.
        prefs.launches.increment();
        prefs.launches.increment();
        prefs.nick.setValue("seller");

        AccountPrefs again = new AccountPrefs(context, "account_a");
        assertTrue(again.agreed.value());
        assertEquals(2, (int) again.launches.value());
        assertEquals("seller", again.nick.value());
        // The same keys under another file name stay unset.
        assertFalse(new AccountPrefs(context, "account_b").agreed.value());

        // remove by raw key drops nick; then setFalse followed by setDefault brings show_tips back
        // to its declared true.
        again.remove("nick");
        again.showTips.setFalse();
        again.showTips.setDefault();
        assertNull(again.nick.value());
        assertTrue(again.showTips.value());
    }

    @Test
    public void stringSetsAreStoredAndTheFileCanBeCleared() {
        AccountPrefs prefs = new AccountPrefs(context, "search");
        prefs.searched.setValue(new HashSet<>(Arrays.asList("a")));
        // save is called after setValue before the value is read through a new instance of the
        // same file.
        prefs.searched.save();
        assertEquals(new HashSet<>(Arrays.asList("a")), new AccountPrefs(context, "search").searched.value());

        // clear empties the whole file, so allKeys reports no keys.
        prefs.clear();
        assertEquals(0, prefs.allKeys().length);
    }
}
