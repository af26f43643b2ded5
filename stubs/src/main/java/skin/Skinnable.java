package skin;

/**
 * Stand-in for Android-skin-support's skinnable-view interface (skin.support:skin-support, not on
 * Maven Central), under the name the app imports: a view that sets its skinned resources again
 * when the skin changes.
 */
public interface Skinnable {
    void applySkin();
}
