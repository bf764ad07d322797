/*
 * Builds update server locations from the soft and guest type, downloads a file in the background
 * with percent progress, and reads an update descriptor XML into a DownConfig. initDownloadTool
 * must run first, because uriConfig and uriAPK stay null until then. DownloadFile prepares the
 * target path and streams the response into it on a worker thread. It posts progress to an
 * optional Handler and then calls downLoadSuccess, or downLoadFaile on any exception.
 */
package com.dalvevel.fluorescence.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalvevel.fluorescence.util.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DownloadTool {
    public static String localAPK = "/sdcard/Download/";
    public static String localConfig = "/sdcard/Download/Config.xml";

    private static String server_url = "http://updates.example";
    public static String uriConfig;
    public static String uriAPK;
    /**
     * Indexed by Global's soft and guest type in initDownloadTool; an index outside these arrays
     * throws ArrayIndexOutOfBoundsException there.
     */
    public static String[] SoftTypeName = {"Humanization","Hair","Cow"};
    public static String[] GuestTypeName = {"Neutral","Bioeasy","PCL","VChek","Dxia","Public","PublicCOV","Easy-11_Scan","Easy-11","Easy-11_FDA","Easy-11_Vitrosens","Easy-11_AutoChem","SR"};
    public static void initDownloadTool(){
    	// E.g. soft type 0 and guest type 2 give /update/CHF200/Humanization/PCL under server_url;
    	// uriAPK is that folder and uriConfig adds /Config.xml.
    	String fullUrl = server_url+"/update/CHF200/"+SoftTypeName[Global.getInstance().getSoftType()]+"/"+GuestTypeName[Global.getInstance().getGuestType()];
    	uriConfig = fullUrl + "/Config.xml";
    	uriAPK = fullUrl;
    }
    public static void DownloadFile(final String url, final String filePath, final DownLoadCallBack callBack, final Handler handler){
		ConfirmFile(filePath);
		// A new cached pool is created on each call, and the callback runs on its worker thread,
		// not the caller's.
		ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
		cachedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					URL U = new URL(url);
					URLConnection conn = U.openConnection();
					int filesize = conn.getContentLength();
					InputStream is = conn.getInputStream();// 网络输入流
					File apk = new File(filePath);
					OutputStream fs = new FileOutputStream(apk);
					int buf;
					int readSize = 0;
					byte[] buffer = new byte[1024*1024];
					while ((buf = is.read(buffer)) > 0) {
						readSize += buf;
						// Percent of Content-Length read so far, e.g. 512 KiB of 2 MiB gives 25;
						// sent as arg1 of a DOWN_UPDATE message after each chunk.
						int progressResult = (int) ((float) readSize / filesize * 100);
						fs.write(buffer, 0, buf);	
						if(handler!=null){
							Message msg = handler.obtainMessage(UpdateManager.DOWN_UPDATE);
                        	msg.arg1 = progressResult;
                        	handler.sendMessage(msg);
						}
					}
					is.close();
					fs.flush();
					fs.close();
					callBack.downLoadSuccess();
				} catch (Exception e) {
					e.printStackTrace();
					callBack.downLoadFaile();
				}
			}
		});		
	}
	
	/**
	 * Creates missing parent folders and an empty file before the download; for a path with no
	 * parent, the resulting exception is only printed.
	 */
	private static void ConfirmFile(String filePath) {
		try {
			File apk = new File(filePath);
			File parentFile = apk.getParentFile();
			if(!parentFile.exists())
				parentFile.mkdirs();
			if (!apk.exists())
				apk.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static DownConfig parseConfigXml(String fileSrc) {
		DownConfig downConfig = new DownConfig();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// refuse DOCTYPE declarations so no external entities get resolved
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
			factory.setExpandEntityReferences(false);
		}
		InputStream inputStream = null;
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			inputStream = new FileInputStream(fileSrc);
			Document document = builder.parse(inputStream);
			Node root = document.getDocumentElement();

			NodeList nodes = root.getChildNodes();
			// Only direct children of the root are checked: whitespace text nodes are named #text
			// and match no branch, and a repeated element overwrites the earlier value.
			for (int i = 0; i < nodes.getLength(); i++) {

				Node node = nodes.item(i);
				Log.i("node", "Node_NodeName:" + node.getNodeName()+ ",Node_LocalValue:" + node.getTextContent());
				
				if ("VersionName".equals(node.getNodeName())) {
					downConfig.setVersionName(node.getTextContent());
				}else if ("VersionCode".equals(node.getNodeName())) {
					// A non-numeric VersionCode throws and ends the loop through the outer catch,
					// so later elements stay unset.
					downConfig.setVersionCode(Integer.parseInt(node.getTextContent()));
				}else if ("FileName".equals(node.getNodeName())) {
					downConfig.setFileName(node.getTextContent());
				}else if ("DateTime".equals(node.getNodeName())) {
					downConfig.setDateTime(node.getTextContent());
				}	

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If the file could not be opened, inputStream is still null and the resulting
				// exception is caught here.
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returned even after a failure, holding whatever fields were set before it.
		return downConfig;
	}

	public interface DownLoadCallBack {
        void downLoadSuccess();
        void downLoadFaile();
    }
}
