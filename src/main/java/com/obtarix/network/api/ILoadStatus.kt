/*
 * Gives a load callback with an empty default body, so implementers override it only where needed;
 * progress defaults to 0.
 */
package com.obtarix.network.api

interface ILoadStatus{

    /**
     * 状态改变时进行调用
     * @param status 状态，一般以ID、ID_CARD为单位
     * @param progress 进度
     */
    fun onLoad(status:Int,progress:Int = 0){}

    companion object{
        /**
         * Statuses come in fail, loading, finish triples: net 1-3, ID card 4-6, USB 7-9, SQL
         * 10-12.
         */
        const val NET_LOAD_FAIL = 1
        const val NET_LOADING = 2
        const val NET_LOAD_FINISH = 3
        const val ID_CARD_LOAD_FAIL = 4
        const val ID_CARD_LOCAL_LOADING = 5
        const val ID_CARD_LOAD_FINISH = 6
        const val USB_LOAD_FAIL = 7
        const val USB_LOCAL_LOADING = 8
        const val USB_LOAD_FINISH = 9
        const val SQL_LOAD_FAIL = 10
        const val SQL_LOADING = 11
        const val SQL_LOAD_FINISH = 12
        const val ALL_LOAD_FAIL = -1

        const val SQL = 21
        const val ID_CARD = 22
        const val USB = 23
        const val NET = 24
    }
}
