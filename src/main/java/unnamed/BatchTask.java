/*
 * Pairs a Callback with an AtomicBoolean finished flag that several threads can read and set. The
 * single static Logger, shared by all instances, sends debug lines to Android's log.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A batch of crash reports being handed on. Its callback hears once all of them have gone.
 */
class BatchTask {
    private static final Logger LOGGER = new Logger();

    final AtomicBoolean finished = new AtomicBoolean(false);
    final Callback callback;

    BatchTask(Callback callback) {
        this.callback = callback;
    }

    static Logger getLogger() {
        return LOGGER;
    }

    /**
     * Writes to Android's log.
     */
    static class Logger {
        void log(String tag, String message) {
            Log.d(tag, message);
        }
    }
}
