package com.dalvevel.fluorescence.serialport;

import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A serial device opened by native-lib (loaded by CppHelper): open() sets up the port and gives
 * its file descriptor, and the streams read and write over it.
 */
public class SerialPort {

	private static final String TAG = "SerialPort";

	private FileDescriptor mFd;
	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;

	public SerialPort(File device, int baudrate, int flags, int nFlg) throws SecurityException, IOException {
		// A null descriptor from the native open becomes an IOException, so a constructed
		// SerialPort always has both streams.
		mFd = open(device.getAbsolutePath(), baudrate, flags, nFlg);
		if (mFd == null) {
			Log.e(TAG, "native open returns null");
			throw new IOException();
		}
		mFileInputStream = new FileInputStream(mFd);
		// Both streams wrap the same descriptor, so reads and writes go to the one open device.
		mFileOutputStream = new FileOutputStream(mFd);
	}

	public InputStream getInputStream() {
		return mFileInputStream;
	}

	public OutputStream getOutputStream() {
		return mFileOutputStream;
	}

	private native static FileDescriptor open(String path, int baudrate, int flags, int nFlg);

	public native void close();
}
