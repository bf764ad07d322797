/*
 * Room queries for login_table, whose key is the sn column; listing and trimming use SQLite's
 * rowid order.
 */
package com.obtarix.network.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obtarix.network.room.entity.LoginEntity

@Dao
interface OffLineLoginDao {
    /**
     * A row with an existing sn replaces the stored one, and the returned Long is the inserted
     * row's rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: LoginEntity): Long

    @Update
    fun update(user: LoginEntity)

    @Delete
    fun delete(user: LoginEntity)

    @Query("DELETE FROM login_table")
    fun deleteAllUsers()

    /**
     * Matches the name column, which holds LoginEntity.userName.
     */
    @Query("DELETE FROM login_table WHERE name = :userName")
    fun deleteByName(userName: String)

    @Query("SELECT * FROM login_table ORDER BY rowid")
    fun getAllUsers(): List<LoginEntity>

    @Query("SELECT COUNT(*) FROM login_table")
    fun getCount(): Int

    /**
     * Deletes the limit rows with the smallest rowid; a limit of zero deletes nothing.
     */
    @Query("DELETE FROM login_table WHERE rowid IN (SELECT rowid FROM login_table ORDER BY rowid ASC LIMIT :limit)")
    fun deleteOldest(limit: Int)
}
