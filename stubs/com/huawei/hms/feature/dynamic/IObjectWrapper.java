/*
 * Stand-in for the HMS Core dynamic-loading library's IObjectWrapper: a binder handle to an object
 * of the caller's, such as its Context, that a module unwraps with ObjectWrapper.unwrap.
 */
package com.huawei.hms.feature.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
    abstract class Stub extends Binder implements IObjectWrapper {
        private static final String DESCRIPTOR = "com.huawei.hms.feature.dynamic.IObjectWrapper";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The wrapper behind a binder of this process, or null for any other binder. */
        public static IObjectWrapper asInterface(IBinder binder) {
            // Here a binder from another process gives null, where an AIDL-generated asInterface
            // returns a proxy for it.
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IObjectWrapper ? (IObjectWrapper) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
