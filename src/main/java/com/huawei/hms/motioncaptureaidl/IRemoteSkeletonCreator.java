/*
 * Defines a Binder interface whose only call returns a new skeleton delegate. It also provides the
 * Stub that serves the call, the Proxy that makes it across processes, and a Default that does
 * nothing. A client gets an IRemoteSkeletonCreator from an IBinder with Stub.asInterface, and a
 * remote binder is wrapped in a Proxy. The Proxy sends the call under transaction code 1 to
 * onTransact in the serving Stub. The Stub runs newRemoteSkeletonDelegate and writes the delegate
 * back as a binder, which the Proxy turns into an IRemoteSkeletonDelegate. A fallback set once
 * with setDefaultImpl is used by the Proxy when the remote side leaves the call unhandled.
 */
package com.huawei.hms.motioncaptureaidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteSkeletonCreator extends IInterface {
    IRemoteSkeletonDelegate newRemoteSkeletonDelegate() throws RemoteException;

    abstract class Stub extends Binder implements com.huawei.hms.motioncaptureaidl.IRemoteSkeletonCreator {
        /**
         * The Proxy sends this code and onTransact switches on it, so both sides must keep the
         * same value.
         */
        static final int TRANSACTION_newRemoteSkeletonDelegate = 1;

        /**
         * Written first in every request and checked by enforceInterface. It is also attached to
         * the local binder so that queryLocalInterface can find this object.
         */
        private static final String DESCRIPTOR = "com.huawei.hms.motioncaptureaidl.IRemoteSkeletonCreator";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.huawei.hms.motioncaptureaidl.IRemoteSkeletonCreator asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // In the same process queryLocalInterface returns the Stub itself, so calls skip
            // marshalling. Across processes it returns null and a Proxy is built instead.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof com.huawei.hms.motioncaptureaidl.IRemoteSkeletonCreator) {
                return (com.huawei.hms.motioncaptureaidl.IRemoteSkeletonCreator) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_newRemoteSkeletonDelegate: {
                    data.enforceInterface(DESCRIPTOR);
                    IRemoteSkeletonDelegate delegate = newRemoteSkeletonDelegate();
                    reply.writeNoException();
                    // A null delegate is sent as a null binder, and the Proxy's asInterface turns
                    // that back into null.
                    reply.writeStrongBinder(delegate != null ? delegate.asBinder() : null);
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.huawei.hms.motioncaptureaidl.IRemoteSkeletonCreator {
            /**
             * Held statically, so one fallback serves every proxy of this interface.
             */
            public static com.huawei.hms.motioncaptureaidl.IRemoteSkeletonCreator sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public com.huawei.hms.motioncaptureaidl.IRemoteSkeletonDelegate newRemoteSkeletonDelegate()
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IRemoteSkeletonDelegate _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_newRemoteSkeletonDelegate, data, reply, 0);
                    // transact returns false when the remote side did not handle the code. Only
                    // then is the fallback used, and only if one has been set.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().newRemoteSkeletonDelegate();
                    }
                    // If the Stub reported an exception instead of calling writeNoException, it is
                    // rethrown here on the calling side.
                    reply.readException();
                    _result = IRemoteSkeletonDelegate.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    // Recycled in finally, so both parcels are released on every path, including
                    // the early fallback return.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        public static boolean setDefaultImpl(com.huawei.hms.motioncaptureaidl.IRemoteSkeletonCreator impl) {
            // Only the first non-null implementation is stored. Later calls, and calls with null,
            // change nothing and return false.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.huawei.hms.motioncaptureaidl.IRemoteSkeletonCreator getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    class Default implements com.huawei.hms.motioncaptureaidl.IRemoteSkeletonCreator {
        @Override
        public com.huawei.hms.motioncaptureaidl.IRemoteSkeletonDelegate newRemoteSkeletonDelegate()
                throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
