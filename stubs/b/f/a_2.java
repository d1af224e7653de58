// Stands in for AndroidX ArrayMap (shortened name b.f.a_2): hands on to java.util.HashMap.
package b.f;

import java.util.HashMap;

public class a_2<K, V> extends HashMap<K, V> {
}
