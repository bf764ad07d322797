/*
 * Creates folders and copies files on local storage. copyFile streams one file into another and
 * syncs it to the device. mkdir and createDirectory both make folders; createDirectory also
 * creates missing parents and logs each outcome. initFilePath prepares three fixed folders under
 * /sdcard through createDirectory.
 */
package com.obtarix.network.utils

import android.util.Log
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object FileUtil {
    private val TAG: String = FileUtil::class.java.name

    @Throws(IOException::class)
    fun copyFile(sourceFile: File, targetFile: File) {
        val inFileStream = FileInputStream(sourceFile)
        val inBuffer = BufferedInputStream(inFileStream)
        val outFileStream = FileOutputStream(targetFile)
        val outBuffer = BufferedOutputStream(outFileStream)
        val buffer = ByteArray(1024 * 5)
        var length: Int
        // Reads up to 5120 bytes per pass and writes exactly the count read, so the final partial
        // chunk is not padded.
        while (inBuffer.read(buffer).also { length = it } != -1) {
            outBuffer.write(buffer, 0, length)
        }
        outBuffer.flush()
        // flush moves the buffered bytes into the file stream, and sync then forces the file's
        // data down to the storage device before the streams are closed.
        outFileStream.fd.sync()
        inBuffer.close()
        outBuffer.close()
        outFileStream.close()
        inFileStream.close()
    }

    fun mkdir(path: String?): Boolean {
        val folder = File(path)
        // Creates only the last path element, not missing parents, and returns true whenever
        // something exists at the path, even if it is a regular file.
        return folder.exists() || folder.mkdir()
    }

    /**
     * 创建目录
     * @param directoryPath 要创建的目录路径
     * @return 创建成功返回创建的目录 File 对象，失败返回 null
     */
    fun createDirectory(directoryPath: String): File? {
        // 判断传入路径是否为空
        if (directoryPath.isBlank()) {
            // Blank covers both empty and whitespace-only paths.
            Log.d(TAG,"Invalid directory path: $directoryPath")
            return null
        }

        // 创建指定路径的目录 File 对象
        val directory = File(directoryPath)

        // Returns the directory when it already exists or mkdirs succeeds, and null otherwise. A
        // regular file already at the path also counts as existing.
        return try {
            // 判断目录是否已经存在，如果不存在则创建
            if (!directory.exists()) {
                // 创建目录
                if (directory.mkdirs()) {
                    Log.d(TAG,"Directory created successfully: ${directory.absolutePath}")
                    directory
                } else {
                    Log.d(TAG,"Failed to create directory: ${directory.absolutePath}")
                    null
                }
            } else {
                Log.d(TAG,"Directory already exists: ${directory.absolutePath}")
                directory // 目录已经存在
            }
        } catch (e: IOException) {
            Log.e(TAG,"Error creating directory: ${e.message}")
            null
        }
    }
    fun initFilePath(){
        // The result of each call is ignored, so a folder that fails to appear goes unnoticed here
        // apart from the log line.
        createDirectory("/sdcard/apk")
        createDirectory("/sdcard/bin")
        createDirectory("/sdcard/curve")
    }
}
