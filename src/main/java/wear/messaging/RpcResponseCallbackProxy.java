/*
 * Client-side proxy for a remote response callback. sendResult writes a success flag as int 1 or 0
 * and the result bytes into a parcel obtained from the base proxy. It then sends transaction code
 * 1 to the remote binder.
 */
package wear.messaging;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.proxy.BaseProxy;
import binder.proxy.ParcelCodec;

public final class RpcResponseCallbackProxy extends BaseProxy implements IInterface {
    public RpcResponseCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.wearable.internal.IRpcResponseCallback");
    }

    public final void sendResult(boolean success, byte[] result) throws RemoteException {
        Parcel data = obtainParcel();
        int codecMarker = ParcelCodec.marker;
        data.writeInt(success ? 1 : 0);
        // The byte array is written as-is; writeByteArray also accepts null.
        data.writeByteArray(result);
        try {
            // one-way transaction, no reply parcel
            remote.transact(1, data, null, 1);
        } finally {
            // The parcel is recycled in finally, so it is released even when transact throws
            // RemoteException.
            data.recycle();
        }
    }
}
