/*
 * Returns a string identifying the running package by its signing certificates, or an empty string
 * when the package info or the digest algorithm cannot be obtained.
 */
package com.facebook.internal.r0;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import kotlin.jvm.internal.Intrinsics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class b_2 {

    // Base64 SHA-1 digests of the app's signing certificates, joined with ':'
    public static final String a(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which asks for signature data in the
            // package info.
            Signature[] signatureArray = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 64).signatures;
            StringBuilder sb = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            Intrinsics.checkNotNullExpressionValue(signatureArray, "signatures");
            int length =  signatureArray.length;
            int index = 0;
            while (index < length) {
                Signature signature = signatureArray[index];
                index++;
                // digest() resets the MessageDigest, so each certificate's hash does not depend on
                // the ones before it.
                messageDigest.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which ends each encoding with a newline, so a newline
                // comes before each ':'.
                sb.append(Base64.encodeToString(messageDigest.digest(), 0));
                sb.append(":");
            }
            boolean hasEntries = true;
            // The trailing ':' is trimmed; with no signatures the builder stays empty and nothing
            // is trimmed. For example, two signatures give "h1\n:h2\n".
            if (sb.length() <= 0) {
                hasEntries = false;
            }
            if (hasEntries) {
                sb.setLength(sb.length() - 1);
            }
            String hashes = sb.toString();
            Intrinsics.checkNotNullExpressionValue(hashes, "sb.toString()");
            return hashes;
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
