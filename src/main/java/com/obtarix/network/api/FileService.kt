/*
 * Declares parameterless software and firmware download methods, both returning Unit.
 */
package com.obtarix.network.api

interface FileService {
    fun downLoadSoftWare()
    fun downLoadFirmWare()
}
