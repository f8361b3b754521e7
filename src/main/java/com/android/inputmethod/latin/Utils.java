/*
 * Static helpers plus a lazily created logging singleton. getTextAt returns list text only while
 * the usability-study flag is set, and formatStackTrace renders the caller's stack.
 * UsabilityStudyLog owns a background HandlerThread, and write only queues work on it. init must
 * set the log directory before openWriter can create the log file.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Utils {
    private Utils() {
        // This utility class is not publicly instantiable.
    }
    
    /**
     * Returns null when the flag is off, the item is missing or its text is empty, so callers get
     * one null for all three cases.
     */
    public static String getTextAt(final TextList textList, final int position) {
        if (!Flags.usabilityStudy) {
            return null;
        }
        final TextList.TextItem item = textList.getItem(position);
        if (item == null) {
            return null;
        }
        final String text = item.getText();
        if (TextUtils.isEmpty(text)){
            return null;
        }
        return text;
    }

    public static String getStackTrace() {
        // MAX_VALUE - 1 because the loop bound adds one: MAX_VALUE + 1 would wrap to MIN_VALUE and
        // no frame would be printed.
        return formatStackTrace(Integer.MAX_VALUE - 1);
    }

    public static String formatStackTrace(final int nestDepthMax) {
        final StringBuilder builder = new StringBuilder();
        try {
            // Throwing captures the current stack. Element 0 is this method, so the loop starts at
            // 1; with nestDepthMax 2 it prints elements 1 and 2, the caller and its caller.
            throw new RuntimeException();
        } catch (RuntimeException e) {
            final StackTraceElement[] elems = e.getStackTrace();
            for (int i = 1; i < elems.length && i < nestDepthMax + 1; i++) {
                builder.append(elems[i].toString() + "\n");
            }
            return builder.toString();
        }
    }

    public final static class UsabilityStudyLog {
        final Date createdAt = new Date();
        PrintWriter writer;
        private File currentFile;
        private final Handler handler;
        final SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss.SSSZ");
        private File logDir;
        static final String TAG = "a";

        // Initialization-on-demand holder.
        private static class InstanceHolder {
            /**
             * The holder is loaded on the first getInstance call, so the instance and its thread
             * are created lazily and only once.
             */
            public static final UsabilityStudyLog INSTANCE = new UsabilityStudyLog();
        }

        public void write(final String s) {
            // Returns at once; the Handler runs queued tasks one at a time, in posting order, on
            // the background looper.
            handler.post(new WriteTask(this, s));
        }

        private UsabilityStudyLog() {
            final HandlerThread handlerThread = new HandlerThread("UsabilityStudyLogUtils logging task", Process.THREAD_PRIORITY_BACKGROUND);
            // The thread must be started before getLooper, which returns null for a thread that is
            // not alive.
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        public static UsabilityStudyLog getInstance() {
            return InstanceHolder.INSTANCE;
        }

        public void init(final Context context) {
            // Until this runs, logDir is null and openWriter does nothing.
            logDir = context.getFilesDir();
        }

        private PrintWriter createWriter(final File dir, final String path, final boolean deleteExisting) throws IOException {
            currentFile = new File(dir, path);
            if (currentFile.exists() && deleteExisting) {
                currentFile.delete();
            }
            // Opened without append mode, so the file starts empty either way; the writer flushes
            // on each println.
            return new PrintWriter(new FileOutputStream(currentFile), true);
        }

        final void openWriter() {
            // Once a file exists, later calls keep the current writer and do not reopen it.
            if (currentFile != null && currentFile.exists()) {
                return;
            }
            if (logDir == null || !logDir.exists()) {
                return;
            }
            try {
                writer = createWriter(logDir, "log.txt", false);
            } catch (IOException e) {
                // On failure, writer keeps its previous value.
                Log.e(TAG, "Can't create log file.");
            }
        }
    }
}
