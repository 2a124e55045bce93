/*
 * Declares the remote-control surface of a device service: observable program state, separate
 * feature objects for individual sound adjustments, and an optional advanced service. Program
 * changes are asynchronous and report through an optional callback carrying Unit or an SMError.
 */
package com.galvemex.mobilesdk.services.remotecontrol

import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceService

interface BasicRemoteControlService : DeviceService {
    val programs: Observable<List<Program>>

    val activeProgram: Observable<Program?>

    val activatablePrograms: Observable<List<Program>>

    val programsOnToggle: Observable<List<Program>>

    val persistency: PersistencyFeature

    val mute: MuteFeature

    val ambientBalance: AmbientBalanceModifier

    val tinnitusNoiser: TinnitusNoiserModifier

    val vcVolume: VcVolumeModifier

    val modifierTemplate: ModifierTemplateFeature

    /**
     * Nullable, unlike the other features; whether it is available is also published as an
     * observable.
     */
    val advancedRemoteControlService: AdvancedRemoteControlService?

    val advancedRemoteControlServiceAvailable: Observable<Boolean>

    fun setActiveProgram(program: Program, result: ((AsyncResult<Unit, SMError>) -> Unit)?)

    fun rename(program: Program, name: String, result: ((AsyncResult<Unit, SMError>) -> Unit)?)

    fun delete(program: Program, result: ((AsyncResult<Unit, SMError>) -> Unit)?)
}
