package com.galvemex.health.db.transaction

/**
 * Runs a block inside one database transaction: it commits when the block returns and rolls back
 * when it throws.
 */
interface TransactionExecutor {
    fun <R> execute(block: () -> R): R

    suspend fun <R> executeSuspend(block: suspend () -> R): R
}
