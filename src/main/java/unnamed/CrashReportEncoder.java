/*
 * Encodes crash data as protocol buffer fields straight onto a CodedOutputStream, without
 * generated message classes. Each write method that emits a nested message first writes its tag,
 * then a length it gets from the matching size method, then the fields themselves. Each size
 * method repeats its writer's field choices and null checks, and the two must agree byte for byte,
 * or a reader will misplace every field that follows. writeEvent is the largest path: it builds
 * the event from execution, thread list, exception chain, device info and log. It fetches the log
 * and calls discardLog on the log source before writing anything.
 */
package unnamed;

import android.app.ActivityManager;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.List;
import java.util.Map;

class CrashReportEncoder {

    /**
     * Single "0" byte string written as fields 1 and 2 of the default ids message; sizeDefaultIds
     * uses the same constant so the size matches.
     */
    private static final ByteString ZERO = ByteString.copyFromUtf8("0");
    /**
     * Written as field 8 only when a unity version string is supplied, always paired with field 9.
     */
    private static final ByteString UNITY_NAME = ByteString.copyFromUtf8("Unity");
    
    /**
     * Writes three bare fields with no enclosing tag or length. The email goes to field 1 and the
     * id to field 2, the reverse of the parameter order. Both strings are encoded with no null
     * check.
     */
    public static void writeUserInfo(CodedOutputStream stream, String id, String email, long version) throws IOException {
        stream.writeBytes(1, ByteString.copyFromUtf8(email));
        stream.writeBytes(2, ByteString.copyFromUtf8(id));
        stream.writeUInt64(3, version);
    }

    public static void writeApplicationInfo(CodedOutputStream stream, String identifier, String version, String displayVersion, String installUuid, String packageName, int enumValue, String unityVersion) throws IOException {
        // Every string except unityVersion is encoded with no null check. Each is converted once
        // so that sizeApplicationInfo and the writes below measure the same bytes.
        final ByteString identifierBytes = ByteString.copyFromUtf8(identifier);
        final ByteString versionBytes = ByteString.copyFromUtf8(version);
        final ByteString displayVersionBytes = ByteString.copyFromUtf8(displayVersion);
        final ByteString installUuidBytes = ByteString.copyFromUtf8(installUuid);
        final ByteString packageNameBytes = ByteString.copyFromUtf8(packageName);
        final ByteString unityBytes = toBytesOrNull(unityVersion);

        // Message 7. Its length prefix must come before the fields, which is why the full size is
        // computed first from the converted bytes.
        stream.writeTag(7, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        stream.writeUInt32NoTag(sizeApplicationInfo(identifierBytes, versionBytes, displayVersionBytes, installUuidBytes, packageNameBytes, enumValue, unityBytes));
        stream.writeBytes(1, identifierBytes);
        stream.writeBytes(2, displayVersionBytes);
        stream.writeBytes(3, installUuidBytes);
        // The version sits inside its own nested message as field 5, holding the version as field
        // 1; sizeString gives that inner length.
        stream.writeTag(5, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        stream.writeUInt32NoTag(sizeString(versionBytes));
        stream.writeBytes(1, versionBytes);
        stream.writeBytes(6, packageNameBytes);
        // The Unity name and version are written together or not at all, matching the same null
        // check in sizeApplicationInfo.
        if (unityBytes != null) {
            stream.writeBytes(8, UNITY_NAME);
            stream.writeBytes(9, unityBytes);
        }
        stream.writeEnum(10, enumValue);
    }

    /**
     * Message 8. Field 1 is always the enum value 3, and sizeSessionFlag counts that same
     * constant. Both strings are encoded with no null check.
     */
    public static void writeSessionFlag(CodedOutputStream stream, String sessionIdentifier, String generatorName, boolean startedAtLaunch) throws IOException {
        final ByteString sessionIdentifierBytes = ByteString.copyFromUtf8(sessionIdentifier);
        final ByteString generatorNameBytes = ByteString.copyFromUtf8(generatorName);
        stream.writeTag(8, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        stream.writeUInt32NoTag(sizeSessionFlag(sessionIdentifierBytes, generatorNameBytes, startedAtLaunch));
        stream.writeEnum(1, 3);
        stream.writeBytes(2, sessionIdentifierBytes);
        stream.writeBytes(3, generatorNameBytes);
        stream.writeBool(4, startedAtLaunch);
    }

    /**
     * Event data message 9. appStateString must be non-null here because entrySet is called on it
     * directly. Version, generator and session fields 4, 13 and 14 are left out when their strings are
     * null.
     */
    public static void writeEventData(CodedOutputStream stream, int orientation, String versionName, int enumValue, long availableRamSpace, long availableDiskSpace, boolean isAppInForeground, Map<Attribute, String> appStateString, int customAttributesCount, String generatorName, String sessionIdentifier) throws IOException {
        // These three may be null; a null leaves out its field both here and in sizeEventData.
        final ByteString versionNameBytes = toBytesOrNull(versionName);
        final ByteString sessionIdentifierBytes = toBytesOrNull(sessionIdentifier);
        final ByteString generatorNameBytes = toBytesOrNull(generatorName);
        stream.writeTag(9, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        stream.writeUInt32NoTag(sizeEventData(orientation, versionNameBytes, enumValue, availableRamSpace, availableDiskSpace, isAppInForeground, appStateString, customAttributesCount, generatorNameBytes, sessionIdentifierBytes));
        stream.writeEnum(3, orientation);
        if (versionNameBytes != null) {
            stream.writeBytes(4, versionNameBytes);
        }
        stream.writeUInt32(5, enumValue);
        stream.writeUInt64(6, availableRamSpace);
        stream.writeUInt64(7, availableDiskSpace);
        stream.writeBool(10, isAppInForeground);
        // Each map entry becomes its own field 11 message, holding the key's id as enum field 1
        // and the value as field 2. Every value must be non-null, since it is encoded directly.
        for (Map.Entry<Attribute, String> attribute : appStateString.entrySet()) {
            stream.writeTag(11, WireFormat.WIRETYPE_LENGTH_DELIMITED);
            stream.writeUInt32NoTag(sizeAttribute(attribute.getKey(), attribute.getValue()));
            stream.writeEnum(1, attribute.getKey().id);
            stream.writeBytes(2, ByteString.copyFromUtf8(attribute.getValue()));
        }
        stream.writeUInt32(12, customAttributesCount);
        if (generatorNameBytes != null) {
            stream.writeBytes(13, generatorNameBytes);
        }
        if (sessionIdentifierBytes != null) {
            stream.writeBytes(14, sessionIdentifierBytes);
        }
    }

    /**
     * Message 6. A null identity is written as an empty field 1 rather than left out, while name
     * and value are left out when null. The size is summed inline with the same three checks the
     * writes use.
     */
    public static void writeIdentity(CodedOutputStream stream, String identity, String name, String value) throws IOException {
        final ByteString identityBytes = ByteString.copyFromUtf8(identity == null ? "" : identity);
        final ByteString nameBytes = toBytesOrNull(name);
        final ByteString valueBytes = toBytesOrNull(value);
        int size = 0;
        size += CodedOutputStream.computeBytesSize(1, identityBytes);
        if (name != null) {
            size += CodedOutputStream.computeBytesSize(2, nameBytes);
        }
        if (value != null) {
            size += CodedOutputStream.computeBytesSize(3, valueBytes);
        }
        stream.writeTag(6, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        stream.writeUInt32NoTag(size);
        stream.writeBytes(1, identityBytes);
        if (name != null) {
            stream.writeBytes(2, nameBytes);
        }
        if (value != null) {
            stream.writeBytes(3, valueBytes);
        }
    }

    /**
     * Write event object to the stream
     */
    public static void writeEvent(CodedOutputStream stream, long eventTime, String sessionIdentifier, ExceptionInfo exceptionInfo, Thread crashedThread, StackTraceElement[] stackTrace, Thread[] threads, List<StackTraceElement[]> stacks, Map<String, String> customAttributes, LogSource logSource, ActivityManager.RunningAppProcessInfo runningAppProcessInfo, int enumValue, String applicationIdentifier, String deviceIdentifier, Float batteryLevel, int batteryVelocity, boolean proximityEnabled, long availableRamSpace, long availableDiskSpace) throws IOException {
        final ByteString applicationIdentifierBytes = ByteString.copyFromUtf8(applicationIdentifier);
        // Hyphens are stripped before encoding, so "ab-cd-ef" becomes "abcdef". A null device
        // identifier stays null, and session info field 4 is then left out.
        final ByteString deviceIdentifierBytes = deviceIdentifier == null ? null : ByteString.copyFromUtf8(deviceIdentifier.replace("-", ""));
        final ByteString logBytes = logSource.getLogData();
        
        if (logBytes == null) {
            BatchTask.getLogger().log("CrashlyticsCore", "No log data to include with this event.");
        }

        // Called right after the log bytes are taken and before any write, so it has already run
        // even if a write below throws.
        logSource.discardLog();
        
        stream.writeTag(10, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        // The literal 8 is the maximum exception chain depth. It must equal the 8 passed to
        // writeExecution, or the computed length will not match the nested causes actually
        // written.
        stream.writeUInt32NoTag(sizeEvent(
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
                batteryVelocity,
                proximityEnabled,
                availableRamSpace,
                availableDiskSpace,
                logBytes));
                
        stream.writeUInt64(1, eventTime);
        // sessionIdentifier is encoded with no null check here, unlike in writeEventData.
        stream.writeBytes(2, ByteString.copyFromUtf8(sessionIdentifier));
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
                batteryVelocity,
                proximityEnabled,
                enumValue,
                availableRamSpace,
                availableDiskSpace);
        // Adds nothing when there is no log data, matching the logBytes check in sizeEvent.
        writeLog(stream, logBytes);
    }

    /**
     * Execution message 3. Custom attributes are written only for a non-empty map. Field 3 is
     * written only when process info exists and is true when importance is anything other than
     * IMPORTANCE_FOREGROUND.
     */
    private static void writeExecution(CodedOutputStream stream, ExceptionInfo exceptionInfo, Thread crashedThread, StackTraceElement[] stackTrace, Thread[] threads, List<StackTraceElement[]> stacks, int maxChainLength, ByteString applicationIdentifierBytes, ByteString deviceIdentifierBytes, Map<String, String> customAttributes, ActivityManager.RunningAppProcessInfo runningAppProcessInfo, int enumValue) throws IOException {
        stream.writeTag(3, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        stream.writeUInt32NoTag(sizeExecution(exceptionInfo, crashedThread, stackTrace, threads, stacks, maxChainLength, applicationIdentifierBytes, deviceIdentifierBytes, customAttributes, runningAppProcessInfo, enumValue));
        writeThreadList(stream, exceptionInfo, crashedThread, stackTrace, threads, stacks, maxChainLength, applicationIdentifierBytes, deviceIdentifierBytes);
        if (customAttributes != null && !customAttributes.isEmpty()) {
            writeCustomAttributes(stream, customAttributes);
        }
        if (runningAppProcessInfo != null) {
            stream.writeBool(3, runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        }
        stream.writeUInt32(4, enumValue);
    }

    /**
     * Thread list, field 1 of execution. The crashed thread goes first with importance 4 and
     * frames flagged, then each other thread with importance 0. threads and stacks are parallel:
     * thread i takes stacks.get(i), so stacks needs at least threads.length entries.
     */
    private static void writeThreadList(CodedOutputStream stream, ExceptionInfo exceptionInfo, Thread crashedThread, StackTraceElement[] stackTrace, Thread[] threads, List<StackTraceElement[]> stacks, int maxChainLength, ByteString applicationIdentifierBytes, ByteString deviceIdentifierBytes) throws IOException {
        stream.writeTag(1, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        stream.writeUInt32NoTag(sizeThreadList(exceptionInfo, crashedThread, stackTrace, threads, stacks, maxChainLength, applicationIdentifierBytes, deviceIdentifierBytes));
        writeThread(stream, crashedThread, stackTrace, 4, true);
        
        for (int i = 0; i < threads.length; ++i) {
            writeThread(stream, threads[i], stacks.get(i), 0, false);
        }
        
        // The root exception starts the chain count at 1 under tag 2, and writeException follows
        // its causes down from there.
        writeException(stream, exceptionInfo, 1, maxChainLength, 2);
        
        // Fixed placeholder message 3: two "0" strings and a zero uint64, always 8 bytes long (see
        // sizeDefaultIds).
        stream.writeTag(3, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        stream.writeUInt32NoTag(sizeDefaultIds());
        stream.writeBytes(1, ZERO);
        stream.writeBytes(2, ZERO);
        stream.writeUInt64(3, 0L);
        
        // Session info: fields 1 and 2 are always zero, the application id is field 3, and the
        // device id is field 4 when present.
        stream.writeTag(4, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        stream.writeUInt32NoTag(sizeSessionInfo(applicationIdentifierBytes, deviceIdentifierBytes));
        stream.writeUInt64(1, 0L);
        stream.writeUInt64(2, 0L);
        stream.writeBytes(3, applicationIdentifierBytes);
        if (deviceIdentifierBytes != null) {
            stream.writeBytes(4, deviceIdentifierBytes);
        }
    }

    /**
     * Each entry becomes a field 2 message with the key as field 1 and the value as field 2. A
     * null value is written as an empty string; the key must be non-null.
     */
    private static void writeCustomAttributes(CodedOutputStream stream, Map<String, String> customAttributes) throws IOException {
        for (Map.Entry<String, String> attribute : customAttributes.entrySet()) {
            stream.writeTag(2, WireFormat.WIRETYPE_LENGTH_DELIMITED);
            stream.writeUInt32NoTag(sizeCustomAttribute(attribute.getKey(), attribute.getValue()));
            stream.writeBytes(1, ByteString.copyFromUtf8(attribute.getKey()));
            final String attributeValue = attribute.getValue();
            stream.writeBytes(2, ByteString.copyFromUtf8(attributeValue == null ? "" : attributeValue));
        }
    }

    /**
     * Writes one exception under tagNumber, then recurses into its cause as tag 6 while
     * chainLength < maxChainLength. At the limit, only the number of remaining causes goes into
     * field 7. Example with max 8 and a chain of 10: levels 1 to 8 are nested, and level 8 records
     * 2 for the two causes not written.
     */
    private static void writeException(CodedOutputStream stream, ExceptionInfo exceptionInfo, int chainLength, int maxChainLength, int tagNumber) throws IOException {
        stream.writeTag(tagNumber, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        stream.writeUInt32NoTag(sizeException(exceptionInfo, chainLength, maxChainLength));
        stream.writeBytes(1, ByteString.copyFromUtf8(exceptionInfo.className));
        final String message = exceptionInfo.message;
        if (message != null) {
            stream.writeBytes(3, ByteString.copyFromUtf8(message));
        }
        
        for (StackTraceElement element : exceptionInfo.stackTrace) {
            // Exception frames always pass symbol true, which sizeException also assumes.
            writeFrame(stream, 4, element, true);
        }
        
        final ExceptionInfo cause = exceptionInfo.cause;
        if (cause != null) {
            if (chainLength < maxChainLength) {
                writeException(stream, cause, chainLength + 1, maxChainLength, 6);
            } else {
                int exceptionCount = 0;
                ExceptionInfo current = cause;
                while (current != null) {
                    current = current.cause;
                    ++exceptionCount;
                }
                stream.writeUInt32(7, exceptionCount);
            }
        }
    }

    /**
     * Thread message under tag 1: name as field 1, importance as field 2, then each frame as field
     * 3. flag decides field 5 of every frame.
     */
    private static void writeThread(CodedOutputStream stream, Thread thread, StackTraceElement[] stackTraceElements, int importance, boolean flag) throws IOException {
        stream.writeTag(1, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        stream.writeUInt32NoTag(sizeThread(thread, stackTraceElements, importance, flag));
        stream.writeBytes(1, ByteString.copyFromUtf8(thread.getName()));
        stream.writeUInt32(2, importance);
        for (StackTraceElement element : stackTraceElements) {
            writeFrame(stream, 3, element, flag);
        }
    }

    /**
     * Frame message under tagNumber. sizeFrame branches on isNativeMethod, the file name and the
     * line number exactly as this method does.
     */
    private static void writeFrame(CodedOutputStream stream, int tagNumber, StackTraceElement element, boolean symbol) throws IOException {
        stream.writeTag(tagNumber, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        stream.writeUInt32NoTag(sizeFrame(element, symbol));
        
        // Field 1 always exists: for native frames it holds the line number clamped to at least 0,
        // and otherwise it is 0.
        if (element.isNativeMethod()) {
            stream.writeUInt64(1, Math.max(element.getLineNumber(), 0));
        } else {
            stream.writeUInt64(1, 0L);
        }
        
        // The qualified method name, for example "java.lang.Thread.run", built from class and
        // method names joined by a dot.
        stream.writeBytes(2, ByteString.copyFromUtf8(element.getClassName() + "." + element.getMethodName()));
        if (element.getFileName() != null) {
            stream.writeBytes(3, ByteString.copyFromUtf8(element.getFileName()));
        }
        // The line number is written only for non-native frames whose line number is positive;
        // unknown or negative lines are left out.
        if (!element.isNativeMethod() && element.getLineNumber() > 0) {
            stream.writeUInt64(4, element.getLineNumber());
        }
        stream.writeUInt32(5, symbol ? 4 : 0);
    }

    /**
     * Device info, message 5. The battery level is left out when null. Battery velocity uses
     * zigzag sint32, so a small negative such as -1 encodes in one byte as 1 rather than the ten a
     * negative int32 takes.
     */
    private static void writeDeviceInfo(CodedOutputStream stream, Float batteryLevel, int batteryVelocity, boolean proximityEnabled, int orientation, long availableRamSpace, long availableDiskSpace) throws IOException {
        stream.writeTag(5, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        stream.writeUInt32NoTag(sizeDeviceInfo(batteryLevel, batteryVelocity, proximityEnabled, orientation, availableRamSpace, availableDiskSpace));
        if (batteryLevel != null) {
            stream.writeFloat(1, batteryLevel.floatValue());
        }
        stream.writeSInt32(2, batteryVelocity);
        stream.writeBool(3, proximityEnabled);
        stream.writeUInt32(4, orientation);
        stream.writeUInt64(5, availableRamSpace);
        stream.writeUInt64(6, availableDiskSpace);
    }

    /**
     * Log message 6 holding the raw bytes as field 1. Nothing is written for null, so no empty log
     * message appears.
     */
    private static void writeLog(CodedOutputStream stream, ByteString logBytes) throws IOException {
        if (logBytes != null) {
            stream.writeTag(6, WireFormat.WIRETYPE_LENGTH_DELIMITED);
            stream.writeUInt32NoTag(sizeLog(logBytes));
            stream.writeBytes(1, logBytes);
        }
    }

    /**
     * Mirrors writeApplicationInfo field for field, including the nested version message and the
     * Unity pair gated on unityBytes.
     */
    private static int sizeApplicationInfo(ByteString identifierBytes, ByteString versionBytes, ByteString displayVersionBytes, ByteString installUuidBytes, ByteString packageNameBytes, int enumValue, ByteString unityBytes) {
        int size = 0;
        size += CodedOutputStream.computeBytesSize(1, identifierBytes);
        size += CodedOutputStream.computeBytesSize(2, displayVersionBytes);
        size += CodedOutputStream.computeBytesSize(3, installUuidBytes);
        
        final int versionSize = sizeString(versionBytes);
        // A nested field costs its tag, a varint of its length, and the length itself. For a
        // 3-byte version such as "1.0": sizeString is 1 + 1 + 3 = 5, so field 5 adds 1 + 1 + 5 =
        // 7.
        size += CodedOutputStream.computeTagSize(5) + CodedOutputStream.computeUInt32SizeNoTag(versionSize) + versionSize;
        size += CodedOutputStream.computeBytesSize(6, packageNameBytes);
        
        if (unityBytes != null) {
            size += CodedOutputStream.computeBytesSize(8, UNITY_NAME);
            size += CodedOutputStream.computeBytesSize(9, unityBytes);
        }
        
        size += CodedOutputStream.computeEnumSize(10, enumValue);
        return size;
    }

    /**
     * Size of a string stored as field 1 of its own message, including that field's tag and length
     * bytes.
     */
    private static int sizeString(ByteString string) {
        return CodedOutputStream.computeBytesSize(1, string);
    }

    /**
     * Counts the same constant enum 3 that writeSessionFlag writes as field 1.
     */
    private static int sizeSessionFlag(ByteString sessionIdentifierBytes, ByteString generatorNameBytes, boolean startedAtLaunch) {
        return CodedOutputStream.computeEnumSize(1, 3)
                + CodedOutputStream.computeBytesSize(2, sessionIdentifierBytes)
                + CodedOutputStream.computeBytesSize(3, generatorNameBytes)
                + CodedOutputStream.computeBoolSize(4, startedAtLaunch);
    }

    /**
     * Encodes the value separately from the write; the value must be non-null here too.
     */
    private static int sizeAttribute(Attribute key, String value) {
        return CodedOutputStream.computeEnumSize(1, key.id)
                + CodedOutputStream.computeBytesSize(2, ByteString.copyFromUtf8(value));
    }

    /**
     * A null appStateString adds no entries here, but writeEventData iterates it without a check.
     */
    private static int sizeEventData(int type, ByteString versionNameBytes, int importance, long availableRamSpace, long availableDiskSpace, boolean isAppInForeground, Map<Attribute, String> appStateString, int customAttributesCount, ByteString generatorNameBytes, ByteString sessionIdentifierBytes) {
        int size = 0;
        size += CodedOutputStream.computeEnumSize(3, type);
        size += versionNameBytes == null ? 0 : CodedOutputStream.computeBytesSize(4, versionNameBytes);
        size += CodedOutputStream.computeUInt32Size(5, importance);
        size += CodedOutputStream.computeUInt64Size(6, availableRamSpace);
        size += CodedOutputStream.computeUInt64Size(7, availableDiskSpace);
        size += CodedOutputStream.computeBoolSize(10, isAppInForeground);
        
        // Each entry is sized as a whole nested field 11: tag, length varint and content.
        if (appStateString != null) {
            for (Map.Entry<Attribute, String> attribute : appStateString.entrySet()) {
                final int stringSize = sizeAttribute(attribute.getKey(), attribute.getValue());
                size += CodedOutputStream.computeTagSize(11) + CodedOutputStream.computeUInt32SizeNoTag(stringSize) + stringSize;
            }
        }
        
        size += CodedOutputStream.computeUInt32Size(12, customAttributesCount);
        size += generatorNameBytes == null ? 0 : CodedOutputStream.computeBytesSize(13, generatorNameBytes);
        size += sessionIdentifierBytes != null ? CodedOutputStream.computeBytesSize(14, sessionIdentifierBytes) : 0;
        return size;
    }

    /**
     * Matches the session info fields written at the end of writeThreadList, including leaving out
     * the device id when null.
     */
    private static int sizeSessionInfo(ByteString applicationIdentifierBytes, ByteString deviceIdentifierBytes) {
        int size = 0;
        size += CodedOutputStream.computeUInt64Size(1, 0L);
        size += CodedOutputStream.computeUInt64Size(2, 0L);
        size += CodedOutputStream.computeBytesSize(3, applicationIdentifierBytes);
        size += deviceIdentifierBytes != null ? CodedOutputStream.computeBytesSize(4, deviceIdentifierBytes) : 0;
        return size;
    }

    /**
     * Sums the fields of writeEvent. The session identifier is re-encoded here and again when
     * written, so both see the same bytes.
     */
    private static int sizeEvent(long eventTime, String sessionIdentifier, ExceptionInfo exceptionInfo, Thread crashedThread, StackTraceElement[] stackTraceElements, Thread[] threads, List<StackTraceElement[]> stacks, int maxChainLength, Map<String, String> customAttributes, ActivityManager.RunningAppProcessInfo runningAppProcessInfo, int enumValue, ByteString applicationIdentifierBytes, ByteString deviceIdentifierBytes, Float batteryLevel, int batteryVelocity, boolean proximityEnabled, long availableRamSpace, long availableDiskSpace, ByteString logBytes) {
        int size = 0;
        size += CodedOutputStream.computeUInt64Size(1, eventTime);
        size += CodedOutputStream.computeBytesSize(2, ByteString.copyFromUtf8(sessionIdentifier));
        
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
        size += CodedOutputStream.computeTagSize(3) + CodedOutputStream.computeUInt32SizeNoTag(executionSize) + executionSize;
        
        final int deviceInfoSize = sizeDeviceInfo(
                batteryLevel,
                batteryVelocity,
                proximityEnabled,
                enumValue,
                availableRamSpace,
                availableDiskSpace);
        // Device info is always present, so its tag and length are always counted.
        size += CodedOutputStream.computeTagSize(5) + CodedOutputStream.computeUInt32SizeNoTag(deviceInfoSize) + deviceInfoSize;

        // Counted only when writeLog will also write it.
        if (logBytes != null) {
            final int logSize = sizeLog(logBytes);
            size += CodedOutputStream.computeTagSize(6) + CodedOutputStream.computeUInt32SizeNoTag(logSize) + logSize;
        }
        
        return size;
    }

    /**
     * Custom attributes are summed whenever the map is non-null. An empty map adds nothing, which
     * agrees with writeExecution skipping empty maps.
     */
    private static int sizeExecution(ExceptionInfo exceptionInfo, Thread crashedThread, StackTraceElement[] stackTraceElements, Thread[] threads, List<StackTraceElement[]> stacks, int maxChainLength, ByteString applicationIdentifierBytes, ByteString deviceIdentifierBytes, Map<String, String> customAttributes, ActivityManager.RunningAppProcessInfo runningAppProcessInfo, int enumValue) {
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
        size += CodedOutputStream.computeTagSize(1) + CodedOutputStream.computeUInt32SizeNoTag(threadListSize) + threadListSize;
        
        if (customAttributes != null) {
            for (Map.Entry<String, String> attribute : customAttributes.entrySet()) {
                final int attributeSize = sizeCustomAttribute(attribute.getKey(), attribute.getValue());
                size += CodedOutputStream.computeTagSize(2) + CodedOutputStream.computeUInt32SizeNoTag(attributeSize) + attributeSize;
            }
        }

        if (runningAppProcessInfo != null) {
            // Same condition as the write: the field exists only when process info is available,
            // and its value is whether importance differs from foreground.
            size += CodedOutputStream.computeBoolSize(3, runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        }
        
        size += CodedOutputStream.computeUInt32Size(4, enumValue);
        
        return size;
    }

    /**
     * Mirrors writeThreadList in order: crashed thread, other threads, exception chain, default
     * ids, session info. Each is wrapped in its own tag and length.
     */
    private static int sizeThreadList(ExceptionInfo exceptionInfo, Thread crashedThread, StackTraceElement[] stackTraceElements, Thread[] threads, List<StackTraceElement[]> stacks, int maxChainLength, ByteString applicationIdentifierBytes, ByteString deviceIdentifierBytes) {
        final int threadSize = sizeThread(crashedThread, stackTraceElements, 4, true);
        int size = 0;
        size += CodedOutputStream.computeTagSize(1) + CodedOutputStream.computeUInt32SizeNoTag(threadSize) + threadSize;
        
        for (int i = 0; i < threads.length; ++i) {
            final int otherThreadSize = sizeThread(threads[i], stacks.get(i), 0, false);
            size += CodedOutputStream.computeTagSize(1) + CodedOutputStream.computeUInt32SizeNoTag(otherThreadSize) + otherThreadSize;
        }
        
        final int exceptionSize = sizeException(exceptionInfo, 1, maxChainLength);
        size += CodedOutputStream.computeTagSize(2) + CodedOutputStream.computeUInt32SizeNoTag(exceptionSize) + exceptionSize;

        // Always 8 bytes, so this wrapper adds 1 tag byte + 1 length byte + 8.
        final int defaultIdsSize = sizeDefaultIds();
        size += CodedOutputStream.computeTagSize(3) + CodedOutputStream.computeUInt32SizeNoTag(defaultIdsSize) + defaultIdsSize;

        final int sessionInfoSize = sizeSessionInfo(applicationIdentifierBytes, deviceIdentifierBytes);
        size += CodedOutputStream.computeTagSize(3) + CodedOutputStream.computeUInt32SizeNoTag(sessionInfoSize) + sessionInfoSize;
        
        return size;
    }

    /**
     * Uses the same null-to-empty substitution for values as writeCustomAttributes.
     */
    private static int sizeCustomAttribute(String key, String value) {
        return CodedOutputStream.computeBytesSize(1, ByteString.copyFromUtf8(key))
                + CodedOutputStream.computeBytesSize(2, ByteString.copyFromUtf8(value == null ? "" : value));
    }

    private static int sizeDeviceInfo(Float batteryLevel, int batteryVelocity, boolean proximityEnabled, int orientation, long availableRamSpace, long availableDiskSpace) {
        int size = 0;
        // A null battery level contributes nothing; otherwise a fixed 4-byte float plus its
        // one-byte tag.
        size += batteryLevel != null ? CodedOutputStream.computeFloatSize(1, batteryLevel.floatValue()) : 0;
        size += CodedOutputStream.computeSInt32Size(2, batteryVelocity);
        size += CodedOutputStream.computeBoolSize(3, proximityEnabled);
        size += CodedOutputStream.computeUInt32Size(4, orientation);
        size += CodedOutputStream.computeUInt64Size(5, availableRamSpace);
        size += CodedOutputStream.computeUInt64Size(6, availableDiskSpace);
        return size;
    }

    /**
     * The log's bytes as field 1, including its tag and length prefix.
     */
    private static int sizeLog(ByteString logBytes) {
        return CodedOutputStream.computeBytesSize(1, logBytes);
    }

    /**
     * Recurses exactly like writeException. Nested causes are sized under tag 6 until the chain
     * limit, then the remaining causes are counted for field 7.
     */
    private static int sizeException(ExceptionInfo exceptionInfo, int chainLength, int maxChainLength) {
        int size = CodedOutputStream.computeBytesSize(1, ByteString.copyFromUtf8(exceptionInfo.className));
        final String message = exceptionInfo.message;
        if (message != null) {
            size += CodedOutputStream.computeBytesSize(3, ByteString.copyFromUtf8(message));
        }
        
        for (StackTraceElement element : exceptionInfo.stackTrace) {
            final int frameSize = sizeFrame(element, true);
            size += CodedOutputStream.computeTagSize(4) + CodedOutputStream.computeUInt32SizeNoTag(frameSize) + frameSize;
        }
        
        final ExceptionInfo cause = exceptionInfo.cause;
        if (cause != null) {
            if (chainLength < maxChainLength) {
                final int causeSize = sizeException(cause, chainLength + 1, maxChainLength);
                size += CodedOutputStream.computeTagSize(6) + CodedOutputStream.computeUInt32SizeNoTag(causeSize) + causeSize;
            } else {
                int exceptionCount = 0;
                ExceptionInfo current = cause;
                while (current != null) {
                    current = current.cause;
                    ++exceptionCount;
                }
                size += CodedOutputStream.computeUInt32Size(7, exceptionCount);
            }
        }
        
        return size;
    }

    /**
     * Each "0" field is 1 tag + 1 length + 1 byte = 3, twice is 6, and the zero uint64 field 3
     * adds 2, for 8 in total.
     */
    private static int sizeDefaultIds() {
        return CodedOutputStream.computeBytesSize(1, ZERO)
                + CodedOutputStream.computeBytesSize(2, ZERO)
                + CodedOutputStream.computeUInt64Size(3, 0L);
    }

    /**
     * Branches on isNativeMethod, the file name and a positive line number exactly as writeFrame
     * does.
     */
    private static int sizeFrame(StackTraceElement element, boolean symbol) {
        int size = 0;
        if (element.isNativeMethod()) {
            size += CodedOutputStream.computeUInt64Size(1, Math.max(element.getLineNumber(), 0));
        } else {
            size += CodedOutputStream.computeUInt64Size(1, 0L);
        }
        
        size += CodedOutputStream.computeBytesSize(2, ByteString.copyFromUtf8(element.getClassName() + "." + element.getMethodName()));
        if (element.getFileName() != null) {
            size += CodedOutputStream.computeBytesSize(3, ByteString.copyFromUtf8(element.getFileName()));
        }
        if (!element.isNativeMethod() && element.getLineNumber() > 0) {
            size += CodedOutputStream.computeUInt64Size(4, element.getLineNumber());
        }

        size += CodedOutputStream.computeUInt32Size(5, symbol ? 2 : 0);
        
        return size;
    }

    /**
     * The importance and flag passed here must match those given to writeThread for the same
     * thread, since both feed the encoded size.
     */
    private static int sizeThread(Thread thread, StackTraceElement[] stackTraceElements, int importance, boolean flag) {
        int size = CodedOutputStream.computeBytesSize(1, ByteString.copyFromUtf8(thread.getName()))
                + CodedOutputStream.computeUInt32Size(2, importance);
        
        for (StackTraceElement element : stackTraceElements) {
            final int frameSize = sizeFrame(element, flag);
            size += CodedOutputStream.computeTagSize(3) + CodedOutputStream.computeUInt32SizeNoTag(frameSize) + frameSize;
        }
        
        return size;
    }

    /**
     * Lets optional fields be skipped: callers test the result for null before sizing or writing.
     */
    private static ByteString toBytesOrNull(String string) {
        return string == null ? null : ByteString.copyFromUtf8(string);
    }
}
