/*
 * Copies this process's logcat output into dated files under a log folder, with each line prefixed
 * by a wall-clock timestamp. getInstance returns one shared manager that holds the process id.
 * start prepares the folder, publishes it in PATH_LOGCAT and runs a daemon LogDumper thread, and
 * stop asks that thread to end. The thread reads the command's output line by line, keeps lines
 * containing the process id, and checks for a new day's file at most once every six hours.
 */
package com.dalvevel.fluorescence.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 将logcat记在文件中
 */

public class LogcatFileManager {

    private static LogcatFileManager INSTANCE = null;

    /**
     * setFolderPath sets this with a trailing slash, and LogDumper.run passes it to updateLogFile
     * on every kept line.
     */
    public static String PATH_LOGCAT;

    private LogDumper mLogDumper = null;

    private String logPath = "/sdcard/Logs";

    private SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMdd");

    private SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The process id, turned into a string and used both in the logcat command and as the line
     * filter.
     */
    private int mPId;


    /**
     * 初始化目录
     */
    private void setFolderPath(String folderPath) {
        File file = new File(folderPath);
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            Log.i("as", "mkdirs:" + mkdirs);
        }
        // This is also reached when mkdirs failed; start catches the exception and returns without
        // starting a thread.
        if (!file.isDirectory()) {
            throw new IllegalArgumentException("The logcat folder path is not a directory: " + folderPath);
        }
        if (!folderPath.endsWith("/")) {
            folderPath = folderPath + "/";
        }
        com.dalvevel.fluorescence.util.LogcatFileManager.PATH_LOGCAT = folderPath;
    }

    /**
     * 开启
     */
    public void start() {
        try {
            setFolderPath(logPath);
        } catch (Exception e) {
            return;
        }
        // An existing dumper is reused; stop clears this field so that the next start builds a
        // fresh thread.
        if (null == mLogDumper) {
            mLogDumper = new LogDumper(String.valueOf(mPId), PATH_LOGCAT);
        }
        mLogDumper.setDaemon(true);
        mLogDumper.start();
    }

    /**
     * 停止
     */
    public void stop() {
        // This only sets the thread's flag. The loop sees it after its next readLine returns, so
        // the thread ends once another line arrives or the stream closes.
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
    }


    /**
     * 获取实例
     */
    public static com.dalvevel.fluorescence.util.LogcatFileManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new com.dalvevel.fluorescence.util.LogcatFileManager();
        }
        return INSTANCE;
    }

    private LogcatFileManager() {
        //获取当前进程号，用于过滤日志
        mPId = android.os.Process.myPid();
    }

    /**
     * 将日志记录到文件
     */
    private class LogDumper extends Thread {
        private Process logcatProc;
        private BufferedReader mReader = null;
        private boolean mRunning = true;
        String cmds = null;
        private String mPID;
        private FileOutputStream out = null;

        /**
         * It starts at zero, so the first updateLogFile call always passes the interval check and
         * opens a file.
         */
        private long lastCheckTime = 0;

        //检测时间间隔,定为6小时
        private final long CHECK_INTERVAL = 6 * 60 * 60 * 1000;

        private String currentLogFileDate;

        /**
         * Opens the first file at once. If that fails, the stack trace is printed, out stays null,
         * and run writes nothing until a later check opens a file.
         */
        public LogDumper(String pid, String dir) {
            mPID = pid;
            try {
                updateLogFile(dir);
            } catch (Exception e) {
                e.printStackTrace();
            }

            /**
             * 日志等级：*:v , *:d , *:w , *:e , *:f , *:s
             *
             * 读取E和I等级的日志,按mPID过滤.
             */
            cmds = "logcat *:e *:i | grep \"(" + mPID + ")\"";
        }


        /**
         * Switches files only when six hours have passed since the last check and the date has
         * changed. For example, a check at 22:00 makes 04:00 the next one, so lines between
         * midnight and 04:00 still go to the previous day's file.
         */
        private void updateLogFile(String dir) throws IOException {
            long curTime = System.currentTimeMillis();
            if (curTime - lastCheckTime < CHECK_INTERVAL)
                return;

            lastCheckTime = curTime;
            String tempDate = simpleDateFormat1.format(new Date());

            // 如果日期相等,不更新 , 更新文件名字,并创建文件
            if ( tempDate.equals(currentLogFileDate) ) {
                return;
            } else {
                // 关闭旧文件流
                if (out != null)
                    out.close();

                currentLogFileDate = tempDate;
                // The file opens in append mode, so a restart on the same day adds to that day's
                // file.
                out = new FileOutputStream(new File(dir, "logcat-" + currentLogFileDate + ".log"), true);
            }
        }


        public void stopLogs() {
            mRunning = false;
        }


        @Override
        public void run() {
            try {
                logcatProc = Runtime.getRuntime().exec(cmds);
                mReader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);
                String line = null;
                while (mRunning && (line = mReader.readLine()) != null) {
                    if (!mRunning) {
                        break;
                    }

                    if (line.length() == 0) {
                        continue;
                    }

                    try {
                        updateLogFile(PATH_LOGCAT);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    // Each kept line is written as the timestamp, two spaces, the raw line and a
                    // newline, encoded in GBK.
                    if (out != null && line.contains(mPID)) {
                        out.write((simpleDateFormat2.format(new Date()) + "  " + line + "\n").getBytes("GBK"));
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Ends the logcat process and closes the reader and the file on every exit,
                // whether stopped, at end of stream or after an IOException.
                if (null != logcatProc) {
                    logcatProc.destroy();
                    logcatProc = null;
                }

                if (null != mReader) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (null != out) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    out = null;
                }

            }
        }


    }
}
