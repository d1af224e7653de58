// Stands in for an old Play services internal (com.google.android.gms.internal.oe), a field type in the copy ImageManager; no member is used.
package com.google.android.gms.internal;

public class oe {
}
