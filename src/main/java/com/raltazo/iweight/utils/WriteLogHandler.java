/*
 * Appends timestamped lines to iweight_log.txt in the shared Documents folder, writing from one
 * background HandlerThread that the synchronized getInstance creates on first use. writeLog stamps
 * each line on the caller's thread and posts the append, so lines land in posting order; the test
 * idles this handler's looper to flush them.
 */
package com.raltazo.iweight.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WriteLogHandler extends Handler {

    public static final File LOG_FILE = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "iweight_log.txt");

    private static WriteLogHandler instance;

    private WriteLogHandler(HandlerThread thread) {
        super(thread.getLooper());
    }

    public static synchronized WriteLogHandler getInstance() {
        if (instance == null) {
            HandlerThread thread = new HandlerThread("WriteLog");
            thread.start();
            instance = new WriteLogHandler(thread);
        }
        return instance;
    }

    public void writeLog(String log) {
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + log + "\n";
        post(() -> {
            // Opens in append mode for each line and closes it again; a failed write is only
            // printed.
            try (FileWriter writer = new FileWriter(LOG_FILE, true)) {
                writer.write(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }
}
