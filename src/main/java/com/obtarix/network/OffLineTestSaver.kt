/*
 * Saves one test entity offline: each addOffLineTestData call gets the database from the context
 * and passes the entity to it.
 */
package com.obtarix.network

import android.content.Context
import com.obtarix.network.room.OffLineDatabase
import com.obtarix.network.room.entity.TestEntity

internal class OffLineTestSaver(private val context: Context, private val entity: TestEntity) {
    suspend fun addOffLineTestData() {
        val database = OffLineDatabase.getDatabase(context)
        database.addOffLineTestData(entity)
    }
}
