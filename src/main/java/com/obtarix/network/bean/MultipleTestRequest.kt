/*
 * Bundles a count, an sn and a list of TestRequestBean items; no field has a default, so all three
 * must be supplied.
 */
package com.obtarix.network.bean

data class MultipleTestRequest(
    var number: Int,
    var sn: String,
    var message: List<TestRequestBean>
)
