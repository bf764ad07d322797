/*
 * Room database holding the test-result and login tables, reached through a volatile singleton
 * built under a lock. Each add method inserts a row and then trims its table by row count,
 * dropping the oldest rows first. The test table keeps at most 1000 rows and the login table keeps
 * one.
 */
package com.obtarix.network.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.obtarix.network.room.dao.OffLineLoginDao
import com.obtarix.network.room.dao.OffLineTestDao
import com.obtarix.network.room.entity.LoginEntity
import com.obtarix.network.room.entity.TestEntity

@Database(
    entities = [TestEntity::class, LoginEntity::class],
    version = 1,
    exportSchema = false
)
abstract class OffLineDatabase : RoomDatabase() {
    companion object {
        private val TAG = OffLineDatabase::class.java.name
        const val DATABASE_NAME = "off_line_database.db"

        @Volatile
        private var INSTANCE: OffLineDatabase? = null

        fun getDatabase(context: Context): OffLineDatabase {
            // Returns the cached instance when it is set; otherwise builds one under the
            // companion's lock from the application context and caches it.
            return INSTANCE ?: synchronized(this) {
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    OffLineDatabase::class.java,
                    DATABASE_NAME
                ).build()
                INSTANCE = instance
                instance
            }
        }
    }

    abstract fun offLineTestDao(): OffLineTestDao
    abstract fun offLineLoginDao(): OffLineLoginDao

    private fun removeOffLineData(testEntity: TestEntity) {
        offLineTestDao().delete(testEntity)
    }

    suspend fun addOffLineTestData(testEntity: TestEntity) {
        offLineTestDao().insert(testEntity)
        val count = offLineTestDao().getCount()
        // Trimming runs after the insert. With 1003 rows, deleteOldest(3) removes the three lowest
        // ids and leaves 1000.
        if (count > 1000) {
            offLineTestDao().deleteOldest(count - 1000)
        }
    }

    fun removeOffLineLoginData(loginEntity: LoginEntity) {
        offLineLoginDao().delete(loginEntity)
    }

    fun addOffLineLoginData(loginEntity: LoginEntity) {
        offLineLoginDao().insert(loginEntity)
        val count = offLineLoginDao().getCount()
        // With two rows after the insert, count - 1 = 1, so the row with the lowest rowid is
        // deleted and one row remains.
        if (count > 1) {
            offLineLoginDao().deleteOldest(count - 1)
        }
    }
}
