/*
 * Suspends while the view model stops the session, returning its result.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import com.zenvitra.palma.viewmodels.remote_fitting.RemoteFittingSessionScreenViewModel

suspend fun stopSessionOnScreen(model: RemoteFittingSessionScreenViewModel) = model.stopSession()
