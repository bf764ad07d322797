/*
 * Binds to a service of type T with auto-create and passes the connected service instance to a
 * callback; the returned connection is what a caller keeps in order to unbind later.
 */
package com.obtarix.network.ext

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.obtarix.network.service.NetService

@Suppress("DEPRECATION")
inline fun <reified T : Service> Context.bindService(
    noinline onServiceConnected: T.() -> Unit
): ServiceConnection {
    val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // An instance comes only from a NetService.LocalBinder whose service is a T; any other
            // binder gives null here, and the callback does not run.
            val mService = (service as? NetService.LocalBinder)?.getService() as? T
            mService?.let(onServiceConnected)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }
    bindService(Intent(this, T::class.java), mServiceConnection, Context.BIND_AUTO_CREATE)
    return mServiceConnection
}
