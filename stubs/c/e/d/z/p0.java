// Stands in for Firebase Messaging's RemoteMessage (shortened name c.e.d.z.p0): the raw bundle c_4 and the data map d, filled by its reader.
package c.e.d.z;

import android.os.Bundle;

import java.util.Map;

public class p0 {
    public final Bundle c_4 = new Bundle();
    public Map<String, String> d;

    /** A push message carrying the given data. */
    public p0(Map<String, String> data) {
        for (Map.Entry<String, String> entry : data.entrySet()) c_4.putString(entry.getKey(), entry.getValue());
    }
}
