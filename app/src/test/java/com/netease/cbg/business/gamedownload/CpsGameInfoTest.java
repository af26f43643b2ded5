/*
 * Parses cps_info.json entries with JsonBundleUtils, as the loader does, through a parse helper in
 * which only apk_size and md5 vary. It then checks checkInfoValid and getSizeDesc. The size needed
 * to be valid is one mebibyte, while the shown size counts a megabyte as a million bytes.
 */
package com.netease.cbg.business.gamedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.cbgbase.utils.JsonBundleUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The entries of cps_info.json that a game download may use, read as the loader reads them. */
@RunWith(RobolectricTestRunner.class)
public class CpsGameInfoTest {
    private static CpsGameInfo parse(long size, String md5) {
        return JsonBundleUtils.fromJson("{\"download_url\":\"http://127.0.0.1/g.apk\",\"apk_size\":" + size
                + ",\"md5\":\"" + md5 + "\",\"package_name\":\"com.example.game\",\"product\":\"xyq\"}", CpsGameInfo.class);
    }

    @Test
    public void completeEntryIsUsableAndShowsItsSize() {
        // 2,500,000 bytes are shown as 2.50 MB, which is 2,500,000 divided by 1,000,000; divided
        // by 1,048,576 it would read 2.38.
        CpsGameInfo info = parse(2_500_000L, "abc");
        assertTrue(info.checkInfoValid());
        assertEquals("2.50 MB", info.getSizeDesc());
    }

    @Test
    public void entryUnderOneMebibyteOrWithoutMd5IsRefused() {
        // 1,048,575 bytes, one below 1024 × 1024, is refused, and 1,048,576 itself is accepted, so
        // the limit is inclusive.
        assertFalse(parse(1024L * 1024 - 1, "abc").checkInfoValid());
        assertTrue(parse(1024L * 1024, "abc").checkInfoValid());
        // An empty md5 is refused even at a valid size, since a download could not be checked
        // against it.
        assertFalse(parse(2_500_000L, "").checkInfoValid());
    }
}
