package com.galvemex.remotecontrol;

/** Type of a stored value; LARGE_BINARY values are kept in files. */
public enum StorageType {
    BOOLEAN,
    STRING,
    INT,
    BINARY,
    LARGE_BINARY,
}
