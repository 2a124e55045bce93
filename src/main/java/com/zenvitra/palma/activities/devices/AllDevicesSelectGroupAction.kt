/*
 * Returns a lambda that calls selectGroup with the captured group each time it runs.
 */
package com.zenvitra.palma.activities.devices

import com.zenvitra.palma.models.Group
import com.zenvitra.palma.viewmodels.devices.AllDevicesViewModel

internal fun AllDevicesViewModel.selectGroupAction(group: Group): () -> Unit = { selectGroup(group) }
