package v7;

import java.util.List;

/** What a permission request reports once the system's answer reaches KtxPermissionFragment. */
public interface PermissionCallback {
    void onRationale(List<String> permissions);

    void onDenied(List<String> permissions);

    void onGranted();
}
