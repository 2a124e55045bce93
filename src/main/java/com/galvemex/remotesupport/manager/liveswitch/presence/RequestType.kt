/*
 * Lists the HTTP methods a request can use.
 */
package com.galvemex.remotesupport.manager.liveswitch.presence

enum class RequestType {
    POST, GET, PUT, PATCH, DELETE
}
