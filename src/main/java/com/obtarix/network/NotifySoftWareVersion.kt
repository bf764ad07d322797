/*
 * Passes the response's softWareVersion and link to lis; a null lis does nothing.
 */
package com.obtarix.network

import com.obtarix.network.bean.SoftVersionResponse
import com.obtarix.network.impl.IQueryLis

fun ApiManager.notifySoftWareVersion(response : SoftVersionResponse,lis: IQueryLis?){
    lis?.onDataCallback(response.softWareVersion,response.link)
}
