/*
 * Declares a final class holding a context, handler, executor and three maps per instance, plus
 * two statics shared by all instances.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.internal.oe;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ImageManager {
    static final Object a;
    static HashSet b;
    Context c;
    Handler d;
    ExecutorService e;
    oe g;
    Map h;
    Map i;
    Map j;
    b f;

    static {
        // Set once when the class loads.
        a = new Object();
        b = new HashSet();
    }
}
