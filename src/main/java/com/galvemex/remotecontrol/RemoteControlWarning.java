package com.galvemex.remotecontrol;

/** Class holding warning information from the remote control component. */
public final class RemoteControlWarning {
    /** The warning code. */
    /*package*/ final RemoteControlWarningCode warningCode;

    /** The warning message. */
    /*package*/ final String message;

    /** Additional info for this warning. Mapping from info identifier to list of information values. */
    /*package*/ final java.util.HashMap<String, java.util.ArrayList<String>> info;

    /**
     * Arguments are stored as given, with no copies and no null checks. hashCode throws if any
     * field is null, and equals throws if this warning's message or info is null.
     */
    public RemoteControlWarning(
            RemoteControlWarningCode warningCode,
            String message,
            java.util.HashMap<String, java.util.ArrayList<String>> info) {
        this.warningCode = warningCode;
        this.message = message;
        this.info = info;
    }

    /** The warning code. */
    public RemoteControlWarningCode getWarningCode() {
        return warningCode;
    }

    /** The warning message. */
    public String getMessage() {
        return message;
    }

    /** Additional info for this warning. Mapping from info identifier to list of information values. */
    public java.util.HashMap<String, java.util.ArrayList<String>> getInfo() {
        // Returns the stored map itself, so changes made through it alter this warning, its
        // equality and its hash.
        return info;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof RemoteControlWarning))
            return false;
        RemoteControlWarning other = (RemoteControlWarning) obj;
        return this.warningCode == other.warningCode
            && this.message.equals(other.message)
            && this.info.equals(other.info);
    }

    @Override
    public int hashCode() {
        // Seed 17 and multiplier 31 make the hash depend on field order. It covers the same three
        // fields as equals, so equal warnings always hash alike.
        int result = 17;
        result = 31 * result + this.warningCode.hashCode();
        result = 31 * result + this.message.hashCode();
        result = 31 * result + this.info.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "RemoteControlWarning{" +
                "warningCode=" + this.warningCode + "," +
                "message=" + this.message + "," +
                "info=" + this.info +
        "}";
    }
}
