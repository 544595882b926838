/*
 * One shared counter advances once per second on the main thread and is pushed to every registered
 * Callback. A caller registers with add, which also starts the ticking, and stops being notified
 * with remove. Each timer keeps the count at which it started and derives its remaining time from
 * the current count.
 */
package com.dordavex.basemodule.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 全局秒表：第一次 add 后每秒计一次数（不再停）并在主线程通知回调；列表里各条倒计时按 getCurrentCount() 的差值计算
 */
public class CountDownUtil {

    private static final CountDownUtil INSTANCE = new CountDownUtil();

    private final List<Callback> mCallbacks = new ArrayList<>();
    private long mCurrentCount;
    private Disposable mDisposable;

    public static CountDownUtil getInstance() {
        return INSTANCE;
    }

    public long getCurrentCount() {
        return mCurrentCount;
    }

    public void add(Callback callback) {
        // The contains check makes a repeated add of the same callback harmless, so it is still
        // notified once per tick.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
        // An interval is created only when none is live, so ticks never double up. The first tick
        // fires one second after creation.
        if (mDisposable == null || mDisposable.isDisposed()) {
            mDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // mCurrentCount is the number of ticks so far. A timer that stored count
                        // 100 with 60 seconds left shows 60 - (count - 100), for example 55 at
                        // count 105.
                        mCurrentCount++;
                        // Looping over a copy lets a callback call remove or add during the loop
                        // without a ConcurrentModificationException.
                        for (Callback c : new ArrayList<>(mCallbacks)) {
                            c.callback(mCurrentCount);
                        }
                    });
        }
    }

    public void remove(Callback callback) {
        mCallbacks.remove(callback);
    }

    public interface Callback {
        void callback(long time);
    }
}
