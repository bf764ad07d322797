package com.obtarix.chf300;

import com.obtarix.chf300.util.PublicFuction;

import org.junit.rules.TemporaryFolder;

import java.io.File;

/** A test's temporary folder with the USB drive in it: the only drive that PublicFuction finds while the test runs. */
public class UsbDrive extends TemporaryFolder {
    private String[] usbPaths;
    public File usb;

    @Override
    protected void before() throws Throwable {
        super.before();
        // Keeps the program's list of drive paths so it can be put back afterwards.
        usbPaths = PublicFuction.USB_PATHS;
        usb = newFolder("usbhost1");
        // From now on PublicFuction searches only this folder for a drive.
        PublicFuction.USB_PATHS = new String[]{usb.getPath()};
    }

    @Override
    protected void after() {
        // The paths are put back before the folder is deleted.
        PublicFuction.USB_PATHS = usbPaths;
        super.after();
    }
}
