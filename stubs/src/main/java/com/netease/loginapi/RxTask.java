package com.netease.loginapi;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the reactive source the live-room SDK uses under this name (an RxJava 2
 * Observable in its own build): a cold source of values handed to an observer, with the
 * scheduling (background work, delivery on the main thread) and composition its callers use.
 */
public class RxTask<T> {

    public interface Observer<T> {
        void onNext(T value);

        void onError(Throwable error);

        void onComplete();
    }

    public interface Consumer<T> {
        void accept(T value) throws Exception;
    }

    public interface Transformer<T, R> {
        RxTask<R> apply(RxTask<T> upstream);
    }

    /** Hands values to the observer; runs once per subscription. */
    public interface Source<T> {
        void subscribe(Observer<T> observer, DisposableItem disposable) throws Exception;
    }

    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "RxTask-io");
        t.setDaemon(true);
        return t;
    });
    private static final Executor MAIN = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static Executor io() {
        return IO;
    }

    public static Executor mainThread() {
        return MAIN;
    }

    private final Source<T> source;

    public RxTask(Source<T> source) {
        this.source = source;
    }

    public static <T> RxTask<T> just(T value) {
        return new RxTask<>((observer, d) -> {
            observer.onNext(value);
            observer.onComplete();
        });
    }

    /** Values handed to the emitter, then the end. */
    public interface Emitting {
        void subscribe(RxEmitter emitter) throws Exception;
    }

    @SuppressWarnings("unchecked")
    public static <T> RxTask<T> create(Emitting source) {
        return new RxTask<>((observer, d) -> {
            source.subscribe(value -> observer.onNext((T) value));
            observer.onComplete();
        });
    }

    /** Runs the work on the executor (as subscribeOn). */
    public RxTask<T> withScheduler(Executor executor) {
        return subscribeOn(executor);
    }

    /** Each value, as the consumer's type, to the consumer. */
    @SuppressWarnings("unchecked")
    public <R extends T> DisposableItem subscribeOnNext(Consumer<R> onNext) {
        return subscribe(value -> onNext.accept((R) value));
    }

    /** Work run in the background whose result comes back on the main thread. */
    public interface Callback<T> {
        T call() throws Exception;

        void onResult(T result);
    }

    /** The callback's work in the background, its result on the main thread (the host is the caller's lifecycle). */
    public static <T> RxTask<T> run(Callback<T> callback, Object host) {
        RxTask<T> work = RxTask.<T>fromCallable(callback::call).subscribeOn(io()).observeOn(mainThread());
        return new RxTask<>((observer, d) -> work.subscribe(new Observer<T>() {
            @Override
            public void onNext(T value) {
                callback.onResult(value);
                observer.onNext(value);
            }

            @Override
            public void onError(Throwable error) {
                observer.onError(error);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        }));
    }

    public static <T> RxTask<T> fromCallable(Callable<T> callable) {
        return new RxTask<>((observer, d) -> {
            observer.onNext(callable.call());
            observer.onComplete();
        });
    }

    public RxTask<T> subscribeOn(Executor executor) {
        return new RxTask<>((observer, d) -> executor.execute(() -> run(observer, d)));
    }

    public RxTask<T> observeOn(Executor executor) {
        return new RxTask<>((observer, d) -> source.subscribe(new Observer<T>() {
            @Override
            public void onNext(T value) {
                executor.execute(() -> {
                    if (!d.isDisposed()) observer.onNext(value);
                });
            }

            @Override
            public void onError(Throwable error) {
                executor.execute(() -> {
                    if (!d.isDisposed()) observer.onError(error);
                });
            }

            @Override
            public void onComplete() {
                executor.execute(() -> {
                    if (!d.isDisposed()) observer.onComplete();
                });
            }
        }, d));
    }

    public <R> RxTask<R> compose(Transformer<T, R> transformer) {
        return transformer.apply(this);
    }

    /** Hands each subscription's handle to the hook first (e.g. to end it with a lifecycle). */
    public RxTask<T> doOnSubscribe(Consumer<DisposableItem> hook) {
        return new RxTask<>((observer, d) -> {
            hook.accept(d);
            if (!d.isDisposed()) source.subscribe(observer, d);
        });
    }

    public DisposableItem subscribe(Observer<T> observer) {
        DisposableItem d = new DisposableItem();
        run(observer, d);
        return d;
    }

    public DisposableItem subscribe(Consumer<T> onNext) {
        return subscribe(new Observer<T>() {
            @Override
            public void onNext(T value) {
                try {
                    onNext.accept(value);
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public DisposableItem subscribe() {
        return subscribe(value -> { });
    }

    private void run(Observer<T> observer, DisposableItem d) {
        if (d.isDisposed()) return;
        try {
            source.subscribe(observer, d);
        } catch (Throwable e) {
            if (!d.isDisposed()) observer.onError(e);
        }
    }
}
