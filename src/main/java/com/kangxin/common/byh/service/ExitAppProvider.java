/*
 * Exits the app through a broadcast that stays inside it. init keeps the application context,
 * which every later call uses, so init must come first. Registering first drops any earlier
 * receiver, so at most one is live. Sending targets only this package, and the receiver is not
 * exported, so broadcasts from other apps do not reach it.
 */
package com.kangxin.common.byh.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;

public class ExitAppProvider implements IExitAppProvider {

    /** Finishes every open screen of the app. */
    public static class ExitAppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ActivityUtils.finishAllActivities();
        }
    }

    private Context context;
    private ExitAppReceiver receiver;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void registerExitAppReceiver() {
        unRegisterExitAppReceiver();
        receiver = new ExitAppReceiver();
        ContextCompat.registerReceiver(context, receiver, new IntentFilter(ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void sendExitAppReceiver() {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()));
    }

    @Override
    public void unRegisterExitAppReceiver() {
        if (receiver != null) {
            // Nulling the field makes a second unregister, or the one inside register, do nothing
            // instead of unregistering twice.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
