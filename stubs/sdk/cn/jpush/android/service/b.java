// Stand-in for the push SDK that the app embeds (not served under these names): downloads the task's file into the app's external files, telling the callback.
package cn.jpush.android.service;

import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

import cn.jpush.android.data.c;
import cn.jpush.android.data.i;
import cn.jpush.android.data.s;

public class b {
    /** Whether the network is up. */
    public static boolean b = true;

    public b(DownloadService service, c task, Bundle extras, e callback, int timeout) {
        if (!b) {
            callback.b(task, 1);
            return;
        }
        File file = new File(service.getExternalFilesDir(null), String.valueOf(task.c));
        try {
            URLConnection connection = new java.net.URL(task.u).openConnection();
            connection.setConnectTimeout(timeout);
            long total = connection.getContentLength();
            long read = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; read += n) {
                    out.write(buffer, 0, n);
                    callback.a(task, read + n, total);
                }
            }
        } catch (IOException ex) {
            callback.b(task, file.exists() ? 3 : 2);
            return;
        }
        if (task instanceof i) {
            ((i) task).P = file.getPath();
        } else if (task instanceof s) {
            ((s) task).I = file.getPath();
        }
        callback.b(task, 0);
    }

    /** Whether the result lets the download be tried again. */
    static boolean a(int result) {
        return result == 2 || result == 3;
    }
}
