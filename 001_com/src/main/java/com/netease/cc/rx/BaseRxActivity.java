/*
 * Activity base that gives Rx code a lifecycle stream. The subject emits false in onCreate and
 * true in onDestroy, and bindLifecycle wraps its observable in a LifecycleBinding. resumed is true
 * only between onResume and onPause.
 */
package com.netease.cc.rx;

import android.os.Bundle;

import com.netease.cc.base.BaseActivity;
import com.netease.cc.rx2.LifecycleBindings;
import com.netease.cc.rx2.LifecycleProvider;
import com.netease.cc.rx2.LifecycleSubject;
import com.netease.cc.rx2.binding.LifecycleBinding;
import com.netease.loginapi.DisposableBag;

public class BaseRxActivity extends BaseActivity implements LifecycleProvider {

    public boolean resumed; // 界面是否可见

    private DisposableBag disposables;   // 负责取消多个Disposable
    private LifecycleSubject lifecycleSubject;    // 负责保存和发送生命周期

    /**
     * The subject is created in the constructor, so bindLifecycle works before onCreate runs.
     */
    public BaseRxActivity() {
        lifecycleSubject = LifecycleSubject.create(false);
    }

    @Override
    public <T> LifecycleBinding<T> bindLifecycle() {
        return LifecycleBindings.bind(lifecycleSubject.asObservable());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.emit(false);
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are disposed before true is emitted, and both happen before
        // super.onDestroy.
        disposeSubscriptions();
        lifecycleSubject.emit(true);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Does nothing when no bag exists.
     */
    protected void disposeSubscriptions() {
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
