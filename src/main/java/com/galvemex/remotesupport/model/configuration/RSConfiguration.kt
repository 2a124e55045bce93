package com.galvemex.remotesupport.model.configuration

/**
 * The [RSConfiguration] class holds optional configuration parameters used internally by the SDK.
 */
public class RSConfiguration() {
    /**
     * Callers receive a copy of this map through parameters, so they cannot change it. The copy is
     * shallow, so stored arrays are still shared.
     */
    private val _parameters = mutableMapOf<String, Any>()

    // Configuration parameters.
    public val parameters: Map<String, Any>
        get() = _parameters.toMutableMap()

    /**
     * Sets the configuration parameter.
     *
     * @param parameter A configuration parameter to be set.
     * @param key An identifier for the parameter.
     */
    public fun setParameter(parameter: String, key: String) {
        _parameters[key] = parameter
    }

    /**
     * Sets the configuration array.
     *
     * @param parameterArray A configuration array to be set.
     * @param key An identifier for the parameter.
     */
    public fun setArray(parameterArray: Array<String>, key: String) {
        // The array is cloned, so later writes by the caller do not change the stored value.
        _parameters[key] = parameterArray.clone()
    }

    /**
     * Sets the configuration parameters.
     *
     * @param parameters A configuration dictionary to merge to already existing configuration.
     */
    public fun setParameters(parameters: Map<String, Any>) {
        parameters.forEach { (key, parameter) ->
            // Arrays are stored as copies so later changes by the caller don't affect the configuration.
            if (parameter is String) {
                _parameters[key] = parameter
            } else if (parameter is Array<*>) {
                _parameters[key] = parameter.clone()
            } else {
                // Values other than String and Array are stored by reference.
                _parameters[key] = parameter
            }
        }
    }

    /**
     * @param key An identifier associated with the parameter.
     *
     * @return a parameter for the specified [key].
     */
    public fun getParameter(key: String): String? {
        return _parameters[key] as? String
    }

    /**
     * @param key An identifier associated with the parameter.
     *
     * @return an array for the specified [key].
     */
    public fun getArray(key: String): Array<String>? {
        // This returns null when the key is absent or the stored value is not a matching array.
        return _parameters[key] as? Array<String>
    }

    /**
     * @param key An identifier associated with the parameter.
     *
     * @return an integer for the specified [key].
     */
    public fun getInteger(key: String): Int? {
        // This returns null when the key is absent or holds a non-String value. A String that is
        // not a valid integer makes toInt() throw, e.g. "42" gives 42 but "4.2" throws.
        return (_parameters[key] as? String)?.toInt()
    }
}
