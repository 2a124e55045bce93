/*
 * Bundles the context, handler, info repository, loggers, fitting state client configuration and
 * two flags into one holder. Each secondary constructor delegates to the primary one and fills any
 * omitted collaborator with a new default instance.
 */
package com.galvemex.mobilesdk.requiredinterface

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.galvemex.mobilesdk.requiredinterface.internal.DefaultAnalyticsLogger
import com.galvemex.mobilesdk.requiredinterface.internal.DefaultInfoRepository
import com.galvemex.mobilesdk.requiredinterface.internal.DefaultLogger

/**
 * Defaults are evaluated on each construction, so each instance gets its own DefaultInfoRepository
 * built from the given context. The configuration has no default and must always be passed.
 */
class RequiredInterface(
        val context: Context,
        val handler: Handler = Handler(Looper.getMainLooper()),
        val infoRepository: InfoRepository = DefaultInfoRepository(context),
        val logger: Logger = DefaultLogger(),
        val analyticsLogger: AnalyticsLogger = DefaultAnalyticsLogger(),
        val fittingStateClientConfiguration: FittingStateClientConfiguration,
        val blockBimodalDevices: Boolean = true,
        val allowRemoteFittingWhenNotPaired: Boolean = false

) {
    /**
     * The secondary constructors never set the two flags, so blockBimodalDevices stays true and
     * allowRemoteFittingWhenNotPaired stays false.
     */
    constructor(context: Context, fittingStateClientConfiguration: FittingStateClientConfiguration) : this(
            context, Handler(Looper.getMainLooper()), DefaultInfoRepository(context), DefaultLogger(),
            DefaultAnalyticsLogger(), fittingStateClientConfiguration
    )

    constructor(
            context: Context,
            handler: Handler,
            fittingStateClientConfiguration: FittingStateClientConfiguration
    ) : this(
            context, handler, DefaultInfoRepository(context), DefaultLogger(), DefaultAnalyticsLogger(),
            fittingStateClientConfiguration
    )

    /**
     * Replaces only the logger; the analytics logger and info repository stay defaults.
     */
    constructor(
            context: Context,
            handler: Handler,
            logger: Logger,
            fittingStateClientConfiguration: FittingStateClientConfiguration
    ) : this(
            context, handler, DefaultInfoRepository(context), logger, DefaultAnalyticsLogger(),
            fittingStateClientConfiguration
    )

    /**
     * Only the info repository is still a default here.
     */
    constructor(
            context: Context,
            handler: Handler,
            logger: Logger,
            analyticsLogger: AnalyticsLogger,
            fittingStateClientConfiguration: FittingStateClientConfiguration
    ) : this(
            context, handler, DefaultInfoRepository(context), logger, analyticsLogger,
            fittingStateClientConfiguration
    )
}
