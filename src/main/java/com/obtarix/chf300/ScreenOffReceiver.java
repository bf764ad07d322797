/*
 * DeviceAdminReceiver with no overrides, so every admin callback keeps the platform's default
 * behaviour.
 */
package com.obtarix.chf300;

import android.app.admin.DeviceAdminReceiver;

public class ScreenOffReceiver extends DeviceAdminReceiver {
}
