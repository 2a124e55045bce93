// Stand-in for the remote fitting hosts' TLS: a key pair made when the process first needs it and
// a self-signed certificate for "localhost", which the loopback stand-in servers present and which
// this process then trusts besides the platform's authorities. No key leaves the process.
package com.galvemex.remotesupport.standin

import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

internal object LoopbackTls {
    private const val HOST = "localhost"
    private val password = CharArray(0)
    private val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    val certificate = selfSignedCertificate()

    /** What the servers present. */
    val serverContext: SSLContext = SSLContext.getInstance("TLS").apply {
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            load(null, null)
            setKeyEntry(HOST, keyPair.private, password, arrayOf(certificate))
        }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, password) }
        init(keyManagers.keyManagers, null, null)
    }

    /**
     * Makes every HttpsURLConnection of this process accept the stand-in certificate, and still
     * the platform's authorities.
     */
    fun trustInThisProcess() {
        val platform = trustManager(null)
        val own = trustManager(KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            load(null, null)
            setCertificateEntry(HOST, certificate)
        })
        val trust = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = platform.checkClientTrusted(chain, authType)

            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) = try {
                own.checkServerTrusted(chain, authType)
            } catch (e: CertificateException) {
                platform.checkServerTrusted(chain, authType)
            }

            override fun getAcceptedIssuers() = platform.acceptedIssuers + own.acceptedIssuers
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), null) }.socketFactory)
    }

    private fun trustManager(keyStore: KeyStore?) = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(keyStore) }.trustManagers.filterIsInstance<X509TrustManager>().first()

    /**
     * An X.509 v3 certificate in DER: subject and issuer CN=localhost, the same name as its one
     * subject alternative name, valid from 2020 to 2049, signed with SHA-256 and RSA.
     */
    private fun selfSignedCertificate(): X509Certificate {
        val signatureAlgorithm = der(0x30, der(0x06, bytes(0x2A, 0x86, 0x48, 0x86, 0xF7, 0x0D, 0x01, 0x01, 0x0B)), der(0x05))
        val name = der(0x30, der(0x31, der(0x30, der(0x06, bytes(0x55, 0x04, 0x03)), der(0x0C, HOST.toByteArray()))))
        val subjectAlternativeName = der(0x30, der(0x06, bytes(0x55, 0x1D, 0x11)), der(0x04, der(0x30, der(0x82, HOST.toByteArray()))))
        val tbsCertificate = der(
            0x30,
            der(0xA0, der(0x02, bytes(2))),
            der(0x02, BigInteger(63, SecureRandom()).toByteArray()),
            signatureAlgorithm,
            name,
            der(0x30, der(0x17, "200101000000Z".toByteArray()), der(0x17, "491231235959Z".toByteArray())),
            name,
            keyPair.public.encoded,
            der(0xA3, der(0x30, subjectAlternativeName))
        )
        val signature = Signature.getInstance("SHA256withRSA").run {
            initSign(keyPair.private)
            update(tbsCertificate)
            sign()
        }
        val encoded = der(0x30, tbsCertificate, signatureAlgorithm, der(0x03, bytes(0), signature))
        return CertificateFactory.getInstance("X.509").generateCertificate(encoded.inputStream()) as X509Certificate
    }

    /** One DER element: tag, definite length, then the parts. */
    private fun der(tag: Int, vararg parts: ByteArray): ByteArray {
        val content = ByteArrayOutputStream().apply { parts.forEach { write(it) } }.toByteArray()
        val length = when {
            content.size < 0x80 -> bytes(content.size)
            content.size < 0x100 -> bytes(0x81, content.size)
            else -> bytes(0x82, content.size shr 8, content.size and 0xFF)
        }
        return bytes(tag) + length + content
    }

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }
}
