package com.galvemex.mobilesdk.services.common

/**
 * A product ID in the form "<hardwareType>;<firmwareVersion>". Without ';' the whole text is the
 * hardware type and the firmware version is empty. toString() gives the text back.
 */
class ProductId(private val productId: String) {

    val hardwareType: String
        get() = productId.substringBefore(SEPARATOR)

    val firmwareVersion: String
        get() = productId.substringAfter(SEPARATOR, "")

    override fun toString(): String = productId

    override fun equals(other: Any?): Boolean = other is ProductId && other.productId == productId

    override fun hashCode(): Int = productId.hashCode()

    private companion object {
        const val SEPARATOR = ';'
    }
}
