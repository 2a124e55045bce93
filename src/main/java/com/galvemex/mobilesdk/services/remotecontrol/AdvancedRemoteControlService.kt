package com.galvemex.mobilesdk.services.remotecontrol

import com.galvemex.mobilesdk.common.Disposable
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.ServiceState

/**
 * Adjusts the active program while the service runs, and saves the adjustment as a new custom
 * program or into the active custom program.
 */
interface AdvancedRemoteControlService : Disposable {
    val bass: BassModifier
    val middle: MiddleModifier
    val treble: TrebleModifier
    val volume: VolumeModifier
    val softLoudNoise: SoftLoudNoiseModifier
    val noiseReduction: NoiseReductionModifier
    val speechFocus: SpeechFocusModifier

    val canSave: Observable<Boolean>
    val canUpdate: Observable<Boolean>
    val canReset: Observable<Boolean>
    /** The program type the adjustment is made for; null while there is none. */
    val baseProgramType: Observable<FittedProgramType?>
    val serviceState: Observable<ServiceState>

    fun start(result: ((AsyncResult<Unit, SMError>) -> Unit)?, error: ((error: SMError) -> Unit)?)
    fun stop(result: ((AsyncResult<Unit, SMError>) -> Unit)?)
    fun saveAsNewCustomProgram(name: String, result: ((AsyncResult<Unit, SMError>) -> Unit)?)
    fun updateActiveCustomProgram(name: String?, result: ((AsyncResult<Unit, SMError>) -> Unit)?)
    fun replace(programToDelete: Program, name: String, result: ((AsyncResult<Unit, SMError>) -> Unit)?)
    fun resetActiveCustomProgram(result: ((AsyncResult<Unit, SMError>) -> Unit)?)
    fun getDeletableProgramsOnExceedingCustomProgramLimit(): List<Program>
}
