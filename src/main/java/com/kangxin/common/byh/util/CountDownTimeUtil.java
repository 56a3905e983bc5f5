package com.kangxin.common.byh.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Counts down on a TextView in whole seconds, in the counting colour; at the end it restores the
 * view's text, sets the end colour and calls the end listener.
 */
public class CountDownTimeUtil {

    public interface OnDownEndListener {
        void onDownEnd();
    }

    private final TextView view;
    private long countDownMillis;
    private int countingColor;
    private int endColor;
    private OnDownEndListener onDownEndListener;
    private CountDownTimer timer;

    public CountDownTimeUtil(TextView view) {
        this.view = view;
    }

    public CountDownTimeUtil setCountDownMillis(long millis) {
        countDownMillis = millis;
        return this;
    }

    public CountDownTimeUtil setCountDownColor(int countingColorRes, int endColorRes) {
        countingColor = countingColorRes;
        endColor = endColorRes;
        return this;
    }

    public CountDownTimeUtil setOnDownEndListener(OnDownEndListener listener) {
        onDownEndListener = listener;
        return this;
    }

    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        CharSequence text = view.getText();
        view.setTextColor(ContextCompat.getColor(view.getContext(), countingColor));
        timer = new CountDownTimer(countDownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                view.setText(text);
                view.setTextColor(ContextCompat.getColor(view.getContext(), endColor));
                if (onDownEndListener != null) {
                    onDownEndListener.onDownEnd();
                }
            }
        }.start();
    }

    /** Keeps the view's clickability in step; a running count goes on. */
    public void setUsable(boolean usable) {
        view.setClickable(usable);
    }
}
