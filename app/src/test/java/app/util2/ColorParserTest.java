/*
 * Checks ColorParser's shared instance against each colour notation it reads: hex, and the rgb,
 * rgba and argb function forms. It also checks that a colour name is refused with
 * IllegalArgumentException.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorParserTest {
    @Test
    public void parsesEachNotation() {
        ColorParser p = ColorParser.INSTANCE;
        assertEquals(0xff00ec00, p.parseColor("#ff00ec00"));
        // alpha is a 0-1 fraction, truncated: 0.5 gives 127
        assertEquals(Color.argb(127, 0, 255, 136), p.parseColor("rgba(0, 255,136,0.5)"));
        // In argb the alpha comes first, so the fraction 1 gives a full 255 and the other three
        // values are red, green and blue.
        assertEquals(Color.argb(255, 0, 255, 136), p.parseColor("argb(1, 0, 255,136)"));
        assertEquals(Color.rgb(0, 255, 136), p.parseColor("rgb(0, 255,136)"));
    }

    @Test
    public void refusesNamedColours() {
        assertThrows(IllegalArgumentException.class, () -> ColorParser.INSTANCE.parseColor("red"));
    }
}
