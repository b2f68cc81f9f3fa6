/*
 * Refreshes the server base address at runtime and builds endpoint URLs from it. updateServer
 * downloads a config file on a background thread, only while external storage is mounted, and
 * saves it as appserver.xml under ContentData.BASE_SUBJECT_FILES. It then posts message 100 to a
 * main-looper handler, and that handler parses the file and stores the text of each apptype_0
 * element under "networkServerSta" in the "signinfo" preferences. The getters read that value,
 * falling back to a built-in base, and append fixed paths. Errors are printed and dropped, so a
 * failed refresh leaves the stored or default address in use.
 */
package com.lib.utils.myutils.app;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lib.utils.myutils.util.ConfigSPF;
import com.lib.utils.myutils.util.ContentData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServerManager {

    public static void updateServer() {

        new Thread() {

            public void run() {
                try {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String path = ContentData.BASE_SUBJECT_FILES;

                        URL url = new URL("https://www.appserver.example/AppServerConfig.rar");
                        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                        try {
                        conn.setRequestMethod("GET");
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(20000);
                        // Asks for an uncompressed body so the bytes written to disk are the file
                        // itself.
                        conn.setRequestProperty("Accept-Encoding", "identity");
                        // Any status other than 200 skips the write and sends no message, leaving
                        // the old file and address in place.
                        if (conn.getResponseCode() == 200) {
                            conn.getContentLength();
                            InputStream is = conn.getInputStream();
                            FileOutputStream fos = null;
                            try {

                            File file = new File(path);

                            if (!file.exists()) {
                                file.mkdirs();
                            }

                            File files = new File(path + "/appserver.xml");
                            fos = new FileOutputStream(files);
                            byte[] buffer = new byte[1024*4];
                            int len;
                            // read returns -1 at end of stream, which ends the loop.
                            while ((len = is.read(buffer)) >= 0) {
                                fos.write(buffer, 0, len);
                                if(len == -1)break;

                            }
                            } finally {
                                // The nested finally closes the input stream even if closing the
                                // output stream throws.
                                try {
                                    if (fos != null) {
                                        fos.close();
                                    }
                                } finally {
                                    is.close();
                                }
                            }
                            // Sent only after both streams are closed, so the handler parses a
                            // complete file on the main thread.
                            Message msg = Message.obtain();
                            msg.what = 100;
                            mHandler.sendMessage(msg);
                        }
                        } finally {
                            conn.disconnect();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Bound to the main looper, so updateServerUrl runs on the UI thread whichever thread sends
     * message 100.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                updateServerUrl();
            }
        }
    };

    private static void updateServerUrl() {
        InputStream is;
        FileInputStream fis = null;
        try {
            File f = new File(ContentData.BASE_SUBJECT_FILES+"/appserver.xml");
            fis = new FileInputStream(f);
            is = fis;
            DocumentBuilderFactory db = DocumentBuilderFactory.newInstance();
            // the file comes from the network, do not expand entity references
            db.setExpandEntityReferences(false);
            DocumentBuilder dbBuilder = db.newDocumentBuilder();
            Document dom = dbBuilder.parse(is);
            Element root = dom.getDocumentElement();
            NodeList items = root.getElementsByTagName("apptype_0");
            // Every match writes the same key, so the last apptype_0 element wins; with no matches
            // the stored address is unchanged.
            for (int i = 0; i < items.getLength(); i++) {
                Element stationelement = (Element)items.item(i);
                // An element with no child gives a null node here; the resulting exception is
                // caught below and stops the loop.
                Node firstchildnode = (Node)stationelement.getFirstChild();
                saveAndUpdateServerUrl(firstchildnode.getNodeValue());
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private static void saveAndUpdateServerUrl(String url) {
        SharedPreferences sharedPreferences = ConfigSPF.getInstance().getConfigSPF(MyApplication.getInstance(),"signinfo");
        sharedPreferences.edit().putString("networkServerSta", url).commit();
    }

    private static void saveAndUpdateWssServerUrl(String url) {
        SharedPreferences sharedPreferences = ConfigSPF.getInstance().getConfigSPF(MyApplication.getInstance(), "signinfo");
        sharedPreferences.edit().putString("networkWssServerSta", url).commit();
    }

    /**
     * A missing or empty stored value returns the built-in default base.
     */
    public static String getCurrentBaseServer() {
        SharedPreferences sharedPreferences = ConfigSPF.getInstance().getConfigSPF(MyApplication.getInstance(), "signinfo");
        String string = sharedPreferences.getString("networkServerSta", "");
        if (string == null || string.length() <= 0) {
            return "http://9010.appserver.example/front/f";
        }
        return string;
    }

    public static String getCurrentServer() {
        return getCurrentBaseServer() + "/api/route3";
    }

    public static String getCurrentLUNTANURL() {
        return getCurrentBaseServer() + "/wechat/bbs/index";
    }

    public static String getCurrentXieyi() {
        return getCurrentBaseServer() + "/wechat/cms/agreement";
    }

    public static String getCurrentAboutUs() {
        return getCurrentBaseServer() + "/wechat/cms/about";
    }

    public static String getCurrentHelp() {
        return getCurrentBaseServer() + "/wechat/cms/help?appid=1&ver=3";
    }
    
    public static String getCurrentHost() {
        String server = getCurrentBaseServer();
        String serverHost = "appserver";
        if(server == null) {
            return serverHost;
        }
        int start = server.indexOf("//") + 2;
        if(start < server.length()) {
            serverHost = server.substring(start);
            int end = serverHost.indexOf("/");
            if(end >= 0 && end < serverHost.length()) {
                serverHost = serverHost.substring(0, end);
            }
        }
        return serverHost;
    }

}
