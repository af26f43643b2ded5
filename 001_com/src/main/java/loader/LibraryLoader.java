package loader;

import android.content.Context;

/** Loads a native library that ships with the app, by its short name ("patcher" for libpatcher.so). */
public final class LibraryLoader {
    private LibraryLoader() {
    }

    public static void loadLibrary(Context context, String name) {
        System.loadLibrary(name);
    }
}
