/*
 * Checks URLs on background threads and reports the result to an Android Handler; a separate
 * helper scans a downloaded page for redirect scripts. postUrl and go each start a new thread per
 * call, open an HttpURLConnection, read the response code and send one Message to the given
 * Handler, so results arrive on that Handler's thread. convertStreamToString is independent of
 * both and works on a stream the caller supplies.
 */
package com.ralrolio.zyh.tools;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 验证URL的实效性
 *
 */
public class CheckURL {

    public static void postUrl(final Handler handler, final String url) {
        Thread thread = new Thread() {
            public void run() {

                // msg.what is 1 when a response code was read, with obj true only for 200; any
                // exception gives what -1 and obj false.
                boolean value = false;
                Message msg = new Message();
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // getResponseCode sends the request itself, so no explicit connect call is
                    // needed.
                    if (conn.getResponseCode() != 200) {
                        value = false;
                    } else {
                        value = true;
                    }
                    msg.what = 1;
                    msg.obj = value;
                } catch (Exception e) {
                    msg.what = -1;
                    msg.obj = value;
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                // Sent after the connection is closed, so exactly one message goes out per call.
                handler.sendMessage(msg);

            }
        };

        thread.start();
    }

    public static void go(final Handler handler, final String url) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = new Message();
                // msg.what carries 200, 404 or -1 and obj carries the URL, so one Handler can tell
                // several checks apart.
                int status = getRespStatus(url);
                msg.what = status;
                msg.obj = url;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private static int getRespStatus(String url) {
        int status = -1;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // An IOException skips the filtering below and leaves status at -1.
            status = conn.getResponseCode();
            // 只保留 200 和 404，其余状态码视为 -1
            if (status != 200 && status != 404) {
                status = -1;
            }

        } catch (IOException ignored) {

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return status;
    }

    public static int convertStreamToString(InputStream is) {
        // 读取流内容，页面中含有跳转脚本时返回 301，否则返回 200
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed here, so the caller cannot read it again afterwards.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String data = sb.toString();
        // Returns 200 also when the page is empty or reading failed before any line was read.
        if (data != null && !"".equals(data)) {
            if (data.contains("location.href") || data.contains("window.onload")) {
                return 301;
            }
        }
        return 200;
    }
}
