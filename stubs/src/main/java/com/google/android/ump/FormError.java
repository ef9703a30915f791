// Stand-in for Google User Messaging Platform: FormError, a consent form's error code and message.
package com.google.android.ump;

/**
 * Lacks UMP's getErrorCode and getMessage.
 */
public final class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
