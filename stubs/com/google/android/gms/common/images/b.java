// Stands in for the old Play services ImageManager's cache class (com.google.android.gms.common.images.b), a field type in the copy ImageManager; no member is used.
package com.google.android.gms.common.images;

class b {
}
