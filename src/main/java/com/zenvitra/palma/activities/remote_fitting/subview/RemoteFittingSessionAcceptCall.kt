/*
 * Accepts the incoming call through the view model, passing along the given layout, and returns
 * its result.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import android.widget.RelativeLayout

import com.zenvitra.palma.viewmodels.remote_fitting.RemoteFittingSessionScreenViewModel

suspend fun acceptIncomingCall(model: RemoteFittingSessionScreenViewModel, layout: RelativeLayout) =
    model.acceptCall(layout)
