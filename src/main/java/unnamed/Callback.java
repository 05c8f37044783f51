package unnamed;

/**
 * Receives the outcome of an operation: a result object or an exception.
 */
interface Callback {

    void onSuccess(Object result);

    void onFailure(Exception exception);
}
