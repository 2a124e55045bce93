/*
 * States of the remote control model, given per side by RemoteControl.modelState.
 */
package com.galvemex.remotecontrol.interfacemodel

enum class RemoteControlModelState {
  NOT_READY,
  INITIALIZING,
  TEARING_DOWN,
  READY,
  READY_AND_IN_SYNC_WITH_HD,
  UNCONSIDERED,
}
