package com.galvemex.remotecontrol.interfacemodel.requiredinterfaces;

import android.os.Handler;

/** Gives the handler the remote control runs its work on. */
public interface HandlerProvider {
    Handler getHandler();
}
