/*
 * Route argument names, each matching a {placeholder} in a NavigationPath route.
 */
package com.zenvitra.palma.activities.navigation

object NavigationParams {
    const val groupId = "groupId"
    const val fromSettings = "fromSettings"
    const val quickTourType = "quickTourType"
}
