/*
 * Checks the share messages. A picture message written into a Bundle by setBundle and read back by
 * getDataFromBundle keeps its image paths, text and title and reports type 2. isLegal rejects
 * messages that go past their limits.
 */
package com.netease.godlikeshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GLMessageTest {

    @Test
    public void pictureMessageCrossesABundleWithItsTitleAndText() {
        GLPictureMessage sent = new GLPictureMessage();
        sent.title = "equip";
        sent.setImagesPath(Arrays.asList("/a.png", "/b.png"));
        sent.setText("look");
        assertTrue(sent.isLegal());
        Bundle bundle = new Bundle();
        sent.setBundle(bundle);

        GLPictureMessage got = new GLPictureMessage();
        got.getDataFromBundle(bundle);
        assertEquals(Arrays.asList("/a.png", "/b.png"), got.getImagesPath());
        assertEquals("look", got.getText());
        assertEquals("equip", got.title);
        assertEquals(2, got.getType());
    }

    @Test
    public void messagesOverTheirLimitsAreNotLegal() {
        GLPictureMessage tooMany = new GLPictureMessage();
        List<String> paths = new ArrayList<>();
        // Ten image paths are expected to be over the picture limit.
        for (int i = 0; i < 10; i++) paths.add("/" + i);
        tooMany.setImagesPath(paths);
        assertFalse(tooMany.isLegal());

        GLTextMessage longTitle = new GLTextMessage();
        longTitle.text = "t";
        assertTrue(longTitle.isLegal());
        // A 513-character title makes an otherwise legal text message illegal.
        longTitle.title = new String(new char[513]);
        assertFalse(longTitle.isLegal());
        longTitle.title = null;
        // With the title cleared, a 32,769-byte thumbnail alone is enough to make the message
        // illegal.
        longTitle.thumbData = new byte[32769];
        assertFalse(longTitle.isLegal());
    }
}
