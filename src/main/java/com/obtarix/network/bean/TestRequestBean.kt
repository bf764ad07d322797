package com.obtarix.network.bean

/**
 * Primary constructor defaults are sample values; results and reserved fields default to empty.
 */
data class TestRequestBean(
    var username: String = "testAccount",//登录账号
    var deviceType: String = "CF01",//设备型号
    var sn: String = "00123456789",//sn（设备唯一ID）
    var softwareVersion: String = "v1.02",//软件版本
    var firmwareVersion: String = "v1.0",//固件版本
    var testTime: String = "2024-08-01 13:00:00",//检测时间
    var serialNumber: String = "1001245522",//流水号
    var sampleNumber: String = "200215552",//样本号
    var sampleType: String = "血清",//样本类型
    var outpatientNumber: String = "门诊号",//门诊号
    var name: String = "张三",//姓名
    var sex: String = "男",//性别
    var age: Int = 18,//年龄
    var notes: String = "备注",//备注
    var projectNum: Int = 1,//项目总数
    var testResult: String = "",//试验结果
    var project1Name: String = "",//项目1名称
    var result1: String = "",//结果1
    var project2Name: String = "",//项目2名称
    var result2: String = "",//结果2
    var project3Name: String = "",//项目3名称
    var result3: String = "",//结果3
    var t: String = "",// 保留字段T
    var c: String = "",// 保留字段C
    var x1: String = "",//扩展字段1
    var x2: String = "",//扩展字段2
    var x3: String = "",//扩展字段3
    var x4: String = "",//扩展字段4
    var batch: String = "2001220",//生产批号
    var sampleData: String ="{10,20,30}"//样本数据
) {
    /**
     * The no-argument constructor sets every String to empty and age and projectNum to 0, so it
     * does not reuse the sample defaults above. Its thirty arguments follow the primary
     * constructor's order exactly, so adding or moving a field shifts them.
     */
    constructor() : this("", "", "", "", "",  "", "", "", "", "", "", "", 0, "", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" )
}
