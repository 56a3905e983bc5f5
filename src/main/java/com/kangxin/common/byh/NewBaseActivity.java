/*
 * Bridges the platform Activity to the AndroidX lifecycle by driving a LifecycleRegistry from its
 * own callbacks. On the way up each event follows super; on the way down it comes first. This way
 * observers see each state change in step with the screen.
 */
package com.kangxin.common.byh;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.blankj.utilcode.util.ToastUtils;

/**
 * A screen: sets the layout of getContentLayoutId(), then calls start(). It feeds its own
 * lifecycle and keeps its ViewModels, so that ViewModelProvider and LiveData.observe take it.
 */
public abstract class NewBaseActivity extends Activity implements LifecycleOwner, ViewModelStoreOwner {

    /**
     * Only create, start, stop and destroy are fed, so the state rises no higher than STARTED,
     * which already lets LiveData observers receive values.
     */
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final ViewModelStore viewModelStore = new ViewModelStore();

    public abstract int getContentLayoutId();

    public abstract void start();

    public abstract boolean initYm();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ON_CREATE and start(), so start can find views and register
        // observers.
        setContentView(getContentLayoutId());
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // A configuration change leaves the ViewModels uncleared.
        if (!isChangingConfigurations()) {
            viewModelStore.clear();
        }
        super.onDestroy();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    public void showShortToast(String msg) {
        ToastUtils.showShort(msg);
    }
}
