package imagepicker;

import androidx.annotation.NonNull;

import com.facebook.react.modules.core.PermissionListener;

/**
 * {@link PermissionListener}的注册。
 */
public interface PermissionRegistrar {

    /**
     * 添加权限监听器。
     */
    void addListener(@NonNull PermissionListener listener);
}
