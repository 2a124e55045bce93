/*
 * Makes the given RelativeLayout's background fully transparent when invoked.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import android.graphics.Color
import android.widget.RelativeLayout

val clearBackground: (RelativeLayout) -> Unit = {it.setBackgroundColor(Color.TRANSPARENT)}
