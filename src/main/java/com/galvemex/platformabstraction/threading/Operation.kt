package com.galvemex.platformabstraction.threading

/**
 * One operation of a CompositeOperation.
 */
interface Operation
