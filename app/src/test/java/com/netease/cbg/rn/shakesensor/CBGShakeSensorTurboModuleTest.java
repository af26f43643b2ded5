/*
 * Builds the shake module the way the RN host does: each TurboReactPackage from the autolinked
 * PackageList is asked for "CBGShakeSensor", and the one that answers is kept. The React context
 * is subclassed so emitted device events are recorded by name instead of reaching JS.
 * Accelerometer readings are pushed through the shadow sensor manager to its registered listeners,
 * so only a listening module sees them.
 */
package com.netease.cbg.rn.shakesensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import com.facebook.react.PackageList;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The shake sensor turbo module, made the way the RN host makes it (from the autolinked packages). */
@RunWith(RobolectricTestRunner.class)
public class CBGShakeSensorTurboModuleTest {
    /**
     * Names of the emitted device events, in emission order.
     */
    private final List<String> events = new ArrayList<>();
    private ShadowSensorManager sensors;
    private CBGShakeSensorTurboModule module;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        ReactApplicationContext reactContext = new ReactApplicationContext(app) {
            @Override
            public void emitDeviceEvent(String eventName) {
                events.add(eventName);
            }
        };
        // Packages that do not provide the module return null and are skipped. If no package
        // provides it, module stays null and each test fails on first use.
        for (ReactPackage pkg : new PackageList(app).getPackages()) {
            if (pkg instanceof TurboReactPackage) {
                NativeModule made = ((TurboReactPackage) pkg).getModule("CBGShakeSensor", reactContext);
                if (made != null) {
                    module = (CBGShakeSensorTurboModule) made;
                }
            }
        }
    }

    private void accelerate(float z) {
        // Only the z axis is set, so each reading's size is just z.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, z}).build());
    }

    @Test
    public void aShakeOverTheThresholdIsSentToJsOncePerInterval() {
        // No accelerometer is registered with the shadow manager yet, so the module reports none;
        // adding one changes that.
        assertFalse(module.isSensorAvailable());
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        assertTrue(module.isSensorAvailable());

        module.startListening(JavaOnlyMap.of("threshold", 1.0, "intervalMs", 60000));
        // A reading of 9.81, about gravity at rest, emits nothing even with threshold 1.0, while
        // 30 does.
        accelerate(9.81f);
        assertTrue(events.isEmpty());
        accelerate(30f);
        // The second shake falls inside the 60000 ms interval, so only one event is sent.
        accelerate(30f);
        assertEquals(List.of("CBGShakeSensorDidShake"), events);

        // Once stopped, readings produce no event. After a restart the next shake is sent at once,
        // inside what would have been the same interval, so the interval does not carry over a
        // restart.
        module.stopListening();
        accelerate(30f);
        assertEquals(1, events.size());
        module.startListening(JavaOnlyMap.of("threshold", 1.0, "intervalMs", 60000));
        accelerate(30f);
        assertEquals(2, events.size());
    }

    @Test
    public void withoutAnAccelerometerListeningDoesNothing() {
        // Without an accelerometer, starting with empty options emits nothing, and the sensor
        // still reads as unavailable.
        module.startListening(new JavaOnlyMap());
        assertTrue(events.isEmpty());
        assertFalse(module.isSensorAvailable());
    }
}
