/*
 * Works out which features a product supports by checking each feature's required device objects
 * against the objects that the product exposes. getSupportedFeatures fetches one object list for
 * the requested version and one for the latest version. It then runs the same check on each list
 * to fill both sides of a SupportedFeatures.
 */
package com.galvemex.health.features

import com.galvemex.communicationtypes.generated.DeviceObjectId
import java.io.IOException
import org.xmlpull.v1.XmlPullParserException

internal class SupportedFeaturesFilter<T>(
  private val supportedObjectsExtractor: SupportedObjectsExtractor,
  private val featuresRequiredObjectsProvider: FeaturesRequiredObjectsProvider<T>,
) {

  @Throws(IOException::class, XmlPullParserException::class)
  fun getSupportedFeatures(request: FeaturesRequest, features: Set<T>): SupportedFeatures<T> {
    val supportedObjects =
      supportedObjectsExtractor.extract(request.productKey, request.productVersion)
    val supportedObjectsForLatestProduct =
      supportedObjectsExtractor.extractForLatestProductVersion(request.productKey)

    return SupportedFeatures(
      extractFeatures(features, supportedObjects),
      extractFeatures(features, supportedObjectsForLatestProduct),
    )
  }

  private fun extractFeatures(
    features: Set<T>,
    deviceObjects: List<DeviceObjectId>,
  ): Set<T> {
    // A feature passes only if every object it requires is present, so a feature with an empty
    // requirement set always passes.
    return features
      .filter { deviceObjects.containsAll(featuresRequiredObjectsProvider.getRequiredObjects(it)) }
      .toSet()
  }
}
