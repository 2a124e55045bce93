package com.galvemex.remotesupport.common.dto;

/**
 * The ear a paired hearing device is fitted to.
 */
public enum DeviceFittingSide {
    LEFT,
    RIGHT
}
