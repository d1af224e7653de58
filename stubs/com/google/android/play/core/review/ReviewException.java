// Stand-in for Play Core's ReviewException (error code -1: the Play Store service is not there).
package com.google.android.play.core.review;

public class ReviewException extends Exception {
    public ReviewException(int errorCode) {
        // The code lives only in the message here, while Play Core's ReviewException also returns
        // it from getErrorCode.
        super("Review error " + errorCode);
    }
}
