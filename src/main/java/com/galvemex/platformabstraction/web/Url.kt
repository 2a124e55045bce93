package com.galvemex.platformabstraction.web

/**
 * The text of a request URL.
 */
class Url(val urlString: String?)
