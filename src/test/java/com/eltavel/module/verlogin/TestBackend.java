package com.eltavel.module.verlogin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.kangxin.common.base.RetrofitClient;

import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend stand-in once, on the setting's port, and waits for replies. */
public class TestBackend {

    private static boolean started;

    public static synchronized void start() throws Exception {
        if (!started) {
            BackendServer.start(URI.create(RetrofitClient.BASE_URL).getPort());
            started = true;
        }
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** utilcodex's toasts carry their own view. */
    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
