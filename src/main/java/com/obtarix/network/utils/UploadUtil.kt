/*
 * Holds providers for login and device details, and builds from them the request beans sent to the
 * server, along with version-comparison helpers. initFun stores six lambdas supplied by the app.
 * The getters call those lambdas on every read, so values are always current, and return an empty
 * string or false until initFun has run. getRequestCurve and getCurSoftVersion copy these getter
 * values into StandardCurveBean and SoftVersionBean.
 */
package com.obtarix.network.utils

import android.util.Log
import com.obtarix.network.bean.SoftVersionBean
import com.obtarix.network.bean.StandardCurveBean

object UploadUtil {
    private val TAG = UploadUtil::class.java.name

    /**
     * Kept nullable so that each getter can fall back when initFun has not been called yet.
     */
    private var login: (() -> Boolean?)? = null
    private var loginUser: (() -> String?)? = null
    private var sn: (() -> String?)? = null
    private var softVersion: (() -> String?)? = null
    private var firmVersion: (() -> String?)? = null
    private var devType: (() -> String?)? = null

    fun initFun(
        loginFun: () -> Boolean,
        loginUserFun: () -> String,
        snFun: () -> String,
        devTypeFun: () -> String,
        softVersionFun: () -> String,
        firmVersionFun: () -> String
    ) {
        // Calling initFun again replaces all six providers.
        this.login = loginFun;
        this.loginUser = loginUserFun;
        this.sn = snFun;
        this.softVersion = softVersionFun;
        this.firmVersion = firmVersionFun;
        this.devType = devTypeFun;
    }

    fun getSn(): String {
        return sn?.invoke() ?: ""
    }

    fun isLogin(): Boolean {
        return login?.invoke() ?: false
    }

    fun getLoginUser(): String {
        return loginUser?.invoke() ?: ""
    }

    fun getSoftVersion(): String {
        return softVersion?.invoke() ?: ""
    }

    fun getFirmVersion(): String {
        return firmVersion?.invoke() ?: ""
    }

    fun getDevType(): String {
        return devType?.invoke() ?: ""
    }

    fun isTheLatestNetVersion(version: String, type: String): Boolean {
        if (version.isEmpty()) {
            return false;
        }

        val localVersion: String

        // 根据版本类型获取本地版本
        localVersion = when (type) {
            "0", "1" -> if (type == "1") getFirmVersion() else getSoftVersion()

            else -> getSoftVersion()
        }

        Log.d(TAG, "netWorkVersion :$version   --- localVersion:$localVersion")

        // 分解版本号并去掉开头的 'V'
        val localVersionComponents: List<Int> = localVersion.trimStart('V', 'v').split(".")
            .map { it.takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0 }
        val netWorkVersionComponents: List<Int> = version.trimStart('V', 'v').split(".")
            .map { it.takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0 }

        // 按较长的版本号比较，缺少的组件按 0 处理
        val maxLength = maxOf(localVersionComponents.size, netWorkVersionComponents.size)

        for (i in 0 until maxLength) {
            val localComponent =
                if (i < localVersionComponents.size) localVersionComponents[i] else 0
            val netWorkComponent =
                if (i < netWorkVersionComponents.size) netWorkVersionComponents[i] else 0

            // 比较组件
            if (localComponent < netWorkComponent) {
                return true // 本地版本较旧
            } else if (localComponent > netWorkComponent) {
                return false // 本地版本较新
            }
        }

        return false // 版本号完全相同
    }

    fun convertVersionToNumber(version: String): Long {
        if (version.isEmpty()) {
            return 0L
        }

        // Each part takes three digits: "V1.2.3" gives 1002003, so "1.10.0" (1010000) sorts above
        // "1.9.10" (1009010); versions with fewer parts give shorter numbers.
        return version.replace("[Vv]".toRegex(), "") // 去掉 "V" 或 "v"
            .split(".").joinToString("") { it.padStart(3, '0') } // 去掉点号
            .toLong()
    }

    fun getRequestCurve(barCode: String): StandardCurveBean {
        // Every field is read from the providers at call time. The curve version is the fixed
        // value from getCurveVersion, and batch is the barCode argument.
        return StandardCurveBean(
            userName = getLoginUser(),
            deviceType = getDevType(),  //设备
            softWareVersion = getSoftVersion(),  //软件版本
            firmwareVersion = getFirmVersion(),  //固件版本
            standarCurveVersion = getCurveVersion(),
            sn = getSn(),
            batch = barCode
        )
    }

    fun getCurSoftVersion(type: String): SoftVersionBean {
        // The type argument is passed through unchanged, and the version field always holds the
        // software version, never the firmware one.
        return SoftVersionBean(
            userName = getLoginUser(),
            deviceType = getDevType(),
            version = getSoftVersion(),
            sn = getSn(),
            type = type,
        )
    }

    // 曲线版本，当前固定返回 "0"
    private fun getCurveVersion(): String {
        return 0.toString()
    }
}
