/*
 * Fragment base that gives Rx code a lifecycle stream tied to the view. The subject emits false on
 * attach. On destroyView the fragment disposes its subscriptions, emits true and completes the
 * subject, and onViewCreated swaps in a new subject when the old one has completed. bindLifecycle
 * wraps whichever subject is current.
 */
package com.netease.cc.rx;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cc.base.BaseFragment;
import com.netease.cc.rx2.LifecycleBindings;
import com.netease.cc.rx2.LifecycleProvider;
import com.netease.cc.rx2.LifecycleSubject;
import com.netease.cc.rx2.binding.LifecycleBinding;
import com.netease.loginapi.DisposableBag;

public class BaseRxFragment extends BaseFragment implements LifecycleProvider {

    private DisposableBag disposables;       // 负责取消多个Disposable
    private LifecycleSubject lifecycleSubject;        // 负责保存和发送生命周期

    /**
     * The subject is created in the constructor, so bindLifecycle works before onAttach.
     */
    public BaseRxFragment() {
        lifecycleSubject = LifecycleSubject.create(false);
    }

    @Override
    public <T> LifecycleBinding<T> bindLifecycle() {
        // Binds to the current subject, so bindings made before a view is recreated stay on the
        // completed one.
        return LifecycleBindings.bind(lifecycleSubject.asObservable());
    }

    /**
     * Does nothing when no bag exists.
     */
    protected void disposeSubscriptions() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.emit(false);
    }


    @Override
    public void onDestroyView() {
        // Subscriptions are disposed, then true is emitted, then the subject completes, all before
        // the base view teardown.
        disposeSubscriptions();
        lifecycleSubject.emit(true);
        lifecycleSubject.complete();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // a completed subject cannot emit again, so a recreated view gets a fresh one
        if (lifecycleSubject.asObservable().isCompleted()) {
            lifecycleSubject = LifecycleSubject.create(false);
        }
    }
}
