/*
 * On first use it writes a random UUID to a file in a dot-prefixed folder, and on later runs it
 * reads that file back. In both cases it registers the value as a default parameter that
 * HttpRequestManager adds to every request.
 */
package com.renrimex.blockchain.main;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.renrimex.common.arch.http.HttpRequestManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class ProcessInit {

    /**
     * 设备唯一标识，保存在外部存储，卸载重装后不变
     */
    public static void initUDIF(Context context) {
        File file = new File(Environment.getExternalStorageDirectory(), ".qknode/udif");
        try {
            String udif;
            if (file.exists()) {
                RandomAccessFile in = new RandomAccessFile(file, "r");
                // Only the first line is read; the write below adds no newline, so that line is
                // the whole UUID.
                udif = in.readLine();
                in.close();
            } else {
                file.getParentFile().mkdirs();
                udif = UUID.randomUUID().toString();
                FileOutputStream out = new FileOutputStream(file);
                out.write(udif.getBytes("UTF-8"));
                out.close();
            }
            HttpRequestManager.setDefaultStaticParam("udif", udif);
        } catch (IOException e) {
            // I/O failures, such as a storage permission that was not granted, are only logged,
            // and no udif parameter is set.
            Log.w("ProcessInit", "udif", e);
        }
    }
}
