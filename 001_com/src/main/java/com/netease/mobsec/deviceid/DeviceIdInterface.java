/*
 * Remote interface for a service that returns a device id string. The nested proxy sends
 * getDeviceId as transaction 1 under a fixed descriptor, which has to match the descriptor the
 * remote stub checks, and reads the string from the reply.
 */
package com.netease.mobsec.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdInterface extends IInterface {
    String getDeviceId() throws RemoteException;

    public static abstract class DeviceIdStub extends Binder
            implements DeviceIdInterface {
        public static final int NO_FLAG = 0;

        public static class DeviceIdProxy implements DeviceIdInterface {
            public IBinder remote;

            public DeviceIdProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getDeviceId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                String descriptor = "com.zui.deviceidservice.IDeviceidInterface";
                try {
                    _data.writeInterfaceToken(descriptor);
                    // A false result means the remote side did not handle the code; it is ignored
                    // here and the reply is still read the same way.
                    if (!this.remote.transact(1, _data, _reply, 0)) {
                        // 调用失败时不做处理
                        int ignored = NO_FLAG;
                    }
                    // Rethrows an exception written by the remote side before the string is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Recycled in finally so both Parcels go back to the pool even if transact or
                    // a read throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
