/*
 * Runs a block inside a Room transaction, either blocking through runInTransaction or suspending
 * through withTransaction; a thrown exception rolls the transaction back and is rethrown.
 */
package com.galvemex.health.db.transaction

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import java.util.concurrent.Callable

internal class TransactionExecutorImpl(private val roomDatabase: RoomDatabase) : TransactionExecutor {

    override fun <R> execute(block: () -> R): R {
        return roomDatabase.runInTransaction(Callable { block() })
    }

    override suspend fun <R> executeSuspend(block: suspend () -> R): R {
        return roomDatabase.withTransaction(block)
    }
}
