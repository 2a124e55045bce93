/*
 * Maps NVM page sizes to short codes 0 to 3, serialized under those codes as names, and converts
 * raw codes back into constants.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * NVM page sizes.
 */
@Serializable
enum class NvmPage(val value: Short) {

	@SerialName("0")
	SIZE128(0),

	@SerialName("1")
	SIZE256(1),

	@SerialName("2")
	SIZE512(2),

	@SerialName("3")
	SIZE1024(3),
    ;

	companion object {

		fun createFromValue(value: Short): NvmPage {
			// first throws NoSuchElementException when no constant matches, for example for code
			// 4.
			return NvmPage.values().first { it.value == value }
		}

		fun createFromValues(values: Array<Short>): Array<NvmPage> {
			// Keeps input order; one unknown code makes the whole conversion throw.
			return values.map { createFromValue(it) }.toTypedArray<NvmPage>()
		}
	}
}
