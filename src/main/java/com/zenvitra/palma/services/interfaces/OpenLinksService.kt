package com.zenvitra.palma.services.interfaces

interface OpenLinksService {
    /**
     * The link is a raw String; no URL type checks its format.
     */
    fun openExternalLink(url: String)
}
