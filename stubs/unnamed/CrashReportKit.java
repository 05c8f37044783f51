/*
 * start must run before any crash is handled, since it sets the report folder and application id
 * that record uses, and it sends leftover reports before installing itself as the default handler.
 * Each report file is named by a dash-free random UUID plus .cls and holds the crashed thread's
 * stack and every other thread's stack; FileCleaner then gets the folder, a limit of four and an
 * oldest-first order.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the crash-report kit of the crash-reporting SDK, which is not served. It writes
 * each uncaught exception as one report file with the project's encoder, then lets the crash go
 * on to the handler set before it. At its next start it hands the reports left to the
 * crash-report server, which is not rebuilt either: that stand-in logs each report and removes it.
 */
public class CrashReportKit extends CrashKit implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashKit";
    private static final int MAX_REPORTS = 4;
    private static final Comparator<File> OLDEST_FIRST = (a, b) -> Long.compare(a.lastModified(), b.lastModified());
    private static final LogSource NO_LOG = new LogSource() {
        @Override
        public ByteString getLogData() {
            return null;
        }

        @Override
        public void discardLog() {
        }
    };

    private File directory;
    private String applicationId;
    private Thread.UncaughtExceptionHandler previous;

    @Override
    void start(Context context) {
        directory = new File(context.getFilesDir(), "crash-reports");
        directory.mkdirs();
        applicationId = context.getPackageName();
        sendReports();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A kit started again replaces the one before it instead of wrapping it.
        previous = current instanceof CrashReportKit ? ((CrashReportKit) current).previous : current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            record(thread, throwable);
        } catch (IOException e) {
            Log.e(TAG, "Could not record the crash", e);
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    private void record(Thread crashed, Throwable throwable) throws IOException {
        List<Thread> threads = new ArrayList<>();
        List<StackTraceElement[]> stacks = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (entry.getKey() != crashed) {
                threads.add(entry.getKey());
                stacks.add(entry.getValue());
            }
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        try (OutputStream file = new FileOutputStream(new File(directory, session + ".cls"))) {
            CodedOutputStream out = CodedOutputStream.newInstance(file);
            CrashReportEncoder.writeEvent(out, System.currentTimeMillis() / 1000, session,
                    new ExceptionInfo(throwable, trace -> trace), crashed, throwable.getStackTrace(),
                    threads.toArray(new Thread[0]), stacks, Collections.<String, String>emptyMap(), NO_LOG,
                    null, 0, applicationId, null, null, 0, false,
                    Runtime.getRuntime().freeMemory(), directory.getFreeSpace());
            out.flush();
        }
        FileCleaner.trimFiles(directory, MAX_REPORTS, OLDEST_FIRST);
    }

    private void sendReports() {
        File[] left = directory.listFiles();
        if (left == null || left.length == 0) {
            return;
        }
        BatchTask batch = new BatchTask(new Callback() {
            @Override
            public void onSuccess(Object result) {
                BatchTask.getLogger().log(TAG, "All crash reports sent");
            }

            @Override
            public void onFailure(Exception exception) {
                BatchTask.getLogger().log(TAG, "A crash report was not sent: " + exception);
            }
        });
        Callback sent = new CountDownCallback(batch, left.length);
        for (File file : left) {
            Report report = new FileReport(file);
            BatchTask.getLogger().log(TAG, "Sent report " + report.getIdentifier() + ", " + file.length() + " bytes");
            report.remove();
            sent.onSuccess(report);
        }
    }
}
