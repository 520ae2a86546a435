/*
 * Defines the Binder interface of a skeleton detector with three calls: initialize it with a
 * wrapped object and options, detect on a frame to get a list of skeletons, and destroy.
 * Stub.asInterface wraps a remote binder in a Proxy. Each Proxy method writes the interface token
 * and its arguments into a Parcel, sends them under its transaction code, and reads back an int or
 * a typed list of SkeletonParcel. The serving Stub's onTransact reads the arguments in the same
 * order, calls the matching method and writes the result. Default returns 0 or null for every
 * call. A fallback set with setDefaultImpl is used when the remote side leaves a code unhandled.
 */
package com.huawei.hms.motioncaptureaidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

import java.util.List;

public interface IRemoteSkeletonDelegate extends IInterface {
    int initialize(
            IObjectWrapper iObjectWrapper, SkeletonOptionsParcel skeletonOptionsParcel) throws RemoteException;

    List<SkeletonParcel> detect(Bundle bundle, SkeletonFrameParcel skeletonFrameParcel,
            SkeletonOptionsParcel optionsParcel) throws RemoteException;

    int destroy() throws RemoteException;

    abstract class Stub extends Binder implements com.huawei.hms.motioncaptureaidl.IRemoteSkeletonDelegate {
        /**
         * Codes 1 to 3 are shared by the Proxy and onTransact. Renumbering one side alone would
         * send calls to the wrong method.
         */
        static final int TRANSACTION_destroy = 3;
        static final int TRANSACTION_detect = 2;
        static final int TRANSACTION_initialize = 1;

        /**
         * Checked by enforceInterface on every call, and used by queryLocalInterface to find a
         * Stub in the same process.
         */
        private static final String DESCRIPTOR = "com.huawei.hms.motioncaptureaidl.IRemoteSkeletonDelegate";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.huawei.hms.motioncaptureaidl.IRemoteSkeletonDelegate asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof com.huawei.hms.motioncaptureaidl.IRemoteSkeletonDelegate) {
                return (com.huawei.hms.motioncaptureaidl.IRemoteSkeletonDelegate) iInterface;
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
                // destroy takes nothing but the token. Its int result is written after the
                // no-exception marker.
                case TRANSACTION_destroy:
                    data.enforceInterface(DESCRIPTOR);
                    int destroyResult = destroy();
                    reply.writeNoException();
                    reply.writeInt(destroyResult);
                    return true;
                case TRANSACTION_detect:
                    data.enforceInterface(DESCRIPTOR);
                    // Each nullable argument is preceded by an int flag. A non-zero flag means a
                    // parcel follows and zero means null, matching how the Proxy writes them.
                    Bundle bundle = null;
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    // The frame is read after the bundle, and the options in the call below are
                    // read last. This order must stay the same as in Proxy.detect, or the fields
                    // will be parsed from the wrong positions.
                    SkeletonFrameParcel skeletonFrameParcel =
                            data.readInt() != 0 ? SkeletonFrameParcel.CREATOR.createFromParcel(data) : null;
                    List<SkeletonParcel> skeletons = detect(bundle, skeletonFrameParcel,
                            data.readInt() != 0 ? SkeletonOptionsParcel.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    // A null result list is written as a length of -1, which createTypedArrayList
                    // on the Proxy side turns back into null.
                    reply.writeTypedList(skeletons);
                    return true;
                case TRANSACTION_initialize: {
                    data.enforceInterface(DESCRIPTOR);
                    // The wrapper arrives as a binder and is rebuilt by
                    // IObjectWrapper.Stub.asInterface, so a null binder gives a null wrapper.
                    int initializeResult = initialize(IObjectWrapper.Stub.asInterface(data.readStrongBinder()),
                            data.readInt() != 0 ? SkeletonOptionsParcel.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(initializeResult);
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

        private static class Proxy implements com.huawei.hms.motioncaptureaidl.IRemoteSkeletonDelegate {
            /**
             * Held statically, so one fallback serves every proxy of this interface.
             */
            public static com.huawei.hms.motioncaptureaidl.IRemoteSkeletonDelegate sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int initialize(IObjectWrapper iObjectWrapper, SkeletonOptionsParcel optionsParcel)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The wrapper crosses as its binder, and a null wrapper is sent as a null
                    // binder.
                    data.writeStrongBinder(iObjectWrapper != null ? iObjectWrapper.asBinder() : null);
                    // Writes 1 followed by the options, or 0 alone for null. onTransact reads this
                    // flag before deciding whether to parse the options.
                    if (optionsParcel != null) {
                        data.writeInt(1);
                        optionsParcel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_initialize, data, reply, 0);
                    // A false result from transact means the remote side did not handle the code.
                    // The fallback is then used if one has been set.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().initialize(iObjectWrapper, optionsParcel);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<SkeletonParcel> detect(
                    Bundle bundle, SkeletonFrameParcel skeletonFrameParcel, SkeletonOptionsParcel optionsParcel)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<SkeletonParcel> _result;
                try {
                    // Bundle, frame and options each get a 1 or 0 presence flag. For example, a
                    // call with a frame but no bundle and no options writes 0, then 1 and the
                    // frame, then 0.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (skeletonFrameParcel != null) {
                        data.writeInt(1);
                        skeletonFrameParcel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (optionsParcel != null) {
                        data.writeInt(1);
                        optionsParcel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_detect, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().detect(bundle, skeletonFrameParcel, optionsParcel);
                    }
                    reply.readException();
                    // Reads the list written by writeTypedList. A length of -1 gives null;
                    // otherwise each entry is built by SkeletonParcel.CREATOR.
                    _result = reply.createTypedArrayList(SkeletonParcel.CREATOR);
                } finally {
                    // Recycled in finally, so every path, including the fallback return, releases
                    // both parcels.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int destroy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_destroy, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().destroy();
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        public static boolean setDefaultImpl(
                com.huawei.hms.motioncaptureaidl.IRemoteSkeletonDelegate impl) {
            // Only the first non-null implementation is kept. Later calls return false and change
            // nothing.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.huawei.hms.motioncaptureaidl.IRemoteSkeletonDelegate getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Both int calls return 0 and detect returns null. asBinder also returns null, so this object
     * has no binder to pass to another process.
     */
    class Default implements com.huawei.hms.motioncaptureaidl.IRemoteSkeletonDelegate {
        @Override
        public int initialize(
                IObjectWrapper iObjectWrapper, SkeletonOptionsParcel skeletonOptionsParcel) throws RemoteException {
            return 0;
        }

        @Override
        public List<SkeletonParcel> detect(
                Bundle bundle, SkeletonFrameParcel skeletonFrameParcel, SkeletonOptionsParcel optionsParcel)
                throws RemoteException {
            return null;
        }

        @Override
        public int destroy() throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
