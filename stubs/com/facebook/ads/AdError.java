package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's AdError (no network, no real ads).
 */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
