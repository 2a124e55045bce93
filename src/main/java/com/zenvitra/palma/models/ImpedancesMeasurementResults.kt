/*
 * Holds one impedance measurement for Gson serialization. Each constructor value is assigned to a
 * private field whose SerializedName annotation gives the JSON key shown in the sample above. All
 * values are strings except the RawIntelliLinkID array and the ImpedanceValuesOhms matrix, so
 * callers must format side, types and timestamps as text before construction. With only private
 * fields and no accessors, the object is only useful once written out as JSON.
 */
package com.zenvitra.palma.models

import com.google.gson.annotations.SerializedName

// Data model to keep the measurement results in a json
// {"SchemaVersion": "1.0",
// "SoftwareVersion": "13.1.1.0",
//  "Side": "RIGHT",
//  "RawIntelliLinkID": [0,1,2],
//  "IntelliLinkEnabled": "ON",
//  "ProcessorType": "3",
//  "FWVersion": "0.0.0.0",
//  "ProcessorSerial": "ABCDF28D",
//  "HearingSystemType": "MONAURAL",
//  "MeasurementDateTime": "2022-05-24T14:48:13.148Z",
//  "ImpedanceValuesOhms": [
//    [2334, 2345, 2456],
//    [2456, 2567, 2678],
//    [2678, 2789, 2890],
//    [2012, 2123, 2234]
//  ]}
class ImpedancesMeasurementResults(  softwareVersion: String,
                                     side: String,
                                     icsIdArray: Array<Short>,
                                     intelliLinkEnabled: String,
                                     processorType: String,
                                     fwVersion: String,
                                     deviceSerialNumber: String,
                                     hearingSystemType: String,
                                     measurementDateTime: String,
                                     impedanceValuesOhms: Array<Array<Int>>) {

    /**
     * Not a constructor parameter, so every instance reports the same schema version.
     */
    @SerializedName("SchemaVersion")
    private val _schemaVersion: String = "1.0"

    @SerializedName("SoftwareVersion")
    private val _softwareVersion: String = softwareVersion

    @SerializedName("Side")
    private val _side: String = side

    /**
     * Written as a JSON number array, as in the sample's RawIntelliLinkID.
     */
    @SerializedName("RawIntelliLinkID")
    private val _icsIdArray: Array<Short> = icsIdArray

    @SerializedName("IntelliLinkEnabled")
    private val _intelliLinkEnabled: String = intelliLinkEnabled

    @SerializedName("ProcessorType")
    private val _processorType: String = processorType

    @SerializedName("FWVersion")
    private val _fwVersion: String = fwVersion

    @SerializedName("ProcessorSerial")
    private val _deviceSerialNumber: String = deviceSerialNumber

    @SerializedName("HearingSystemType")
    private val _hearingSystemType: String = hearingSystemType

    @SerializedName("MeasurementDateTime")
    private val _measurementDateTime: String = measurementDateTime

    /**
     * Written as nested JSON arrays with one inner array per row. The row count and row lengths
     * are not checked here.
     */
    @SerializedName("ImpedanceValuesOhms")
    private val _impedanceValuesOhms: Array<Array<Int>> = impedanceValuesOhms
}
