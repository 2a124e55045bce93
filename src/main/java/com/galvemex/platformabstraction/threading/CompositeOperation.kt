package com.galvemex.platformabstraction.threading

/**
 * A group of operations, told when all of them are complete.
 */
interface CompositeOperation {
    fun getOperations(): ArrayList<Operation>

    fun onComplete()
}
