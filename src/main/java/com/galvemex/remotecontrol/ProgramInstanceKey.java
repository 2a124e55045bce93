package com.galvemex.remotecontrol;

/** Program type and instance that identify the base program of a preset. */
public final class ProgramInstanceKey {
    final ProgramType programType;
    final int instanceKey;

    public ProgramInstanceKey(ProgramType programType, int instanceKey) {
        this.programType = programType;
        this.instanceKey = instanceKey;
    }

    public ProgramType getProgramType() {
        return programType;
    }

    public int getInstanceKey() {
        return instanceKey;
    }
}
