/*
 * Forwards every error to the wrapped ResultCallback and leaves success handling to subclasses; a
 * null target turns errors into a no-op.
 */
package urs.login;

import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;

/**
 * 回调适配器，统一将错误转交给目标回调
 */
public abstract class AuthCallbackAdapter implements URSCallback<String> {
    private final ResultCallback<?> target;

    public AuthCallbackAdapter(ResultCallback<?> target) {
        this.target = target;
    }

    @Override
    public void onError(URSException error) {
        if (target != null) {
            // A null error is replaced with URSException 661001, so onFailure never receives null.
            if (error == null) {
                error = URSException.create(661001, "初始化发生异常");
            }
            target.onFailure(error);
        }
    }
}
