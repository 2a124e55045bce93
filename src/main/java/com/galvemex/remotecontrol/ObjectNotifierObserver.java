package com.galvemex.remotecontrol;

/** Receives changed device objects. */
public interface ObjectNotifierObserver {
    void onObjectChanged(Device device, java.util.ArrayList<ObjectMessage> objects);
}
