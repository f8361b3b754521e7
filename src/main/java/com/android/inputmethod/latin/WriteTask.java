/*
 * Each task reopens the log's writer through openWriter before its line. It then reads the writer,
 * the date format and the creation time straight from the shared log object.
 */
package com.android.inputmethod.latin;

/**
 * Appends one line to the usability study log: the log's creation time, the time of writing in
 * milliseconds and the text, separated by tabs. Runs on the log's background thread.
 */
final class WriteTask implements Runnable {
    private final Utils.UsabilityStudyLog log;
    private final String text;

    WriteTask(final Utils.UsabilityStudyLog log, final String text) {
        this.log = log;
        this.text = text;
    }

    @Override
    public void run() {
        log.openWriter();
        // Without a log directory there is no writer, and the line is dropped.
        if (log.writer == null) {
            return;
        }
        // The first column repeats the same creation time on every line, and only the millisecond
        // column tells the lines apart.
        log.writer.println(log.myDateFormat.format(log.createdAt) + "\t"
                + System.currentTimeMillis() + "\t" + text);
    }
}
