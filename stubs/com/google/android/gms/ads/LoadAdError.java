// Stand-in for Mobile Ads' LoadAdError (code AdRequest.ERROR_CODE_NO_FILL = no fill).
package com.google.android.gms.ads;

public class LoadAdError {
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
