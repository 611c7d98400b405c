/*
 * Writes log lines to rotating CSV files on a background thread. publish only posts each message
 * to a Handler, with the priority as the message's what and the text as its obj. FileWriterHandler
 * runs on that handler's Looper and appends the text to the current file under its log directory.
 * Files are named logs_0.csv, logs_1.csv and so on, and a new number starts once the newest file
 * reaches maxFileSize bytes.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Android file logger
 */
public class AndroidFileLogger implements LogHandler {

    @NonNull
    private final Handler handler;

    public AndroidFileLogger(@NonNull Handler handler) {
        this.handler = LogUtils.checkNotNull(handler);
    }

    @Override
    public void publish(int priority, @Nullable String tag, @NonNull String message) {
        LogUtils.checkNotNull(message);

        // The disk write happens later on the handler's Looper thread, so publish returns without
        // doing any file I/O.
        handler.sendMessage(handler.obtainMessage(priority, message));
    }

    static class FileWriterHandler extends Handler {
        @NonNull
        private final String logDir;
        private final int maxFileSize;

        FileWriterHandler(@NonNull Looper looper, @NonNull String logDir, int maxFileSize) {
            super(LogUtils.checkNotNull(looper));
            this.logDir = LogUtils.checkNotNull(logDir);
            this.maxFileSize = maxFileSize;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            String content = (String) msg.obj;
            File logFile = this.resolveLogFile(logDir, "logs");
            FileWriter fileWriter = null;

            // The file is opened in append mode and closed after each message, so no writer stays
            // open between entries.
            try {
                fileWriter = new FileWriter(logFile, true);
                this.appendLine(fileWriter, content);
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                // On a write failure the entry is dropped, but a writer that was opened is still
                // flushed and closed.
                if (fileWriter != null) {
                    try {
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        private void appendLine(@NonNull FileWriter fileWriter, @NonNull String line) throws
                IOException {
            LogUtils.checkNotNull(fileWriter);
            LogUtils.checkNotNull(line);
            fileWriter.append(line);
        }

        @SuppressWarnings("ResultOfMethodCallIgnored")
        private File resolveLogFile(@NonNull String folderName, @NonNull String fileName) {
            LogUtils.checkNotNull(folderName);
            LogUtils.checkNotNull(fileName);
            File folder = new File(folderName);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // find the last existing numbered file; start a new one once it reaches the size limit
            int newFileCount = 0;
            String newFileName = String.format("%s_%s.csv", fileName, newFileCount);
            File existingFile = new File(folder, newFileName);
            File lastFile = null;
            while (existingFile.exists()) {
                lastFile = existingFile;
                newFileCount++;
                newFileName = String.format("%s_%s.csv", fileName, newFileCount);
                existingFile = new File(folder, newFileName);
            }

            // Example: with logs_0.csv and logs_1.csv present, the loop stops at logs_2.csv. If
            // logs_1.csv holds at least maxFileSize bytes, the not-yet-created logs_2.csv is
            // returned and FileWriter creates it; otherwise logs_1.csv is appended to. With no
            // files at all, logs_0.csv is returned.
            if (lastFile != null) {
                if (lastFile.length() >= maxFileSize) {
                    return existingFile;
                }
                return lastFile;
            }
            return existingFile;
        }
    }
}
