/*
 * Forwards each LoggingFacility level to the matching Logger method. It uses tag when source is
 * null and an empty string when message is null. The throwable overloads log the message, then log
 * the throwable's toString() as a second entry at the same level. A null throwable adds nothing.
 */
package com.galvemex.mobilesdk.services.remotesupport.internal

import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.remotesupport.common.utils.LoggingFacility

/**
 * Adapts an external [Logger] to [LoggingFacility].
 */
internal class LoggingFacilityAdapter(val tag: String, val logger: Logger) : LoggingFacility {
    override fun i(source: String?, message: String?) {
        logger.info(source ?: tag, message.orEmpty())
    }

    override fun i(source: String?, message: String?, throwable: Throwable?) {
        logger.info(source ?: tag, message.orEmpty())
        throwable?.run {
            logger.info(source ?: tag, this.toString())
        }
    }

    override fun w(source: String?, message: String?) {
        logger.warning(source ?: tag, message.orEmpty())
    }

    override fun e(source: String?, message: String?) {
        logger.error(source ?: tag, message.orEmpty())
    }

    /**
     * For example, e(null, "x", IOException("y")) logs error(tag, "x") and then error(tag,
     * "java.io.IOException: y").
     */
    override fun e(source: String?, message: String?, throwable: Throwable?) {
        logger.error(source ?: tag, message.orEmpty())
        throwable?.run {
            logger.error(source ?: tag, this.toString())
        }
    }

    override fun d(source: String?, message: String?) {
        logger.debug(source ?: tag, message.orEmpty())
    }
}
