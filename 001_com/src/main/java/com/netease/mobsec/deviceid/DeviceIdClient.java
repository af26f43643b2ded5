/*
 * Binder proxy written by hand. Each call puts an interface token and its arguments into pooled
 * Parcels, sends a numbered transaction to the remote binder, rethrows any remote exception and
 * then reads the reply. Transaction 1 returns a string; transaction 2 sends a boolean as an int
 * and reads a boolean back. Both Parcels are recycled in finally, so they return to the pool even
 * when transact or readException throws.
 */
package com.netease.mobsec.deviceid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class DeviceIdClient implements IInterface {
    public final IBinder remote;

    public DeviceIdClient(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public String fetchDeviceId() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            String descriptor = JoinUtilsKt.decode(new char[] {}, "");
            _data.writeInterfaceToken(descriptor);
            // Flag 0 makes this a blocking two-way call, so the reply is filled before transact
            // returns.
            this.remote.transact(1, _data, _reply, 0);
            // Must come before reading the result, because it consumes the reply's exception
            // header and rethrows any exception written by the remote side.
            _reply.readException();
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    public boolean queryFlag(boolean paramBoolean) throws RemoteException {
        Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
        try {
            String descriptor = JoinUtilsKt.decode(new char[]{126, 173, 109, 195, 209, 136, 231, 148, 53, 226, 168, 57, 175, 246, 114, 155, 144, 185, 207, 100, 53, 217, 88, 73, 126, 231, 244, 27, 145, 169, 167, 244, 117, 66, 144, 89, 225, 69, 109, 59, 111, 57, 225, 69, 84, 2, 152, 173, 251, 7, 18, 26, 222, 51, 230, 215, 21, 67, 49, 173, 110, 219, 141, 185, 174, 88, 118, 229}, "");
            _data.writeInterfaceToken(descriptor);
            // Booleans cross the binder as ints; the remote side's nonzero reply int is read back
            // as true.
            _data.writeInt((paramBoolean == true) ? 1 : 0);
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
            return (_reply.readInt() != 0);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
