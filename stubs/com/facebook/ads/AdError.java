/*
 * Unlike the Audience Network's AdError, this one carries only a message, with no error code.
 */
package com.facebook.ads;

/**
 * Stand-in for the Audience Network's load error (an ad service, not rebuilt).
 */
public class AdError {
    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
