/*
 * Keeps boolean settings in an encrypted SharedPreferences file, while group load and store do
 * nothing. The file is opened on the first storeBool or getBool call through getSharedPref, which
 * builds its master key with getMasterKey and caches the instance in pref for later calls.
 * ServiceRepository.shared.appContext must be available before that first call.
 */
package com.zenvitra.palma.services.implementations.simulated

import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.StorageService

class SimulatedStorageService : BaseService(), StorageService {
    /**
     * Stays null until getSharedPref first runs, then holds the opened encrypted preferences for
     * reuse.
     */
    private var pref: SharedPreferences? = null

    override fun loadAllGroups(): String {
        return ""
    }

    override fun storeAllGroups(value: String) {
    }

    private fun getMasterKey(): MasterKey {
        // Requests a 256-bit AES-GCM key under the default master key alias that can both encrypt
        // and decrypt; GCM takes no padding.
        val keyGenParameterSpec = KeyGenParameterSpec.Builder(
            MasterKey.DEFAULT_MASTER_KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()

        val masterKeyAlias = MasterKey.Builder(ServiceRepository.shared.appContext)
            .setKeyGenParameterSpec(keyGenParameterSpec)
            .build()

        return masterKeyAlias
    }

    private fun getSharedPref(): SharedPreferences {
        // Preference names use deterministic AES256_SIV, so the same name always maps to the same
        // stored entry and lookups work; values use AES256_GCM.
        return pref ?: EncryptedSharedPreferences.create(
            ServiceRepository.shared.appContext,
            "ABPalmaEncStorage",
            getMasterKey(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ).also {
            pref = it
        }
    }

    override fun storeBool(valueName: String, value: Boolean) {
        val editor = getSharedPref().edit()
        editor.putBoolean(valueName, value)
        editor.apply()
        editor.apply()
    }

    override fun getBool(valueName: String, defaultValue: Boolean): Boolean {
        // Returns defaultValue when valueName has never been stored.
        return getSharedPref().getBoolean(valueName, defaultValue)
    }
}
