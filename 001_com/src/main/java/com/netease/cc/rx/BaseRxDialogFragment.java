/*
 * Dialog fragment base whose lifecycle stream follows the view. The subject emits false on attach.
 * On destroyView the fragment disposes its subscriptions, emits true and completes the subject.
 * Disposables are collected in a lazily created bag, and a dismiss listener is called once on
 * dismiss.
 */
package com.netease.cc.rx;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cc.base.BaseDialogFragment;
import com.netease.cc.rx2.LifecycleBindings;
import com.netease.cc.rx2.LifecycleProvider;
import com.netease.cc.rx2.LifecycleSubject;
import com.netease.cc.rx2.binding.LifecycleBinding;
import com.netease.loginapi.DisposableBag;
import com.netease.loginapi.DisposableItem;

public class BaseRxDialogFragment extends BaseDialogFragment implements LifecycleProvider {

    private DisposableBag disposables;       // 负责取消多个Disposable
    private LifecycleSubject lifecycleSubject;        // 负责保存和发送生命周期

    /**
     * The bag is created on the first add, so disposeSubscriptions must allow for a null bag.
     */
    protected void addDisposable(DisposableItem disposable) {
        if (disposables == null) {
            disposables = new DisposableBag();
        }
        disposables.add(disposable);
    }

    public DialogInterface.OnDismissListener dismissListener;

    /**
     * The listener is one-shot: onDismiss clears it after calling it, so it must be set again for
     * a later dismissal.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public BaseRxDialogFragment() {
        lifecycleSubject = LifecycleSubject.create(false);
    }

    protected void disposeSubscriptions() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The false emission goes to whichever subject exists at attach time.
        lifecycleSubject.emit(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        // Order matters. Disposing first, then emitting true, then completing means bound
        // observers see true before the stream ends.
        disposeSubscriptions();
        lifecycleSubject.emit(true);
        lifecycleSubject.complete();
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the base dismissal handling.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
            dismissListener = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // a completed subject cannot emit again, so a recreated view gets a fresh one
        if (lifecycleSubject.asObservable().isCompleted()) {
            lifecycleSubject = LifecycleSubject.create(false);
        }
    }

    /**
     * Each call binds to the current subject. A binding taken before a view is recreated stays
     * tied to the old, completed subject.
     */
    @Override
    public <T> LifecycleBinding<T> bindLifecycle() {
        return LifecycleBindings.bind(lifecycleSubject.asObservable());
    }
}
