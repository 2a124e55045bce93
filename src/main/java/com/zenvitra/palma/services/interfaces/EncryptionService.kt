/*
 * Turns a string input into an encrypted byte array through a single method.
 */
package com.zenvitra.palma.services.interfaces

interface EncryptionService {
    fun encryptRsaAesV2(input: String): ByteArray
}
