/*
 * An activity that closes itself as soon as it is created, showing nothing.
 */
package com.zenvitra.palma.controls

import android.app.Activity
import android.os.Bundle

class NotificationActivity: Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
