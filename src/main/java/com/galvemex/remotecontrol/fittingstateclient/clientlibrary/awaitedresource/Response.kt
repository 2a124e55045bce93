/*
 * Holds one service reply about an awaited resource, read by Gson from the JSON keys named in the
 * annotations. The second constructor wraps a WebResourceAccessError into a reply with empty
 * fields, so callers check exception instead of catching.
 */
package com.galvemex.remotecontrol.fittingstateclient.clientlibrary.awaitedresource

import com.google.gson.annotations.SerializedName
import com.galvemex.remotecontrol.fittingstateclient.clientlibrary.WebResourceAccessError

class Response(@SerializedName(value = "id")
               val id: String,
               @SerializedName(value = "resourceStatus")
               val resourceStatus: Int,
               @SerializedName(value = "timestamp")
               val timestamp: Long,
               @SerializedName(value = "binary")
               val binary: String,
               @SerializedName(value = "error")
               val error: String?) {

    var exception: WebResourceAccessError? = null

    companion object {
      /**
       * Values compared against resourceStatus; FittingStateClient treats RESOURCE_STATUS_ERROR as
       * a failed fetch.
       */
      const val RESOURCE_STATUS_CREATED = 1
      const val RESOURCE_STATUS_READY = 2
      const val RESOURCE_STATUS_ERROR = 3
    }

    /**
     * The error text is the exception's toString, and status 0 matches none of the constants
     * above.
     */
    constructor(exception: WebResourceAccessError): this("", 0, 0L, "", exception.toString()) {
        this.exception = exception
    }

    override fun toString(): String {
        return "Response{" +
                "id='" + id + '\''.toString() +
                ", resourceStatus='" + resourceStatus + '\''.toString() +
                ", timestamp='" + timestamp + '\''.toString() +
                ", binary='" + binary + '\''.toString() +
                ", error='" + error + '\''.toString() +
                '}'.toString()
    }
}
