/*
 * Installs a recording handler as the JVM default, registers the crash handler twice, fires an
 * exception through the default and then unregisters; the finally block restores the handler the
 * test started with.
 */
package app.crash;

import static org.junit.Assert.assertSame;

import app.check.DetailParams;
import app.check.ModelConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The crash monitor takes over uncaught exceptions, hands them on to the earlier handler, and registers only once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class CrashHandlerTest {
    @Test
    public void reportsThenChainsAndRegistersOnce() {
        Throwable[] passedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler earlier = (t, e) -> passedOn[0] = e;
        // Kept so the finally block can put it back even when an assertion fails, leaving later
        // tests with their own default handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(earlier);
        try {
            CrashHandler handler = new CrashHandler();
            handler.register(RuntimeEnvironment.getApplication(), new DetailParams(), new ModelConfig());
            handler.register(RuntimeEnvironment.getApplication(), new DetailParams(), new ModelConfig());
            assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());

            RuntimeException crash = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, passedOn[0]); // the second register did not make it its own predecessor

            // Unregistering gives the default slot back to the handler that was there at the first
            // register.
            handler.unRegister();
            assertSame(earlier, Thread.getDefaultUncaughtExceptionHandler());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
