package com.eltavel.module.verlogin;

import android.app.Application;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.kangxin.common.byh.service.ExitAppProvider;
import com.kangxin.common.byh.service.IExitAppProvider;

/**
 * The app's start: sets up what the screens need before they open.
 */
public class VerLoginApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        ARouter.init(this);
        // ARouter finds no generated routes where there are no dex files: the exit-app route is
        // registered here.
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(IExitAppProvider.PATH,
                RouteMeta.build(RouteType.PROVIDER, ExitAppProvider.class, IExitAppProvider.PATH, "AppRouter", null, -1, Integer.MIN_VALUE)));
    }
}
