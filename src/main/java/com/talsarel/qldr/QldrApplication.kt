package com.talsarel.qldr

import android.app.Application

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.talsarel.qldr.utils.StringListStore

class QldrApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ARouter.init(this)
        // arouter-api's own group (the autowired service that inject() uses), where no dex scan finds it
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$arouter`())
        StringListStore.init(this)
    }
}
