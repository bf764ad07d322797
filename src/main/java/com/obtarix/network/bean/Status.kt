/*
 * Groups fixed codes into nested objects: device states, a network flag, version-type strings and
 * HTTP status numbers, all as compile-time constants.
 */
package com.obtarix.network.bean

object Status {


    /**
     * Device states are the distinct integers 1 to 3, so zero matches none of them.
     */
    object Dev {
        const val ONLINE = 1
        const val ERROR = 2
        const val OFF_LINE = 3
    }

    object Net {
        const val NEW_SOFT = 1//已经有新版本
    }

    /**
     * Version types are strings, not integers, so they match the text "0" or "1" and never the
     * numbers.
     */
    object VersionType {
        const val SOFT = "0"
        const val FIRM = "1"
    }


    /**
     * 请求结果状态码
     */
    object Http {
        const val OK = 200//请求成功
        const val CREATED = 201//创建成功
        const val NO_CONTENT = 204//请求成功,但没有资源可返回
        const val BAD_REQUEST = 400//客户端请求有语法错误，不能被服务器所理解
        const val UNAUTHORIZED = 401//请求未经授权，这个状态码必须和WWW-Authenticate报头域一起使用
        const val FORBIDDEN = 403//服务器收到请求，但是拒绝提供服务
        const val NOT_FOUND = 404//请求资源不存在
        const val INTERNAL_SERVER_ERROR = 500//服务器发生不可预期的错误
        const val BAD_GATEWAY = 502//作为网关或者代理工作的服务器尝试执行请求时，从远程服务器接收到了一个无效的响应
        const val SERVICE_UNAVAILABLE = 503//由于超载或系统维护，服务器暂时的无法处理客户端的请求
    }
}
