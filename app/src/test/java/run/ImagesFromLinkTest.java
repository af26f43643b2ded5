/*
 * Opens the app by a link carrying a JSON list of three pictures and index=1; the browser must
 * show 2/3, since index 1 is the second of the three.
 */
package run;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;

import com.netease.cbg.activities.ImageBrowseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A web page's link to pictures: the browser opens on the given one of them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ImagesFromLinkTest {
    @Test
    public void opensOnTheGivenPicture() {
        Journey.start();
        // Uri.encode keeps the JSON's quotes, brackets and commas intact inside the link's query
        // parameter.
        String pics = "[{\"src\":\"a1.png\"},{\"src\":\"a2.png\"},{\"src\":\"a3.png\"}]";
        Activity page = Journey.next(Journey.link("marketplace://open_image_broswer?index=1&data=" + Uri.encode(pics)));
        assertEquals(ImageBrowseActivity.class, page.getClass());
        Tap.seen(page, "2/3");
    }
}
