/*
 * Holds one test record as a data class of mutable fields, whose primary constructor fills in
 * sample defaults and whose no-argument constructor sets every field blank or zero. The record is
 * turned into a request object by reading testRequestBean, which copies all fields across in
 * declaration order.
 */
package com.obtarix.network.room.entity

import com.obtarix.network.bean.TestRequestBean

/**
 * All 30 parameters have defaults, so callers may pass any subset by name.
 */
data class TestEntity(
    var username: String = "testAccount",
    var deviceType: String = "CF01",
    var sn: String = "00123456789",
    var softwareVersion: String = "v1.02",

    var firmwareVersion: String = "v1.0",
    var testTime: String  = "2024-08-01 13:00:00",
    var serialNumber: String = "1001245522",
    var sampleNumber: String = "200215552",

    var sampleType: String = "血清",
    var outpatientNumber: String = "门诊号",
    var name: String = "张三",
    var sex: String = "男",

    var age: Int = 18,
    var notes: String = "备注",
    var projectNum: Int = 1,
    var testResult: String = "",

    var project1Name: String  = "",
    var result1: String = "",
    var project2Name: String = "",
    var result2: String = "",

    var project3Name: String = "",
    var result3: String = "",
    var t: String = "",
    var c: String = "",

    var x1: String = "",
    var x2: String = "",
    var x3: String = "",
    var x4: String = "",

    var batch: String = "2001220",
    var sampleData: String = "{10,20,30}",

    ){
    // The parameterless constructor fills every field with empty values, not the defaults above.
    constructor() : this(
        "", "", "", "",
        "", "", "", "",
        "", "", "", "",
        0, "", 0, "",
        "", "", "", "",
        "", "", "", "",
        "", "", "", "",
        "", ""
    )

    /**
     * Builds a new TestRequestBean on every read, passing all 30 fields by position. Since most
     * are Strings, reordering fields in either class would swap values without a compile error.
     */
    val testRequestBean: TestRequestBean
        get() = TestRequestBean(

        username,
    deviceType,
     sn,
     softwareVersion,

    firmwareVersion,
     testTime ,
     serialNumber ,
     sampleNumber,

    sampleType,
    outpatientNumber,
     name,
     sex,

    age ,
     notes ,
    projectNum,
     testResult,

     project1Name,
    result1,
     project2Name,
     result2,

    project3Name,
    result3 ,
     t,
    c ,

    x1 ,
    x2 ,
    x3 ,
    x4 ,

    batch ,
    sampleData
        )
}
