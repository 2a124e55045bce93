/*
 * Returns the receiver's switchCamera as a bound reference without calling it.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import com.zenvitra.palma.viewmodels.remote_fitting.RemoteFittingSessionScreenViewModel

fun (RemoteFittingSessionScreenViewModel).switchCameraAction() = this::switchCamera
