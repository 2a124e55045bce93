/*
 * Encrypts a string with a hybrid scheme: a fresh AES-256 key encrypts the UTF-8 text in CBC mode,
 * and that key is wrapped with an RSA public key built from the embedded Base64 modulus and
 * exponent. The RSA key and cipher are built and put in encrypt mode once, when the service is
 * constructed, and then reused by every call. Each call returns one byte array packing two length
 * headers, the wrapped key, the IV and the ciphertext.
 */
package com.zenvitra.palma.services.implementations.real

import android.util.Base64
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.EncryptionService
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.RSAPublicKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator

class RealEncryptionService : BaseService(), EncryptionService
{
    private val _rsaKeyModulusBase64 = "xBTPYqeFP5MW64F1DxGWzqlQY4QsOA3vLJ+izpQlZCyLw8oi3uacl6Urw4ENqWGhcwjiVj/hGkK9P8HYKOvL49ABiEi0efGLBezc7rOaldtA4/yd7KonY8VBcClU2PNo4mmJf68ogTXwWtD/2PgQ/bFHeCno+BJXeLqgyCItQkSJBEfkh8bWn0O876MdNC9nIXHbdv13VJe/iwwypt+6272ylYCm9trE8Y3ajSQdPpoRaKEg59KTXzMhkdC0jmdErxpKJ1ZAmh6ZfV33FfPKG1e31mCwQ17bj/uKrx7AJxoY8mhUQtV8mWuS+uo7X+28mZ0APtvIgf0IT5sx5RjpRQ=="
    private val _rsaKeyExponentBase64 = "AQAB"

    private val _rsaKeyModulusBytes: ByteArray = Base64.decode(_rsaKeyModulusBase64.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
    private val _rsaKeyExponentBytes: ByteArray = Base64.decode(_rsaKeyExponentBase64.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
    // The signum 1 makes BigInteger read the bytes as an unsigned big-endian magnitude, so a first
    // byte with its high bit set cannot turn the modulus negative.
    private val _rsaKeyModulus = BigInteger(1, _rsaKeyModulusBytes)
    private val _rsaKeyExponent = BigInteger(1, _rsaKeyExponentBytes)

    private val _rsaPublicKeySpec = RSAPublicKeySpec(_rsaKeyModulus, _rsaKeyExponent)
    private val _rsaKeyFactory: KeyFactory = KeyFactory.getInstance("RSA")
    private val _rsaPublicKey: PublicKey = _rsaKeyFactory.generatePublic(_rsaPublicKeySpec)
    private val _rsaCipher: Cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")

    init
    {
        // A Cipher stays initialized after doFinal, so this one init serves every later call; the
        // same instance is shared by all callers of the service.
        _rsaCipher.init(Cipher.ENCRYPT_MODE, _rsaPublicKey)
    }

    override fun encryptRsaAesV2(string: String): ByteArray {

        val aesKeyGenerator = KeyGenerator.getInstance("AES")
        aesKeyGenerator.init(256)
        val aesKey = aesKeyGenerator.generateKey()

        // Encrypt the AES key with the RSA public key
        val encryptedAesKey: ByteArray = _rsaCipher.doFinal(aesKey.encoded)

        // Initialize AES cipher for encryption
        val aesCipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
        // No IV is passed, so the provider picks a random one; it is read back through
        // aesCipher.iv for the output.
        aesCipher.init(Cipher.ENCRYPT_MODE, aesKey)

        // Encrypt the input string with AES
        val byteArray = string.toByteArray(charset("UTF-8"))
        val encryptedString: ByteArray = aesCipher.doFinal(byteArray)

        // Prepare the output
        val keyLengthBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(encryptedAesKey.size).array()
        // Both headers are 4-byte little-endian ints; the AES IV is one 16-byte block, so this
        // header is the bytes 10 00 00 00.
        val ivLengthBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(aesCipher.iv.size).array()

        // Layout is [key length][IV length][wrapped key][IV][ciphertext]; the ciphertext length is
        // not stored, it is everything after the first 8 + key length + IV length bytes.
        return keyLengthBytes + ivLengthBytes + encryptedAesKey + aesCipher.iv + encryptedString
    }



}
