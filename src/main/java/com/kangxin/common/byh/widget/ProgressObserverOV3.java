package com.kangxin.common.byh.widget;

import android.app.ProgressDialog;
import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Shows a progress dialog on attachContext() while the request runs, hands each reply to next(t)
 * and a failure to reqErr(code, errCode, msg).
 */
public abstract class ProgressObserverOV3<T> implements Observer<T> {

    private ProgressDialog dialog;

    public abstract Context attachContext();

    public abstract void next(T t);

    public abstract void reqErr(int code, String errCode, String msg);

    @Override
    public void onSubscribe(Disposable d) {
        dialog = ProgressDialog.show(attachContext(), null, null, true, false);
    }

    @Override
    public void onNext(T t) {
        next(t);
    }

    @Override
    public void onError(Throwable e) {
        dialog.dismiss();
        int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
        reqErr(code, e.getClass().getSimpleName(), e.getMessage());
    }

    @Override
    public void onComplete() {
        dialog.dismiss();
    }
}
