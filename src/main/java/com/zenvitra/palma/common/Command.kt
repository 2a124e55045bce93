package com.zenvitra.palma.common

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * A class that executes different Code and has the ability to check, if it can be executed at the moment
 */
class Command (canExecuteValue : Boolean = false, val code: () -> Unit) {
    /**
     * Backed by Compose state, so UI that reads canExecute recomposes when it changes.
     */
    var canExecute by mutableStateOf(canExecuteValue)

    /**
     * Does nothing while canExecute is false.
     */
    fun execute() {
        if (canExecute) {
            code()
        }
    }
}
