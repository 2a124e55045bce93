/*
 * Private label values carried by DeviceInfo, matching DevicePrivateLabel's constants but a
 * distinct type.
 */
package com.galvemex.remotecontrol;

public enum PrivateLabel {
    NO,
    NHS,
    LAPPERRE,
    SPEC_SAVER,
    UNITRON_GENERIC_PL,
    COSTCO,
    ARGOSY,
    ISTOK,
    BALANCE,
    SELECTIC,
    NOVA_SENSE,
    AMPLIFON,
    COSTCO_KIRKLAND,
    RELATE,
    MIRACLE_EAR
}
