package com.lormetix.muyu.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks on the main thread at a steady tempo until cancel() is called. The number given to
 * create() is the tempo in ticks per minute, so 30 ticks every 2000 ms. The first tick comes at
 * start().
 */
public class CustomCountDownTimer implements Runnable {

    public interface OnCountDownListener {
        /**
         * @param millisUntilFinished time left until the next tick
         */
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private final OnCountDownListener listener;

    private CustomCountDownTimer(int number, OnCountDownListener listener) {
        this.interval = 60000L / number;
        this.listener = listener;
    }

    public static CustomCountDownTimer create(int number, OnCountDownListener listener) {
        return new CustomCountDownTimer(number, listener);
    }

    public void start() {
        handler.removeCallbacks(this);
        run();
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        handler.postDelayed(this, interval);
        listener.onTick(interval);
    }
}
