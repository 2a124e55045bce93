package com.zenvitra.palma.activities.remote_fitting.subview

/// References to what dialog to show
class ShowDialogReferences(
    val showReqDialog: (show: Boolean) -> Unit,
    val showPermMissingDialog: (show: Boolean) -> Unit
)
