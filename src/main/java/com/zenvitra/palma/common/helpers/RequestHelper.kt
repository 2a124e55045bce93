package com.zenvitra.palma.common.helpers

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Builds a form-style string such as "a=x%20y&b=z", URL-encoding values as UTF-8 but leaving keys
 * unencoded.
 */
@Throws(UnsupportedEncodingException::class)
fun Map<String, String>.toRequestString() =
    map { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.joinToString("&")
