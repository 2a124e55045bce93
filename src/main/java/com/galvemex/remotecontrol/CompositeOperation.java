package com.galvemex.remotecontrol;

/** Operation made of several operations. */
public interface CompositeOperation {
    java.util.ArrayList<Operation> getOperations();
    void onComplete();
}
