package run;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The maps and arrays that the app hands to React Native's JS, as the JVM can hold them: the
 * bridge's own (WritableNativeMap) live in its native library, which the JVM can't load. Tests of
 * routes that answer JS with such maps opt in with
 * {@code @Config(shadows = JvmBridgeMaps.class, instrumentedPackages = JvmBridgeMaps.PACKAGE)}.
 */
@Implements(value = Arguments.class, isInAndroidSdk = false)
public class JvmBridgeMaps {
    public static final String PACKAGE = "com.facebook.react.bridge.Arguments";

    @Implementation
    protected static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    @Implementation
    protected static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
