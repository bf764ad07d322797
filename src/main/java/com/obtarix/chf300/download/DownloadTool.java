/*
 * Builds update-server URLs for the stored guest type, downloads a file to local storage on a
 * background thread while reporting progress, and reads version fields out of a local Config.xml.
 * initDownloadTool must run first, because it fills the static uriConfig and uriAPK fields that
 * UpdateManager reads. DownloadFile makes sure the target path exists through ConfirmFile, streams
 * the response into it, and posts percent messages tagged with UpdateManager.DOWN_UPDATE to an
 * optional Handler. It reports the outcome through DownLoadCallBack. parseConfigXml turns a local
 * Config.xml into a DownConfig.
 */
package com.obtarix.chf300.download;

import com.dalvevel.fluorescence.download.DownConfig;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DownloadTool {
    private static String  server_url = "http://update-server.example";
    /**
     * Read by UpdateManager.hasUpdated as the server's version; the installed version code must be
     * strictly lower for an update to be offered.
     */
    public static int serverAPK_VersionCode;
    public static String uriConfig;
    public static String uriAPK;
    /**
     * Local download folder; both localConfig and the APK path built in UpdateManager sit under
     * it.
     */
    public static String localAPK = "/sdcard/Download/";
    public static String localConfig = localAPK +"Config.xml";

    /**
     * Indexed by the stored GuestType preference, so that value must be 0, 1 or 2.
     */
    public static String[] GuestTypeName = {"GuestA", "GuestB", "GuestC"} ;

    /**
     * Both methods are called on the download worker thread, not on the thread that called
     * DownloadFile.
     */
    public interface DownLoadCallBack {
        void downLoadSuccess();

        void downLoadFaile();
    }

    public static void initDownloadTool(Context context) {
        // A missing preference falls back to index 0; a stored value outside 0..2 throws
        // ArrayIndexOutOfBoundsException on the next line.
        int guestType = SharedPreferencesUtils.getInstance(context).getIntData("GuestType",0);
        String server_url_temp = server_url + "/update/CHF100/"+GuestTypeName[guestType] ;
        uriConfig = server_url_temp + "/Config.xml";
        // uriAPK is the guest folder itself, so UpdateManager takes the text after its last slash
        // as the file name: for GuestType 1 that is GuestB, saved as /sdcard/Download/GuestB.
        uriAPK = server_url_temp ;
    }

    /*文件下载*/
    public static void DownloadFile(final String domain, final String filePath, final DownLoadCallBack callBack, final Handler handler) {
        // Creates the parent folders and an empty file before the worker starts, so the later
        // FileOutputStream has a place to write.
        ConfirmFile(filePath);
        // A new pool is created on every call; the task runs on its thread and the method returns
        // at once.
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(domain);
                    URLConnection conn = url.openConnection();
                    int totalLenght = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    File file = new File(filePath);
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024 * 1024];
                    int len = 0;
                    int totalrecive = 0;
                    int percent;
                    // A read that returns 0 or -1 ends the loop.
                    while ((len = is.read(buffer)) > 0) {
                        totalrecive = totalrecive + len;
                        // Example: 512 KB received of a 2 MB body gives 0.25 * 100 = 25; the float
                        // cast keeps integer division from yielding 0 until the last chunk.
                        percent = (int) ((float) totalrecive / totalLenght * 100);
                        fos.write(buffer, 0, len);
                        if (null != handler) {
                            Message msg = handler.obtainMessage(UpdateManager.DOWN_UPDATE);
                            msg.arg1 = percent;
                            handler.sendMessage(msg);
                        }
                    }
                    is.close();
                    fos.flush();
                    fos.close();
                    // Reached only after every byte is written and both streams are closed; any
                    // exception before that, including from openConnection, goes to downLoadFaile
                    // instead.
                    callBack.downLoadSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.downLoadFaile();
                }
            }
        });
    }


    /*确保文件及其所在目录存在*/
    private static void ConfirmFile(String filename) {
        File file = null;
        File makeFile = null;
        try {
            file = new File(filename);
            makeFile = file.getParentFile();
            // For a path with no parent, getParentFile returns null; the resulting exception is
            // caught and printed, so callers get no signal.
            if (!makeFile.exists()) {
                makeFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*分析Config.xml*/
    public static DownConfig parseConfigXml(String downloadConfigFileDir) {
        DownConfig config = new DownConfig();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // 禁止DOCTYPE以防外部实体注入，不支持该特性的解析器忽略
        try {
            // Refusing DOCTYPE declarations blocks external entity loading; a parser that lacks
            // this feature throws, and that is logged and then ignored.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = null;
        InputStream is = null;
        try {
            builder = factory.newDocumentBuilder();
            Document document = null;
            is = new FileInputStream(downloadConfigFileDir);
            document = builder.parse(is);
            Element docEle = document.getDocumentElement();
            NodeList childItems = docEle.getChildNodes();
            // Only direct children of the root are read; whitespace text nodes and unknown element
            // names match no branch and are skipped.
            for (int i = 0; i < childItems.getLength(); i++) {
                Node childNode = childItems.item(i);
                Log.i("node", "Node_NodeName:" + childNode.getNodeName() + "," + "Node_LocalValue:" + childNode.getTextContent());
                if ("VersionName".equals(childNode.getNodeName())) {
                    config.setVersionName(childNode.getTextContent());
                } else if ("VersionCode".equals(childNode.getNodeName())) {
                    // A non-numeric value throws NumberFormatException, which ends the loop;
                    // fields met later stay unset, but the config is still returned.
                    config.setVersionCode(Integer.parseInt(childNode.getTextContent()));
                } else if ("FileName".equals(childNode.getNodeName())) {
                    config.setFileName(childNode.getTextContent());
                } else if ("DateTime".equals(childNode.getNodeName())) {
                    config.setDateTime(childNode.getTextContent());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Parse and read errors are only printed, so callers get a DownConfig back even on
        // failure, possibly with none of its fields set.
        return config;
    }

}
