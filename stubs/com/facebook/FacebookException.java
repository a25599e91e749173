/*
 * Stand-in for the Facebook SDK's error (a sign-in and sharing service, not rebuilt here): why a
 * flow failed.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
