/*
 * Stores app settings and the serialized group list in an encrypted preferences file. The file and
 * its AES-256 GCM master key are created on first use. Every read and write goes through
 * getSharedPref, so callers need no setup step.
 */
package com.zenvitra.palma.services.implementations.real

import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.StorageService

class RealStorageService : BaseService(), StorageService {

	private lateinit var pref: SharedPreferences

	/**
	 * Builds a 256-bit GCM key spec with no padding under the library's default master-key alias,
	 * and hands it to MasterKey.Builder to produce the key.
	 */
	private fun getMasterKey(): MasterKey {
		val keyGenParameterSpec = KeyGenParameterSpec.Builder(MasterKey.DEFAULT_MASTER_KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
				.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
				.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
				.setKeySize(256)
				.build()
		return MasterKey.Builder(ServiceRepository.shared.appContext).setKeyGenParameterSpec(keyGenParameterSpec).build()
	}

	private fun getSharedPref(): SharedPreferences {
		// The first call creates the encrypted file and caches it in pref, and later calls reuse
		// it, so the key is built only once per service object.
		return if (::pref.isInitialized) pref else {
			pref = EncryptedSharedPreferences.create(ServiceRepository.shared.appContext, "ABPalmaEncStorage", getMasterKey(),
					EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)

			pref
		}
	}

	override fun storeAllGroups(value: String) {
		getSharedPref().edit().apply {
			// The group list lives under the key allDevices, which loadAllGroups reads back.
			putString("allDevices", value)
			apply()
		}.apply()
	}

	override fun loadAllGroups(): String {
		// The non-null default means an unset key returns an empty string, so the !! does not
		// throw for a missing entry.
		return getSharedPref().getString("allDevices", "")!!
	}

	override fun storeBool(valueName: String, value: Boolean) {
		getSharedPref().edit().apply {
			putBoolean(valueName, value)
			apply()
		}.apply()
	}

	override fun getBool(valueName: String, defaultValue: Boolean): Boolean {
		return getSharedPref().getBoolean(valueName, defaultValue)
	}
}
