/*
 * Room queries for test_result_table; listing and trimming both order by its id column.
 */
package com.obtarix.network.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.obtarix.network.room.entity.TestEntity

@Dao
interface OffLineTestDao {
    /**
     * Uses Room's default conflict strategy, so inserting an existing key fails instead of
     * replacing the stored row.
     */
    @Insert
    fun insert(testResult: TestEntity)

    @Delete
    fun delete(data: TestEntity)

    @Query("DELETE FROM test_result_table")
    fun deleteAllData()

    @Query("SELECT * FROM test_result_table ORDER BY id")
    fun getAllTestData(): List<TestEntity>

    @Query("SELECT COUNT(*) FROM test_result_table")
    fun getCount(): Int

    /**
     * Deletes the limit rows with the lowest id; OffLineDatabase passes the number of rows above
     * 1000.
     */
    @Query("DELETE FROM test_result_table WHERE id IN (SELECT id FROM test_result_table ORDER BY id ASC LIMIT :limit)")
    fun deleteOldest(limit: Int)
}
