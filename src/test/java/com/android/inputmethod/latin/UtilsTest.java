/*
 * Robolectric tests for static Utils helpers: text lookup gated by the static Flags.usabilityStudy
 * switch, stack-trace formatting that starts at the calling frame, and the usability-study log
 * that writes tab-separated lines to log.txt in the app's files directory. The flag is static and
 * shared by every test in the run, so resetFlag sets it back to false after each test.
 */
package com.android.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @After
    public void resetFlag() {
        Flags.usabilityStudy = false;
    }

    @Test
    public void getTextAtGivesTextOnlyInAUsabilityStudy() {
        TextList list = new TextList(Arrays.asList(
                new TextList.TextItem("word"), new TextList.TextItem("")));
        // With the flag off, even a valid index gives null.
        assertNull(Utils.getTextAt(list, 0));

        Flags.usabilityStudy = true;
        assertEquals("word", Utils.getTextAt(list, 0));
        // An empty text and indexes outside the list, past the end or negative, all give null
        // rather than throwing.
        assertNull(Utils.getTextAt(list, 1));
        assertNull(Utils.getTextAt(list, 2));
        assertNull(Utils.getTextAt(list, -1));
    }

    @Test
    public void stackTracesStartAtTheirCaller() {
        String[] two = Utils.formatStackTrace(2).split("\n");
        assertEquals(2, two.length);
        assertTrue(two[0], two[0].startsWith(
                UtilsTest.class.getName() + ".stackTracesStartAtTheirCaller("));

        // getStackTrace's own frame, then every frame from its caller down
        String[] all = Utils.getStackTrace().split("\n");
        // depth counts this test method's frame and every frame below it; getStackTrace adds its
        // own frame on top, hence depth + 1.
        int depth = new Throwable().getStackTrace().length;
        assertEquals(depth + 1, all.length);
        assertTrue(all[0], all[0].startsWith(Utils.class.getName() + ".getStackTrace("));
        assertTrue(all[1], all[1].startsWith(
                UtilsTest.class.getName() + ".stackTracesStartAtTheirCaller("));
    }

    @Test
    public void usabilityLogWritesItsLineToLogTxt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Utils.UsabilityStudyLog log = Utils.UsabilityStudyLog.getInstance();
        log.init(context);
        log.write("typed a");

        File file = new File(context.getFilesDir(), "log.txt");
        String text = "";
        // The line can land after write returns, so the file is polled every 10 ms for up to 5
        // seconds (500 rounds) until it ends with a newline.
        for (int i = 0; i < 500 && !text.endsWith("\n"); i++) {
            Thread.sleep(10);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
        }
        String[] fields = text.trim().split("\t");
        assertEquals(text, 3, fields.length);
        // The first field is a timestamp: eight digits, a dash, six digits, a dot, three digits
        // and a signed four-digit zone offset.
        assertTrue(fields[0], fields[0].matches("\\d{8}-\\d{6}\\.\\d{3}[+-]\\d{4}"));
        assertTrue(fields[1], fields[1].matches("\\d+"));
        assertEquals("typed a", fields[2]);
    }
}
