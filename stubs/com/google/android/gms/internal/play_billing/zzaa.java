// Stand-in for Play Billing's internal regular immutable list (f = the empty list).
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public class zzaa<E> extends zzu<E> {
    public static final zzaa f = new zzaa(Collections.emptyList());

    zzaa(List<E> elements) {
        super(elements);
    }
}
