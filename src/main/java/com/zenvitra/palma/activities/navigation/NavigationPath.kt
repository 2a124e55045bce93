/*
 * Groups the route strings by scene as constants, plus the enum of bottom bar pages. A route with
 * a {name} segment takes an argument whose key is the same string as in NavigationParams. The base
 * route without that segment is kept as a separate constant.
 */
package com.zenvitra.palma.activities.navigation

/**
 * Store here your navigation paths.
 * Keep in mind that the path is not a compile-time check, so make sure they are always unique.
 */
object NavigationPath {
    object TopLevelScenes {
        const val FirstTime = "FirstTimeTopLevel"
        const val Pairing_Scene = "Pairing_Scene"
        const val Home_Scene = "Home_Scene"
        const val StartScreen = "StartScreen"
        const val Quick_Tour = "Quick_Tour"
        /**
         * Built from Quick_Tour at compile time, so it reads "Quick_Tour/{quickTourType}";
         * renaming Quick_Tour changes both constants.
         */
        const val Quick_TourWithParams = "${Quick_Tour}/{quickTourType}"
    }

    object PairingScene {
        /**
         * Unlike Quick_TourWithParams, this string is not built from Pairing_Start, so the two
         * must be kept in step by hand.
         */
        const val Pairing_Start_With_Params = "Pairing_Start/{fromSettings}"
        const val Pairing_Start = "Pairing_Start"
        const val Pairing_Pairing = "Pairing_Pairing"
        const val Pairing_Discovery = "Pairing_Discovery"
        const val Pairing_Welcome = "Pairing_Welcome"
        const val PairingDone = "PairingDone"
    }

    object HomeScene {
        const val HomeScene_Start = "HomeScene_Start"
        const val HomeScene_EditGroup = "HomeScene_EditGroup"
        /**
         * Written out in full rather than built from HomeScene_EditGroup, so the prefix must be
         * kept equal by hand.
         */
        const val HomeScene_EditGroupWithParamName = "HomeScene_EditGroup/{groupId}"
        const val HomeScene_AllDevices = "HomeScene_AllDevices"

    }

    object FirstTimeUserScreens {
        const val FirstTimeStartScreen = "FirstTimeStartScreen"
        const val FirstTimeSetupABScreen = "FirstTimeSetupABScreen"
        const val FirstTimeMinorDataShareConsentScreen = "FirstTimeMinorDataShareConsentScreen"

    }
    object SettingsScreens {
        const val ImpedancesMeasurementStartScreen = "ImpedancesMeasurementStartScreen"
        const val ImpedancesMeasurementInProgressScreen =
            "ImpedancesMeasurementInProgressScreen"
        const val ImpedancesMeasurementFailedScreen = "ImpedancesMeasurementFailedScreen"
        const val ImpedancesMeasurementDoneScreen = "ImpedancesMeasurementDoneScreen"
        const val AboutScreen = "AboutScreen"
        const val HealthPreference = "HealthPreference"
    }

    object RemoteSupportScreen {
        const val RemoteSupport_Screen = "RemoteSupport_Screen"
        const val RemoteSupport_DoneScreen = "RemoteSupport_DoneScreen"
        /**
         * The constant's name says RemoteSupport, but the route string it holds says
         * RemoteFitting.
         */
        const val RemoteSupport_CheckScreen = "RemoteFittingCheckScreen"
    }


    /**
     * The bottom navigation list. Use this when changing scenes with the animator
     */
    enum class BottomNavigationItems {
        DEVICES_SCREEN, REMOTE_FITTING_SCREEN, SETTINGS_SCREEN
    }
}
