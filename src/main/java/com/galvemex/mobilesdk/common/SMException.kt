package com.galvemex.mobilesdk.common

/**
 * The exception thrown by the Galvemex Mobile SDK; it carries the SMError.
 */
public class SMException(public val error: SMError) : Exception(error.description)
