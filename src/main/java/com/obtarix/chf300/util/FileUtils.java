/*
 * Provides file helpers for single files, directory trees and packaged assets, plus an export of
 * log files to a USB drive for BaseActivity screens. Instance methods are reached through one
 * lazily created instance; deleteSpecificFile is static. exportLogo chains the helpers: it
 * resolves the USB path, makes a MyLogs folder, stops LogcatFileManager, copies every log with
 * copyFile, restarts logging and then shows a OneBtnCommonDialog. copyFolder passes failures of
 * nested copies up, so the first failure anywhere in the tree ends the whole copy with false.
 */
package com.obtarix.chf300.util;

import android.content.Context;
import android.util.Log;

import com.dalvevel.fluorescence.util.LogcatFileManager;
import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseActivity;
import com.obtarix.chf300.dialog.OneBtnCommonDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    /**
     * Set on the first getInstance call. FileUtils has no other fields, so sharing it keeps no
     * state between calls.
     */
    private static FileUtils fileUtils;

    public static FileUtils getInstance() {
        if (null == fileUtils) {
            fileUtils = new FileUtils();
        }
        return fileUtils;
    }


    /**
     * Makes only the final directory, not missing parents. It returns true if anything already
     * exists at the path, including a regular file.
     */
    public boolean mkdir(String dirPath) {
        File file = new File(dirPath);
        boolean result = file.exists();
        if (!result) {
            result = file.mkdir();
        }
        return result;
    }


    /**
     * copy file
     *
     * @param sourceFile source file
     * @param targetFile target file
     * @throws IOException throw IOException
     */
    public void copyFile(File sourceFile, File targetFile)
            throws IOException {
        // read buffer
        FileInputStream input = new FileInputStream(sourceFile);
        BufferedInputStream inBuff = new BufferedInputStream(input);
        // write buffer
        FileOutputStream output = new FileOutputStream(targetFile);
        // Creating the FileOutputStream empties any existing target, so the copy replaces its
        // contents.
        BufferedOutputStream outBuff = new BufferedOutputStream(output);

        // cache array
        byte[] b = new byte[1024 * 5];
        int len;
        // Reads up to 5120 bytes per pass. The final pass may return fewer, so only len bytes are
        // written; -1 ends the loop.
        while ((len = inBuff.read(b)) != -1) {
            outBuff.write(b, 0, len);
        }
        // and flush
        outBuff.flush();
        // sync the written data to the device
        output.getFD().sync();

        // close stream
        inBuff.close();
        // The earlier flush pushes buffered bytes into output, and the sync then forces them to
        // the device. Both need the open descriptor, so they must stay before these closes.
        outBuff.close();
        output.close();
        input.close();
    }


    /**
     * Copies every entry under oldPath into newPath, creating newPath with parents when absent. It
     * returns true only if all entries, including nested ones, copy. A non-directory oldPath makes
     * list() return null; the resulting exception is caught and the method returns false.
     */
    public boolean copyFolder(String oldPath, String newPath) {

        try {
            File newDir = new File(newPath);
            if (!newDir.exists() && !newDir.mkdirs()) {
                Log.e("--Method--", "copyFolder: cannot create directory.");
                return false;
            }

            File oldDir = new File(oldPath);
            String[] file = oldDir.list();
            File temp;
            for (String s : file) {
                // Builds the child path without doubling the separator: both "/sd/x/" and "/sd/x"
                // with entry "f" give /sd/x/f.
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + s);
                } else {
                    temp = new File(oldPath + File.separator + s);
                }

                if (temp.isDirectory()) {
                    // A failed subtree copy stops the loop at once, so entries after it are not
                    // copied.
                    if (!copyFolder(oldPath + "/" + s, newPath + "/" + s)) {
                        return false;
                    }
                } else if (!temp.isDirectory()) {
                    if (!temp.exists()) {
                        Log.e("--Method--", "copyFolder:  oldFile not exist.");
                        return false;
                    }
                    if (!temp.isFile()) {
                        Log.e("--Method--", "copyFolder:  oldFile not file.");
                        return false;
                    }
                    if (!temp.canRead()) {
                        Log.e("--Method--", "copyFolder:  oldFile cannot read.");
                        return false;
                    }
                    FileInputStream fis = new FileInputStream(temp);
                    // Copies into newPath under the same name in 1 KB blocks; an existing file
                    // there is overwritten.
                    FileOutputStream fos = new FileOutputStream(newPath + "/" + temp.getName());
                    byte[] b = new byte[1024];
                    int len;
                    while ((len = fis.read(b)) != -1) {
                        fos.write(b, 0, len);
                    }
                    fis.close();
                    fos.flush();
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns true only when the path pointed to an existing regular file at check time.
     * Directories and absent paths are left alone and give false.
     */
    public static boolean deleteSpecificFile(String filePath) {
        File file = new File(filePath);
        boolean isDel = false;
        if (file.exists() && file.isFile()) {
            file.delete();
            isDel = true;
        }
        return isDel;
    }


    /**
     * Copies an asset into the cache directory, unless a copy larger than 10 bytes already exists.
     *
     * @param assets   context used for the cache directory and the assets
     * @param fileName name of the asset file
     * @return true if the file is available in the cache directory
     */
    public boolean copyAssetAndWrite(Context assets, String fileName) {
        try {
            File cacheDir = assets.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, fileName);
            // A missing target is created empty first, and false is returned if that fails. A
            // present target over 10 bytes is taken as done, so 11 bytes returns true without
            // reading the asset. At 10 bytes or fewer, the target is rewritten from the asset.
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            } else if (outFile.length() > 10) {
                return true;
            }
            // An asset name that does not exist makes open throw IOException, so the method
            // returns false and leaves the empty target file behind.
            InputStream is = assets.getAssets().open(fileName);
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void exportLogo(BaseActivity activity) {
        String usbPath;
        // PublicFuction.USB_PATH is read right after this call, so the call must come first.
        PublicFuction.getUDiskFileList(activity);
        usbPath = PublicFuction.USB_PATH;
        File logDir = new File(LogcatFileManager.PATH_LOGCAT);
        File[] list = logDir.listFiles();
        // A missing log directory makes listFiles return null and shows the no-logs toast. An
        // existing but empty directory continues with zero copies.
        if (list == null) {
            ToastUtil.showToast(activity, R.string.noLogs);
            return;
        }
        File file = new File(usbPath + "/MyLogs");
        if (!file.exists()) {
            try {
                // Only the MyLogs level is created, so if usbPath does not exist the call fails
                // and the no-drive toast is shown.
                boolean mkdir = file.mkdir();
                if (!mkdir) {
                    ToastUtil.showToast(activity, R.string.noUDisk);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(activity, R.string.noUDisk);
                return;
            }
        }
        // Log capture is stopped before copying and started again once the loop ends. A file that
        // fails to copy is only printed, and the loop moves on.
        LogcatFileManager.getInstance().stop();

        for (int i = 0; i < list.length; i++) {
            String name = list[i].getName();
            try {
                copyFile(list[i], new File(usbPath + "/MyLogs/" + name));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogcatFileManager.getInstance().start();
        // showAllowingStateLoss lets the dialog be committed even after the activity has saved its
        // state. The success text is set after the dialog is shown.
        OneBtnCommonDialog btnCommonDialog = new OneBtnCommonDialog();
        btnCommonDialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "dialog");
        btnCommonDialog.setContent(activity.getString(R.string.exporSuccess));
    }

}
