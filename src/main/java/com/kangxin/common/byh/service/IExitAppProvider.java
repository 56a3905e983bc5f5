package com.kangxin.common.byh.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Exits the app: every open screen finishes when the exit-app broadcast arrives. */
public interface IExitAppProvider extends IProvider {

    String PATH = "/AppRouter/exit/app/ExitAppProvider";
    String ACTION = "com.kangxin.doctor.worktable.exitapp";

    void registerExitAppReceiver();

    void sendExitAppReceiver();

    void unRegisterExitAppReceiver();
}
