// Stand-in for the Google Mobile Ads SDK: an error with its code, message and cause.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final AdError cause;

    public AdError(int code, String message, AdError cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    /** The cause, or null. */
    public AdError getCause() {
        return cause;
    }

    /** The code. */
    public int getCode() {
        return code;
    }

    /** The message. */
    public String getMessage() {
        return message;
    }
}
