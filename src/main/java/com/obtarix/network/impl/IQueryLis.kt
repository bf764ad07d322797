/*
 * Query callbacks with empty defaults, so implementers override only what they need.
 */
package com.obtarix.network.impl

interface IQueryLis {
    fun onDataCallback(version: String, link: String) {}
    fun onQueryError(error: String) {}
}
