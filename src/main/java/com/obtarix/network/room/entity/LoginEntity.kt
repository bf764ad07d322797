/*
 * One login record stored as a row of login_table, keyed by sn.
 */
package com.obtarix.network.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * sn is not generated and every field defaults to an empty string, so records saved without an sn
 * share one key and replace each other on insert.
 */
@Entity(tableName = "login_table")
data class LoginEntity(
    @ColumnInfo(name = "name")
    var userName: String = "",
    @ColumnInfo(name = "type")
    var devType: String = "",
    @ColumnInfo(name = "softVersion")
    var softVersion: String = "",
    @ColumnInfo(name = "firmVersion")
    var firmVersion: String = "",
    @ColumnInfo(name = "logTime")
    var loginTime: String = "",
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "sn")
    var sn: String = ""
)
