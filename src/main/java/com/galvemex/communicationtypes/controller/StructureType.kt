package com.galvemex.communicationtypes.controller

/**
 * A generated structure. Its companion carries SERIALIZED_BYTE_COUNT, deserializeFrom and
 * deserializeArrayFrom.
 */
interface StructureType : ByteSerializable
