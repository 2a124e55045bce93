/*
 * Checks that writeLastSeqNoFromCache admits only one call at a time. A second call while the
 * first is pending fails at once, the first receives an empty result map once the main looper
 * runs, and a later call succeeds again. The delegate is a dynamic proxy that records method
 * names, so an empty record shows the bridge never called it.
 */
package com.galvemex.monitoring

import android.os.Handler
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MonitoringBridgeTest {

    private class RecordingHandler : ResultHandler<Map<String, Boolean>> {
        var results: Map<String, Boolean>? = null
        var exception: Exception? = null
        override fun onSuccess(results: Map<String, Boolean>) { this.results = results }
        override fun onFailure(exception: Exception) { this.exception = exception }
    }

    private val delegateCalls = mutableListOf<String>()

    /**
     * The proxy returns null for every method, which holds only while the methods called return
     * objects or nothing; a primitive return would throw NullPointerException.
     */
    private val delegate = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(MonitoringBridge.MonitoringDelegate::class.java)
    ) { _, method, _ -> delegateCalls.add(method.name); null } as MonitoringBridge.MonitoringDelegate

    private val infoAccessPoint = object : MOInfoAccessPoint() {
        override fun getInfoItemString(productKey: String, productVersion: String, itemKey: String) =
            MOStringResultOrError(null, "no info items here")
    }

    @Test
    fun cachedSeqNoWriteAllowsOneCallInFlightAndFreesTheSlotWithItsResult() {
        val bridge = MonitoringBridge(delegate, Handler(Looper.getMainLooper()), infoAccessPoint)
        val first = RecordingHandler()
        val second = RecordingHandler()

        bridge.writeLastSeqNoFromCache(first)
        bridge.writeLastSeqNoFromCache(second)
        // The refusal is delivered synchronously, before the looper has run.
        assertNotNull(second.exception)

        // Idling delivers the first call's result, which was posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyMap<String, Boolean>(), first.results)
        assertNull(second.results)
        assertEquals(emptyList<String>(), delegateCalls)

        val third = RecordingHandler()
        bridge.writeLastSeqNoFromCache(third)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(third.results)
    }
}
