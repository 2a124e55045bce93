/*
 * Represents a paired hearing device that keeps a cached copy of each property and, while a
 * mobile-core device is attached, reads values live from that device's descriptor instead. One
 * constructor builds a detached device from explicit values. The other seeds the caches from a
 * core device and then attaches it. update swaps in a newer core device and refreshes most caches,
 * including the observable CROS identification. Equality and hashing rest only on the serial
 * number.
 */
package com.galvemex.mobilesdk.services.common

import android.os.Handler
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.Side
import com.galvemex.mobilesdk.common.internal.generateBinauralGroupId
import com.galvemex.mobilesdk.common.internal.toCrosIdentification
import com.galvemex.mobilesdk.common.internal.toDistributor
import com.galvemex.mobilesdk.common.internal.toFittingType
import com.galvemex.mobilesdk.common.internal.toHearingSystemType
import com.galvemex.mobilesdk.common.internal.toMainBrand
import com.galvemex.mobilesdk.common.internal.toPrivateLabel
import com.galvemex.mobilesdk.common.internal.toSide
import com.galvemex.mobilesdk.requiredinterface.Logger

class PairedDevice : Device {

  /**
   * Null until a core device is given; once set, the getters read from it before falling back to
   * the cached fields, and only this class can reassign it.
   */
  internal var mcDevice: com.galvemex.mobilecore.Device? = null
    private set

  /**
   * Cached values that getters return when mcDevice is null or a descriptor chain yields null.
   */
  private var _binauralGroupId: Int?
  private var _bluetoothName: String
  private var _hearingSystemType: HearingSystemType
  /**
   * This is the only property never read live from mcDevice; it changes only when update assigns
   * its value.
   */
  private val _crosIdentification: Observable<CrosIdentification>
  private var _mainBrand: MainBrand
  private var _privateLabel: PrivateLabel
  private var _distributor: Distributor
  private var _fittingType: FittingType
  private var _productId: ProductId
  /**
   * Never refreshed after construction, unlike most caches; the getter still reads the live serial
   * while a device is attached.
   */
  private val _serialNumber: String
  private var _side: Side

  private val _logger: Logger
  private val _handler: Handler

  /**
   * When a device is attached, the value comes from generateBinauralGroupId, not from the raw
   * descriptor field.
   */
  override val binauralGroupId: Int?
    get() = (mcDevice?.let { it.generateBinauralGroupId() } ?: _binauralGroupId)

  override val bluetoothName: String
    get() = mcDevice?.bluetoothName ?: _bluetoothName

  /**
   * The conversion receives the whole descriptor as well as the raw type.
   */
  override val hearingSystemType: HearingSystemType
    get() = mcDevice
      ?.let {
        it.descriptor.hearingSystemType.toHearingSystemType(it.descriptor)
      } ?: _hearingSystemType

  override val crosIdentification: Observable<CrosIdentification>
    get() = _crosIdentification


  /**
   * The cached value is used only when the chain yields null, for example when no device is
   * attached.
   */
  override val mainBrand: MainBrand
    get() = mcDevice
      ?.descriptor
      ?.let { it.mainBrand.toMainBrand() }
      ?: _mainBrand

  override val privateLabel: PrivateLabel
    get() = mcDevice
      ?.descriptor
      ?.privateLabel
      ?.let { it.toPrivateLabel() }
      ?: _privateLabel

  override val distributor: Distributor
    get() = mcDevice
      ?.descriptor
      ?.distributor
      ?.let { it.toDistributor() }
      ?: _distributor

  override val fittingType: FittingType
    get() = mcDevice
      ?.descriptor
      ?.fittingType
      ?.let { it.toFittingType() }
      ?: _fittingType

  override val productId: ProductId
    get() = mcDevice
      ?.let { ProductId(it.descriptor.productId) }
      ?: _productId

  override val serialNumber: String
    get() = mcDevice
      ?.descriptor
      ?.serialNumber
      ?: _serialNumber

  override val side: Side
    get() = mcDevice
      ?.descriptor
      ?.fittingSide
      ?.let { it.toSide() }
      ?: _side

  /**
   * Builds a detached device: mcDevice stays null, so each getter returns these values until
   * update attaches a core device.
   */
  constructor(
    binauralGroupId: Int?,
    bluetoothName: String,
    hearingSystemType: HearingSystemType,
    crosIdentification: CrosIdentification,
    mainBrand: MainBrand,
    privateLabel: PrivateLabel,
    distributor: Distributor,
    fittingType: FittingType,
    productId: ProductId,
    serialNumber: String,
    side: Side,
    logger: Logger,
    handler: Handler
  ) {
    _binauralGroupId = binauralGroupId
    _bluetoothName = bluetoothName
    _hearingSystemType = hearingSystemType
    _crosIdentification = Observable(crosIdentification, handler, logger)
    _mainBrand = mainBrand
    _privateLabel = privateLabel
    _distributor = distributor
    _fittingType = fittingType
    _productId = productId
    _serialNumber = serialNumber
    _side = side
    _logger = logger
    _handler = handler
  }

  /**
   * Converts each descriptor field through the mapping helpers to seed the caches, then attaches
   * the device, so the cached values match it from the start.
   */
  constructor(
    mcDevice: com.galvemex.mobilecore.Device,
    logger: Logger,
    handler: Handler
  ) : this(
    binauralGroupId = mcDevice.generateBinauralGroupId(),
    bluetoothName = mcDevice.bluetoothName,
    hearingSystemType = mcDevice.descriptor.hearingSystemType.toHearingSystemType(mcDevice.descriptor),
    crosIdentification = mcDevice.descriptor.crosIdentification.toCrosIdentification(),
    mainBrand = mcDevice.descriptor.mainBrand.toMainBrand(),
    privateLabel = mcDevice.descriptor.privateLabel.toPrivateLabel(),
    distributor = mcDevice.descriptor.distributor.toDistributor(),
    fittingType = mcDevice.descriptor.fittingType.toFittingType(),
    productId = ProductId(mcDevice.descriptor.productId),
    serialNumber = mcDevice.descriptor.serialNumber,
    side = mcDevice.descriptor.fittingSide.toSide(),
    logger = logger,
    handler = handler
  ) {
    // Set after delegation because the primary constructor has no core-device parameter.
    this.mcDevice = mcDevice
  }

  /**
   * Attaches the newer device and refreshes its caches; the bluetoothName and serialNumber caches
   * keep their constructor values.
   */
  fun update(mcDevice: com.galvemex.mobilecore.Device) {
    this.mcDevice = mcDevice
    _crosIdentification.value = mcDevice.descriptor.crosIdentification.toCrosIdentification()

    // Cached from the descriptor field directly, whereas the getter and the second constructor use
    // generateBinauralGroupId.
    _binauralGroupId = mcDevice.descriptor.binauralGroupId
    _hearingSystemType = mcDevice.descriptor.hearingSystemType.toHearingSystemType(mcDevice.descriptor)
    _mainBrand = mcDevice.descriptor.mainBrand.toMainBrand()
    _privateLabel = mcDevice.descriptor.privateLabel.toPrivateLabel()
    _distributor = mcDevice.descriptor.distributor.toDistributor()
    _fittingType = mcDevice.descriptor.fittingType.toFittingType()
    _productId = ProductId(mcDevice.descriptor.productId)
    _side = mcDevice.descriptor.fittingSide.toSide()
  }

  /**
   * Uses the serialNumber getter, so an attached device's live serial decides the hash, matching
   * equals.
   */
  override fun hashCode(): Int {
    return serialNumber.hashCode()
  }

  /**
   * Two instances with serial "A" are equal even when their side, name or brand differ.
   */
  override fun equals(other: Any?): Boolean {
    return other is PairedDevice &&
      this.serialNumber == other.serialNumber
  }
}
