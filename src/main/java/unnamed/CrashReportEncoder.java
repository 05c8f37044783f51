package unnamed;

import android.app.ActivityManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Each nested message is written as a header call, then the value from its matching size method,
 * then its fields. The size method must count exactly the fields the writer emits, under the same
 * null and empty checks, because the length goes out before the body.
 */
class CrashReportEncoder {

    /**
     * Shared values for the default ids and the Unity entry, built once and reused for every
     * report.
     */
    private static final sl ZERO = sl.a("0");
    private static final sl UNITY_NAME = sl.a("Unity");
    
    /**
     * No header here, so the caller decides where these fields go. The email goes to field 1 and
     * the id to field 2, the reverse of the parameter order.
     */
    public static void writeUserInfo(sp stream, String id, String email, long version) throws IOException {
        stream.a(1, sl.a(email));
        stream.a(2, sl.a(id));
        stream.a(3, version);
    }

    /**
     * Application message 7. The Unity fields 8 and 9 appear only when unityVersion is non-null,
     * and sizeApplicationInfo skips them under the same test.
     */
    public static void writeApplicationInfo(sp stream, String identifier, String version, String displayVersion, String installUuid, String packageName, int enumValue, String unityVersion) throws IOException {
        final sl identifierBytes = sl.a(identifier);
        final sl versionBytes = sl.a(version);
        final sl displayVersionBytes = sl.a(displayVersion);
        final sl installUuidBytes = sl.a(installUuid);
        final sl packageNameBytes = sl.a(packageName);
        final sl unityBytes = toBytesOrNull(unityVersion);

        stream.g(7, 2);
        stream.k(sizeApplicationInfo(identifierBytes, versionBytes, displayVersionBytes, installUuidBytes, packageNameBytes, enumValue, unityBytes));
        stream.a(1, identifierBytes);
        stream.a(2, displayVersionBytes);
        stream.a(3, installUuidBytes);
        // Version sits in its own nested message 5 with a single field 1. Its body length comes
        // from sizeString, which must match the field 5 term in sizeApplicationInfo.
        stream.g(5, 2);
        stream.k(sizeString(versionBytes));
        stream.a(1, versionBytes);
        stream.a(6, packageNameBytes);
        if (unityBytes != null) {
            stream.a(8, UNITY_NAME);
            stream.a(9, unityBytes);
        }
        stream.b(10, enumValue);
    }

    /**
     * Session flag message 8. Field 1 is always the constant 3, and sizeSessionFlag counts the
     * same constant.
     */
    public static void writeSessionFlag(sp stream, String sessionIdentifier, String generatorName, boolean startedAtLaunch) throws IOException {
        final sl sessionIdentifierBytes = sl.a(sessionIdentifier);
        final sl generatorNameBytes = sl.a(generatorName);
        stream.g(8, 2);
        stream.k(sizeSessionFlag(sessionIdentifierBytes, generatorNameBytes, startedAtLaunch));
        stream.b(1, 3);
        stream.a(2, sessionIdentifierBytes);
        stream.a(3, generatorNameBytes);
        stream.a(4, startedAtLaunch);
    }

    /**
     * Event data message 9. appStateString must be non-null here because entrySet is called on it
     * directly. Version, generator and session fields 4, 13 and 14 are left out when their strings are
     * null.
     */
    public static void writeEventData(sp stream, int orientation, String versionName, int enumValue, long availableRamSpace, long availableDiskSpace, boolean isAppInForeground, Map<Attribute, String> appStateString, int customAttributesCount, String generatorName, String sessionIdentifier) throws IOException {
        final sl versionNameBytes = toBytesOrNull(versionName);
        final sl sessionIdentifierBytes = toBytesOrNull(sessionIdentifier);
        final sl generatorNameBytes = toBytesOrNull(generatorName);
        stream.g(9, 2);
        stream.k(sizeEventData(orientation, versionNameBytes, enumValue, availableRamSpace, availableDiskSpace, isAppInForeground, appStateString, customAttributesCount, generatorNameBytes, sessionIdentifierBytes));
        stream.b(3, orientation);
        if (versionNameBytes != null) {
            stream.a(4, versionNameBytes);
        }
        stream.a(5, enumValue);
        stream.a(6, availableRamSpace);
        stream.a(7, availableDiskSpace);
        stream.a(10, isAppInForeground);
        for (Map.Entry<Attribute, String> attribute : appStateString.entrySet()) {
            // Each map entry becomes its own nested message 11, with the key id in field 1 and the
            // value in field 2.
            stream.g(11, 2);
            stream.k(sizeAttribute(attribute.getKey(), attribute.getValue()));
            stream.b(1, attribute.getKey().id);
            stream.a(2, sl.a(attribute.getValue()));
        }
        stream.a(12, customAttributesCount);
        if (generatorNameBytes != null) {
            stream.a(13, generatorNameBytes);
        }
        if (sessionIdentifierBytes != null) {
            stream.a(14, sessionIdentifierBytes);
        }
    }

    public static void writeIdentity(sp stream, String identity, String name, String value) throws IOException {
        // A null identity is written as an empty string, so field 1 is always present. Name and
        // value appear only when non-null.
        final sl identityBytes = sl.a(identity == null ? "" : identity);
        final sl nameBytes = toBytesOrNull(name);
        final sl valueBytes = toBytesOrNull(value);
        // The size is summed inline under the same null checks that guard the writes below.
        int size = 0;
        size += sp.b(1, identityBytes);
        if (name != null) {
            size += sp.b(2, nameBytes);
        }
        if (value != null) {
            size += sp.b(3, valueBytes);
        }
        stream.g(6, 2);
        stream.k(size);
        stream.a(1, identityBytes);
        if (name != null) {
            stream.a(2, nameBytes);
        }
        if (value != null) {
            stream.a(3, valueBytes);
        }
    }

    /**
     * Write event object to the stream
     */
    public static void writeEvent(sp stream, long eventTime, String sessionIdentifier, ExceptionInfo exceptionInfo, Thread crashedThread, StackTraceElement[] stackTrace, Thread[] threads, List<StackTraceElement[]> stacks, Map<String, String> customAttributes, LogSource logSource, ActivityManager.RunningAppProcessInfo runningAppProcessInfo, int enumValue, String applicationIdentifier, String deviceIdentifier, Float batteryLevel, int velocity, boolean proximityEnabled, long availableSpace, long size) throws IOException {
        // Hyphens are stripped from the device id, so "ab-cd" is written as "abcd". A null id
        // stays null, and the session info then leaves out field 4.
        final sl applicationIdentifierBytes = sl.a(applicationIdentifier);
        final sl deviceIdentifierBytes = deviceIdentifier == null ? null : sl.a(deviceIdentifier.replace("-", ""));
        // The log is read before discardLog, so it is cleared even if a later write throws.
        final sl logBytes = logSource.getLogData();
        
        if (logBytes == null) {
            BatchTask.getLogger().log("CrashlyticsCore", "No log data to include with this event.");
        }

        logSource.discardLog();
        
        stream.g(10, 2);
        // Size and writes both use 8 as the cause-chain limit. The two calls must keep passing
        // equal limits.
        stream.k(sizeEvent(
                eventTime,
                sessionIdentifier,
                exceptionInfo,
                crashedThread,
                stackTrace,
                threads,
                stacks,
                8,
                customAttributes,
                runningAppProcessInfo,
                enumValue,
                applicationIdentifierBytes,
                deviceIdentifierBytes,
                batteryLevel,
                velocity,
                proximityEnabled,
                availableSpace,
                size,
                logBytes));
                
        // Field order is 1, 2, execution 3, device 5, then log 6. sizeEvent adds the same parts.
        stream.a(1, eventTime);
        stream.a(2, sl.a(sessionIdentifier));
        writeExecution(stream,
                exceptionInfo,
                crashedThread,
                stackTrace,
                threads,
                stacks,
                8,
                applicationIdentifierBytes,
                deviceIdentifierBytes,
                customAttributes,
                runningAppProcessInfo,
                enumValue);
        writeDeviceInfo(stream,
                batteryLevel,
                velocity,
                proximityEnabled,
                enumValue,
                availableSpace,
                size);
        writeUserId(stream, logBytes);
    }

    /**
     * Execution message 3. Custom attributes are written only for a non-empty map. Field 3 is
     * written only when process info exists and is true when importance is anything other than 100
     * (IMPORTANCE_FOREGROUND).
     */
    private static void writeExecution(sp stream, ExceptionInfo exceptionInfo, Thread crashedThread, StackTraceElement[] stackTrace, Thread[] threads, List<StackTraceElement[]> stacks, int maxChainLength, sl applicationIdentifierBytes, sl deviceIdentifierBytes, Map<String, String> customAttributes, ActivityManager.RunningAppProcessInfo runningAppProcessInfo, int enumValue) throws IOException {
        stream.g(3, 2);
        stream.k(sizeExecution(exceptionInfo, crashedThread, stackTrace, threads, stacks, maxChainLength, applicationIdentifierBytes, deviceIdentifierBytes, customAttributes, runningAppProcessInfo, enumValue));
        writeThreadList(stream, exceptionInfo, crashedThread, stackTrace, threads, stacks, maxChainLength, applicationIdentifierBytes, deviceIdentifierBytes);
        if (customAttributes != null && !customAttributes.isEmpty()) {
            writeCustomAttributes(stream, customAttributes);
        }
        if (runningAppProcessInfo != null) {
            stream.a(3, runningAppProcessInfo.importance != 100);
        }
        stream.a(4, enumValue);
    }

    /**
     * The crashed thread goes first with importance 4 and flagged frames, then every other thread
     * with 0. threads must be non-null, and stacks needs at least threads.length entries, since
     * stacks.get(i) is read for each thread.
     */
    private static void writeThreadList(sp stream, ExceptionInfo exceptionInfo, Thread crashedThread, StackTraceElement[] stackTrace, Thread[] threads, List<StackTraceElement[]> stacks, int maxChainLength, sl applicationIdentifierBytes, sl deviceIdentifierBytes) throws IOException {
        stream.g(1, 2);
        stream.k(sizeThreadList(exceptionInfo, crashedThread, stackTrace, threads, stacks, maxChainLength, applicationIdentifierBytes, deviceIdentifierBytes));
        writeThread(stream, crashedThread, stackTrace, 4, true);
        
        int threadCount = threads.length;
        for (int i = 0; i < threadCount; ++i) {
            writeThread(stream, threads[i], stacks.get(i), 0, false);
        }
        
        // The top exception starts at chain level 1 in field 2.
        writeException(stream, exceptionInfo, 1, maxChainLength, 2);
        
        // Default ids: two ZERO strings and a zero long, so their size never varies.
        stream.g(3, 2);
        stream.k(sizeDefaultIds());
        stream.a(1, ZERO);
        stream.a(2, ZERO);
        stream.a(3, 0L);
        
        stream.g(4, 2);
        stream.k(sizeSessionInfo(applicationIdentifierBytes, deviceIdentifierBytes));
        stream.a(1, 0L);
        stream.a(2, 0L);
        stream.a(3, applicationIdentifierBytes);
        if (deviceIdentifierBytes != null) {
            stream.a(4, deviceIdentifierBytes);
        }
    }

    /**
     * One nested message 2 per entry. A null value becomes "", so field 2 is always present, and
     * sizeCustomAttribute makes the same substitution.
     */
    private static void writeCustomAttributes(sp stream, Map<String, String> customAttributes) throws IOException {
        for (Map.Entry<String, String> attribute : customAttributes.entrySet()) {
            stream.g(2, 2);
            stream.k(sizeCustomAttribute(attribute.getKey(), attribute.getValue()));
            stream.a(1, sl.a(attribute.getKey()));
            final String attributeValue = attribute.getValue();
            stream.a(2, sl.a(attributeValue == null ? "" : attributeValue));
        }
    }

    /**
     * Causes nest as field 6 while chainLength < maxChainLength. Past the limit, only the number
     * of remaining causes is written, in field 7.
     */
    private static void writeException(sp stream, ExceptionInfo exceptionInfo, int chainLength, int maxChainLength, int tagNumber) throws IOException {
        stream.g(tagNumber, 2);
        stream.k(sizeException(exceptionInfo, chainLength, maxChainLength));
        stream.a(1, sl.a(exceptionInfo.className));
        final String message = exceptionInfo.message;
        if (message != null) {
            stream.a(3, sl.a(message));
        }
        
        final StackTraceElement[] exceptionStackTrace = exceptionInfo.stackTrace;
        for (StackTraceElement element : exceptionStackTrace) {
            writeFrame(stream, 4, element, true);
        }
        
        final ExceptionInfo cause = exceptionInfo.cause;
        if (cause != null) {
            if (chainLength < maxChainLength) {
                writeException(stream, cause, chainLength + 1, maxChainLength, 6);
            } else {
                // Example: with the limit 8 and a chain of 10 throwables, levels 1 to 8 are
                // nested, and level 8 writes 2 for the two causes it could not nest.
                int exceptionCount = 0;
                ExceptionInfo current = cause;
                while (current != null) {
                    current = current.cause;
                    ++exceptionCount;
                }
                stream.a(7, exceptionCount);
            }
        }
    }

    /**
     * Frames go in field 3, and flag is passed through as each frame's symbol argument.
     */
    private static void writeThread(sp stream, Thread thread, StackTraceElement[] stackTraceElements, int importance, boolean flag) throws IOException {
        stream.g(1, 2);
        stream.k(sizeThread(thread, stackTraceElements, importance, flag));
        stream.a(1, sl.a(thread.getName()));
        stream.a(2, importance);
        for (StackTraceElement element : stackTraceElements) {
            writeFrame(stream, 3, element, flag);
        }
    }

    private static void writeFrame(sp stream, int tagNumber, StackTraceElement element, boolean symbol) throws IOException {
        stream.g(tagNumber, 2);
        stream.k(sizeFrame(element, symbol));
        
        if (element.isNativeMethod()) {
            stream.a(1, (long) Math.max(element.getLineNumber(), 0));
        } else {
            stream.a(1, 0L);
        }
        
        // Field 2 joins class and method names with a dot.
        stream.a(2, sl.a(element.getClassName() + "." + element.getMethodName()));
        if (element.getFileName() != null) {
            stream.a(3, sl.a(element.getFileName()));
        }
        if (!element.isNativeMethod() && element.getLineNumber() > 0) {
            stream.a(4, (long) element.getLineNumber());
        }
        stream.a(5, (symbol) ? 4 : 0);
    }

    /**
     * Battery level is left out when null, and sizeDeviceInfo drops the same term.
     */
    private static void writeDeviceInfo(sp stream, Float batteryLevel, int batteryVelocity, boolean proximityEnabled, int orientation, long availableRamSpace, long availableDiskSpace) throws IOException {
        stream.g(5, 2);
        stream.k(sizeDeviceInfo(batteryLevel, batteryVelocity, proximityEnabled, orientation, availableRamSpace, availableDiskSpace));
        if (batteryLevel != null) {
            stream.a(1, batteryLevel.floatValue());
        }
        stream.c(2, batteryVelocity);
        stream.a(3, proximityEnabled);
        stream.a(4, orientation);
        stream.a(5, availableRamSpace);
        stream.a(6, availableDiskSpace);
    }

    /**
     * Writes nothing at all when there is no log data. sizeEvent adds the field 6 part only under
     * the same check.
     */
    private static void writeUserId(sp stream, sl logBytes) throws IOException {
        if (logBytes != null) {
            stream.g(6, 2);
            stream.k(sizeUserId(logBytes));
            stream.a(1, logBytes);
        }
    }

    /**
     * Mirrors writeApplicationInfo field for field. Change both together.
     */
    private static int sizeApplicationInfo(sl identifierBytes, sl versionBytes, sl displayVersionBytes, sl installUuidBytes, sl packageNameBytes, int enumValue, sl unityBytes) {
        int size = 0;
        size += sp.b(1, identifierBytes);
        size += sp.b(2, displayVersionBytes);
        size += sp.b(3, installUuidBytes);
        
        final int versionSize = sizeString(versionBytes);
        size += sp.j(5) + sp.l(versionSize) + versionSize;
        size += sp.b(6, packageNameBytes);
        
        if (unityBytes != null) {
            size += sp.b(8, UNITY_NAME);
            size += sp.b(9, unityBytes);
        }
        
        size += sp.e(10, enumValue);
        return size;
    }

    /**
     * Body of the single-field version message nested under field 5.
     */
    private static int sizeString(sl string) {
        return 0 + sp.b(1, string);
    }

    private static int sizeSessionFlag(sl sessionIdentifierBytes, sl generatorNameBytes, boolean startedAtLaunch) {
        return 0
                + sp.e(1, 3)
                + sp.b(2, sessionIdentifierBytes)
                + sp.b(3, generatorNameBytes)
                + sp.b(4, startedAtLaunch);
    }

    private static int sizeAttribute(Attribute key, String value) {
        return 0
                + sp.e(1, key.id)
                + sp.b(2, sl.a(value));
    }

    private static int sizeEventData(int type, sl versionNameBytes, int importance, long availableRamSpace, long availableDiskSpace, boolean isAppInForeground, Map<Attribute, String> appStateString, int customAttributesCount, sl generatorNameBytes, sl sessionIdentifierBytes) {
        int size = 0;
        size += sp.e(3, type);
        size += versionNameBytes == null ? 0 : sp.b(4, versionNameBytes);
        size += sp.d(5, importance);
        size += sp.b(6, availableRamSpace);
        size += sp.b(7, availableDiskSpace);
        size += sp.b(10, isAppInForeground);
        
        // A null map counts as having no entries.
        if (appStateString != null) {
            for (Map.Entry<Attribute, String> attribute : appStateString.entrySet()) {
                final int stringSize = sizeAttribute(attribute.getKey(), attribute.getValue());
                size += sp.j(11) + sp.l(stringSize) + stringSize;
            }
        }
        
        size += sp.d(12, customAttributesCount);
        size += generatorNameBytes == null ? 0 : sp.b(13, generatorNameBytes);
        size += sessionIdentifierBytes != null ? sp.b(14, sessionIdentifierBytes) : 0;
        return size;
    }

    /**
     * Body of session info message 4: two zero longs, the application id, and the device id only
     * when present.
     */
    private static int sizeSessionInfo(sl applicationIdentifierBytes, sl deviceIdentifierBytes) {
        int size = 0;
        size += sp.b(1, 0L);
        size += sp.b(2, 0L);
        size += sp.b(3, applicationIdentifierBytes);
        size += deviceIdentifierBytes != null ? sp.b(4, deviceIdentifierBytes) : 0;
        return size;
    }

    /**
     * Body size of event message 10. The header of message 10 itself is not included.
     */
    private static int sizeEvent(long eventTime, String sessionIdentifier, ExceptionInfo exceptionInfo, Thread crashedThread, StackTraceElement[] stackTraceElements, Thread[] threads, List<StackTraceElement[]> stacks, int maxChainLength, Map<String, String> customAttributes, ActivityManager.RunningAppProcessInfo runningAppProcessInfo, int enumValue, sl applicationIdentifierBytes, sl deviceIdentifierBytes, Float batteryLevel, int batteryVelocity, boolean proximityEnabled, long availableRamSpace, long availableDiskSpace, sl logBytes) {
        int size = 0;
        size += sp.b(1, eventTime);
        size += sp.b(2, sl.a(sessionIdentifier));
        
        final int executionSize = sizeExecution(
                exceptionInfo,
                crashedThread,
                stackTraceElements,
                threads,
                stacks,
                maxChainLength,
                applicationIdentifierBytes,
                deviceIdentifierBytes,
                customAttributes,
                runningAppProcessInfo,
                enumValue);
        size += sp.j(3) + sp.l(executionSize) + executionSize;
        
        final int deviceInfoSize = sizeDeviceInfo(
                batteryLevel,
                batteryVelocity,
                proximityEnabled,
                enumValue,
                availableRamSpace,
                availableDiskSpace);
        size += sp.j(5) + sp.l(deviceInfoSize) + deviceInfoSize;

        if (logBytes != null) {
            final int userIdSize = sizeUserId(logBytes);
            size += sp.j(6) + sp.l(userIdSize) + userIdSize;
        }
        
        return size;
    }

    private static int sizeExecution(ExceptionInfo exceptionInfo, Thread crashedThread, StackTraceElement[] stackTraceElements, Thread[] threads, List<StackTraceElement[]> stacks, int maxChainLength, sl applicationIdentifierBytes, sl deviceIdentifierBytes, Map<String, String> customAttributes, ActivityManager.RunningAppProcessInfo runningAppProcessInfo, int enumValue) {
        int size = 0;
        
        final int threadListSize =
                sizeThreadList(
                        exceptionInfo,
                        crashedThread,
                        stackTraceElements,
                        threads,
                        stacks,
                        maxChainLength,
                        applicationIdentifierBytes,
                        deviceIdentifierBytes);
        size += sp.j(1) + sp.l(threadListSize) + threadListSize;
        
        // An empty map adds nothing, which matches the isEmpty skip on the write side.
        if (customAttributes != null) {
            for (Map.Entry<String, String> attribute : customAttributes.entrySet()) {
                final int attrubuteSize = sizeCustomAttribute(attribute.getKey(), attribute.getValue());
                size += sp.j(2) + sp.l(attrubuteSize) + attrubuteSize;
            }
        }

        // Same importance test as writeExecution, so field 3 is counted only when process info
        // exists.
        boolean foreground = false;
        if (runningAppProcessInfo != null) {
            foreground = runningAppProcessInfo.importance != 100;
            size += sp.b(3, foreground);
        }
        
        size += sp.d(4, enumValue);
        
        return size;
    }

    /**
     * Counts the crashed thread, every other thread, the exception, the default ids and the
     * session info, in write order.
     */
    private static int sizeThreadList(ExceptionInfo exceptionInfo, Thread crashedThread, StackTraceElement[] stackTraceElements, Thread[] threads, List<StackTraceElement[]> stacks, int maxChainLength, sl applicationIdentifierBytes, sl deviceIdentifierBytes) {
        final int threadSize = sizeThread(crashedThread, stackTraceElements, 4, true);
        int size = 0;
        size += sp.j(1) + sp.l(threadSize) + threadSize;
        
        final int threadCount = threads.length;
        for (int i = 0; i < threadCount; ++i) {
            final int otherThreadSize = sizeThread(threads[i], stacks.get(i), 0, false);
            size += sp.j(1) + sp.l(otherThreadSize) + otherThreadSize;
        }
        
        final int exceptionSize = sizeException(exceptionInfo, 1, maxChainLength);
        size += sp.j(2) + sp.l(exceptionSize) + exceptionSize;

        final int defaultIdsSize = sizeDefaultIds();
        size += sp.j(3) + sp.l(defaultIdsSize) + defaultIdsSize;

        final int sessionInfoSize = sizeSessionInfo(applicationIdentifierBytes, deviceIdentifierBytes);
        size += sp.j(3) + sp.l(sessionInfoSize) + sessionInfoSize;
        
        return size;
    }

    /**
     * Uses the same "" substitution for null values as writeCustomAttributes.
     */
    private static int sizeCustomAttribute(String key, String value) {
        return 0
                + sp.b(1, sl.a(key))
                + sp.b(2, sl.a(value == null ? "" : value));
    }

    private static int sizeDeviceInfo(Float batteryLevel, int batteryVelocity, boolean proximityEnabled, int orientation, long availableRamSpace, long availableDiskSpace) {
        int size = 0;
        size += batteryLevel != null ? sp.b(1, batteryLevel.floatValue()) : 0;
        size += sp.f(2, batteryVelocity);
        size += sp.b(3, proximityEnabled);
        size += sp.d(4, orientation);
        size += sp.b(5, availableRamSpace);
        size += sp.b(6, availableDiskSpace);
        return size;
    }

    private static int sizeUserId(sl logBytes) {
        return sp.b(1, logBytes);
    }

    /**
     * Follows writeException's chain rule: nested causes while under the limit, otherwise one
     * count field.
     */
    private static int sizeException(ExceptionInfo exceptionInfo, int chainLength, int maxChainLength) {
        int size = sp.b(1, sl.a(exceptionInfo.className));
        final String message = exceptionInfo.message;
        if (message != null) {
            size += sp.b(3, sl.a(message));
        }
        
        for (StackTraceElement element : exceptionInfo.stackTrace) {
            final int frameSize = sizeFrame(element, true);
            size += sp.j(4) + sp.l(frameSize) + frameSize;
        }
        
        final ExceptionInfo cause = exceptionInfo.cause;
        if (cause != null) {
            if (chainLength < maxChainLength) {
                final int causeSize = sizeException(cause, chainLength + 1, maxChainLength);
                size += sp.j(6) + sp.l(causeSize) + causeSize;
            } else {
                int exceptionCount = 0;
                ExceptionInfo current = cause;
                while (current != null) {
                    current = current.cause;
                    ++exceptionCount;
                }
                size += sp.d(7, exceptionCount);
            }
        }
        
        return size;
    }

    private static int sizeDefaultIds() {
        return 0
                + sp.b(1, ZERO)
                + sp.b(2, ZERO)
                + sp.b(3, 0L);
    }

    /**
     * Same branches as writeFrame: native frames count field 1 from the clamped line, and others
     * count field 4 only for positive lines.
     */
    private static int sizeFrame(StackTraceElement element, boolean symbol) {
        int size = 0;
        if (element.isNativeMethod()) {
            size += sp.b(1, (long) Math.max(element.getLineNumber(), 0));
        } else {
            size += sp.b(1, 0L);
        }
        
        size += sp.b(2, sl.a(element.getClassName() + "." + element.getMethodName()));
        if (element.getFileName() != null) {
            size += sp.b(3, sl.a(element.getFileName()));
        }
        if (!element.isNativeMethod() && element.getLineNumber() > 0) {
            size += sp.b(4, (long) element.getLineNumber());
        }

        size += sp.d(5, (symbol) ? 2 : 0);
        
        return size;
    }

    /**
     * One thread's name, importance and frames. Every frame is sized with flag.
     */
    private static int sizeThread(Thread thread, StackTraceElement[] stackTraceElements, int importance, boolean flag) {
        int size = 0
                + sp.b(1, sl.a(thread.getName()))
                + sp.d(2, importance);
        
        for (StackTraceElement element : stackTraceElements) {
            final int frameSize = sizeFrame(element, flag);
            size += sp.j(3) + sp.l(frameSize) + frameSize;
        }
        
        return size;
    }

    /**
     * Keeps null as null so callers can leave the field out.
     */
    private static sl toBytesOrNull(String string) {
        return string == null ? null : sl.a(string);
    }
}
