package com.galvemex.remotecontrol.fittingstateclient.clientlibrary.tokenprovider

import com.google.gson.annotations.SerializedName

/** Reply of the token server. */
class Response(@SerializedName("access_token") val accessToken: String)
