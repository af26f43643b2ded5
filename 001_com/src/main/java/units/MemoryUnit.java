package units;

/** Memory sizes of the performance monitor are in KB. */
public final class MemoryUnit {
    public static final int KB_PER_MB = 1024;

    private MemoryUnit() {
    }
}
