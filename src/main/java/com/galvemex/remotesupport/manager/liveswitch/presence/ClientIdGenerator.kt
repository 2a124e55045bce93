package com.galvemex.remotesupport.manager.liveswitch.presence

import android.content.ContentResolver
import android.provider.Settings
import java.security.MessageDigest

/**
 * Produces a stable client id derived from the device's Android ID.
 */
class ClientIdGenerator {

    companion object {

        /**
         * Returns hash string of passed string
         *
         * @param fromString the string that should be hashed
         * @return the sha256 hash of the string
         */
        fun getHash(fromString: String): String {
            // SHA-256 yields 32 bytes, so the result is always 64 lowercase hex characters. The
            // input is encoded as UTF-8.
            val bytes = MessageDigest.getInstance("SHA-256").digest(fromString.toByteArray())
            var result = String()
            // %02x keeps leading zeros and prints negative bytes unsigned, e.g. -1 becomes "ff"
            // and 10 becomes "0a".
            bytes.forEach { byte -> result += "%02x".format(byte) }
            return result
        }

        /**
         * Returns the client id: the Android ID with a constant prefix, hashed, then with a constant suffix, hashed again.
         */
        fun getClientId(contentResolver: ContentResolver): String {
            val prefix = "Prefix"
            val suffix = "Suffix"
            val androidId =
                Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

            // Both rounds are deterministic, so the same Android ID always gives the same client
            // id.
            val saltedAndroidIdHash = getHash(prefix + androidId)
            return getHash(saltedAndroidIdHash + suffix)
        }
    }
}
