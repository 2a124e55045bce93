/*
 * A suspending function that only calls the view model's readRID, so it must run inside a
 * coroutine.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import com.zenvitra.palma.viewmodels.remote_fitting.RemoteFittingCheckScreenViewModel

internal suspend fun readRidAction(
    viewModel: RemoteFittingCheckScreenViewModel,
) {
    viewModel.readRID()
}
