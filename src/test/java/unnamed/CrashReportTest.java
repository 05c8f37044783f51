/*
 * Tests the crash-report kit and encoder by reading the protobuf wire format by hand: NESTED says
 * which fields hold another message, and read descends into them, collecting each exception's
 * class name, message and count of omitted causes. The cases cover a recorded uncaught crash,
 * keeping the four newest reports and sending them at the next start, the encoder's lengths and
 * cause limit on awkward input, and a batch callback.
 */
package unnamed;

import android.app.ActivityManager;

import com.allevia.mindtest.WelcomeActivity;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    /** The nested messages of each message the encoder writes, by field; other fields are scalars or bytes. */
    private static final Map<String, String> NESTED = new HashMap<>();

    static {
        // Keys are message kind and field number; leaf has no entries of its own, so every field
        // inside a leaf message is skipped.
        String[] nested = {"event.3=execution", "event.5=leaf", "event.6=leaf", "execution.1=threads", "execution.2=leaf",
                "threads.1=thread", "threads.2=exception", "threads.3=leaf", "threads.4=leaf", "thread.3=leaf",
                "exception.4=leaf", "exception.6=exception"};
        for (String entry : nested) NESTED.put(entry.split("=")[0], entry.split("=")[1]);
    }

    /**
     * Reads a report: one field 10 whose length is the rest of the bytes, and every nested message
     * read within the length before it. Gives the exceptions' class names, messages and counts of
     * causes left out, in order.
     */
    private static List<String> exceptions(byte[] report) throws IOException {
        CodedInputStream in = CodedInputStream.newInstance(report);
        // 82 is field 10 (10 << 3 = 80) with wire type 2, which is length-delimited.
        assertEquals(10 << 3 | WireFormat.WIRETYPE_LENGTH_DELIMITED, in.readTag());
        int length = in.readRawVarint32();
        // The count read includes the tag and the length varint: a 300-byte report whose prefix
        // took 3 bytes must declare 297.
        assertEquals(report.length - in.getTotalBytesRead(), length);
        List<String> exceptions = new ArrayList<>();
        read(in, "event", exceptions);
        return exceptions;
    }

    /**
     * Reads until the current limit, depth-first, so a cause's entries follow its parent's.
     */
    private static void read(CodedInputStream in, String kind, List<String> exceptions) throws IOException {
        while (!in.isAtEnd()) {
            int tag = in.readTag();
            int field = WireFormat.getTagFieldNumber(tag);
            String nested = NESTED.get(kind + "." + field);
            if (nested != null) {
                // pushLimit makes isAtEnd true at the nested message's end and returns the outer
                // limit, which popLimit restores before the next sibling field.
                int limit = in.pushLimit(in.readRawVarint32());
                read(in, nested, exceptions);
                in.popLimit(limit);
            } else if (kind.equals("exception") && (field == 1 || field == 3)) {
                // Class name and message; a null message writes no field 3, so it leaves no entry.
                exceptions.add(in.readStringRequireUtf8());
            } else if (kind.equals("exception") && field == 7) {
                // Count of causes left out, marked with + to tell it from a name.
                exceptions.add("+" + in.readUInt32());
            } else {
                in.skipField(tag);
            }
        }
    }

    /**
     * A fresh thread makes the default uncaught-exception handler run on that thread before it
     * dies, so join returns after the handler.
     */
    private static void crash(RuntimeException exception) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw exception;
        });
        thread.start();
        thread.join();
    }

    @Test
    public void anUncaughtExceptionIsRecordedTheNewestReportsStayAndTheNextStartSendsThem() throws Exception {
        // Setting up the activity is expected to start the crash kit and its default handler.
        Robolectric.setupActivity(WelcomeActivity.class);
        File directory = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash-reports");
        crash(new IllegalStateException("boom", new IOException("disk full")));
        File[] files = directory.listFiles();
        assertEquals(1, files.length);
        assertEquals(Arrays.asList(IllegalStateException.class.getName(), "boom", IOException.class.getName(), "disk full"),
                exceptions(Files.readAllBytes(files[0].toPath())));

        List<String> written = new ArrayList<>(Collections.singletonList(files[0].getName()));
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            // The listing diff names the file this crash wrote, even if trimming also removed an
            // older one.
            Set<String> before = new HashSet<>(Arrays.asList(directory.list()));
            crash(new RuntimeException("again"));
            Set<String> added = new HashSet<>(Arrays.asList(directory.list()));
            added.removeAll(before);
            written.addAll(added);
        }
        // Six were written and four are kept: the two oldest, written[0] and written[1], are gone;
        // the pause above gives each file a later modification time to order by.
        assertEquals(new HashSet<>(written.subList(2, 6)), new HashSet<>(Arrays.asList(directory.list())));

        // The next start logs and removes every report left.
        Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(0, directory.list().length);
    }

    @Test
    public void everyLengthMatchesWithACauseChainPastTheLimitANullMessageANativeFrameAndNoVersionName() throws Exception {
        RuntimeException top = null;
        // Built inside out: top is level 1 with causes 2 to 10, and level 2 has a null message.
        for (int level = 10; level >= 1; level--) {
            top = new RuntimeException(level == 2 ? null : "level " + level, top);
        }
        // Line number -2 marks a native frame, which has no file name.
        top.setStackTrace(new StackTraceElement[]{new StackTraceElement("a.Native", "call", null, -2),
                new StackTraceElement("a.Java", "call", "Java.java", 7)});
        Map<String, String> attributes = new HashMap<>();
        attributes.put("empty", null);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.importance = 200;
        LogSource log = new LogSource() {
            @Override
            public ByteString getLogData() {
                return ByteString.copyFromUtf8("log line");
            }

            @Override
            public void discardLog() {
            }
        };
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        CrashReportEncoder.writeEvent(out, 1L, "session", new ExceptionInfo(top, trace -> trace),
                Thread.currentThread(), top.getStackTrace(), new Thread[]{new Thread()},
                Collections.singletonList(new Thread().getStackTrace()), attributes, log, process, 1, "app",
                "device-id", 0.5f, -3, true, 10L, 20L);
        out.flush();

        List<String> expected = new ArrayList<>();
        // Only levels 1 to 8 are written, then +2 counts the causes left out, levels 9 and 10.
        for (int level = 1; level <= 8; level++) {
            expected.add(RuntimeException.class.getName());
            if (level != 2) expected.add("level " + level);
        }
        expected.add("+2");
        // Decoding works only if every nested length is exact, as a wrong one moves where
        // pushLimit stops.
        assertEquals(expected, exceptions(bytes.toByteArray()));

        bytes.reset();
        CrashReportEncoder.writeEventData(out, 1, null, 2, 3L, 4L, true, new HashMap<>(), 0, null, "session");
        out.flush();
        CodedInputStream in = CodedInputStream.newInstance(bytes.toByteArray());
        // One field 9, wire type 2 (74), whose length is everything after its prefix.
        assertEquals(9 << 3 | WireFormat.WIRETYPE_LENGTH_DELIMITED, in.readTag());
        int length = in.readRawVarint32();
        assertEquals(bytes.size() - in.getTotalBytesRead(), length);
    }

    @Test
    public void aBatchReportsSuccessOnceWhenTheLastReportHasGone() {
        List<Object> heard = new ArrayList<>();
        Callback sent = new CountDownCallback(new BatchTask(new Callback() {
            @Override
            public void onSuccess(Object result) {
                heard.add(result);
            }

            @Override
            public void onFailure(Exception exception) {
                heard.add(exception);
            }
        }), 2);
        sent.onSuccess(null);
        assertEquals(0, heard.size());
        sent.onSuccess(null);
        // A call past the count adds nothing: the batch reports success once.
        sent.onSuccess(null);
        assertEquals(1, heard.size());
    }
}
