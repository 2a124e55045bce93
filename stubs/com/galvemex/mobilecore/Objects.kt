// Stand-in for the native mobilecore library: the device-object messages exchanged with a hearing
// aid (ids, array contexts, payloads, requests, responses, notifications).
package com.galvemex.mobilecore

data class ObjectId(val id: Int)

/** Elements offset until offset + count - 1 of an array object. */
data class ArrayContext(val offset: Int, val count: Int)

class ObjectPayload(val content: ByteArray)

data class ObjectRequest(val id: ObjectId, val context: ArrayContext?)

class ObjectResponse(val id: ObjectId, val context: ArrayContext?, val content: ObjectPayload)

class ObjectMessage(val objectId: ObjectId, val context: ArrayContext?, val payload: ObjectPayload)

class ObjectNotification(val id: ObjectId, val context: ArrayContext?, val content: ObjectPayload?)
