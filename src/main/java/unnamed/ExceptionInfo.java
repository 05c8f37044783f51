/*
 * Snapshot of a Throwable: localized message, class name, trimmed stack trace, and its whole cause
 * chain converted the same way.
 */
package unnamed;

class ExceptionInfo {

    public final String message;
    public final String className;
    public final StackTraceElement[] stackTrace;
    public final ExceptionInfo cause;
    
    public ExceptionInfo(Throwable throwable, StackTraceTrimmer stackTraceTrimmer) {
        this.message = throwable.getLocalizedMessage();
        this.className = throwable.getClass().getName();
        this.stackTrace = stackTraceTrimmer.trim(throwable.getStackTrace());
        
        final Throwable cause = throwable.getCause();
        // Recurses through getCause until null, applying the same trimmer at every level.
        this.cause = (cause != null)
                ? new ExceptionInfo(cause, stackTraceTrimmer)
                : null;
    }
}
