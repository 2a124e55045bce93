package com.galvemex.communicationtypes.generated

@kotlinx.serialization.Serializable public enum class BinaryControl(val value: kotlin.Short) {
	/**
	 * Serialized names are the numeric values, so renaming a constant leaves the serialized form
	 * unchanged.
	 */
	@kotlinx.serialization.SerialName("0")
	ACTIVATE(0),
	@kotlinx.serialization.SerialName("1")
	DEACTIVATE(1),
	@kotlinx.serialization.SerialName("2")
	TOGGLE(2),
	@kotlinx.serialization.SerialName("3")
	IGNORE(3);
	  
	  companion object {
		/**
		 * Gets a BinaryControl object from a short value
		 *
		 * @return BinaryControl object
		 *
		 * @throws NoSuchElementException if no matching entry exists
		 */
		public fun createFromValue(value: kotlin.Short) : BinaryControl {
	        return values().first { it.value == value }
	    }

		/**
		 * Gets a list of BinaryControl object from a list of short values
		 *
		 * @return list of BinaryControl objects
		 *
		 * @throws NoSuchElementException if no matching entry exists
		 */
	    public fun createFromValues(values: Array<kotlin.Short>) : Array<BinaryControl> {
	        // One unmatched value throws for the whole array; empty input gives an empty array.
	        return values.map { value -> createFromValue(value) }.toTypedArray()
	    }

	}

}
