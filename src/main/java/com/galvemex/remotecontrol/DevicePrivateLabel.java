/*
 * Private label values carried by DeviceDescriptor, matching PrivateLabel's constants one for one.
 */
package com.galvemex.remotecontrol;

public enum DevicePrivateLabel {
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
