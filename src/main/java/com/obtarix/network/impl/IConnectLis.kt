/*
 * Callback pair for when a connection is made and when it is lost.
 */
package com.obtarix.network.impl

interface IConnectLis {
    fun onConnected()
    fun onDisConnect()
}
