/*
 * Maps a stack trace to the array ExceptionInfo stores for each exception.
 */
package unnamed;

interface StackTraceTrimmer {
    
    StackTraceElement[] trim(StackTraceElement[] stackTrace);
}
