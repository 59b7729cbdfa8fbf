package com.google.android.gms.dynamic;

import android.os.IBinder;

/**
 * Stand-in for the ads SDK's wrapped-object interface, for ViewHelper.readBinderInterface.
 */
public interface IObjectWrapper {
    final class Stub {
        private Stub() {
        }

        /**
         * The interface the binder holds in this process, or null.
         */
        public static IObjectWrapper asInterface(IBinder binder) {
            // Remote binders give null here, not the SDK's proxy.
            return binder == null ? null : (IObjectWrapper) binder.queryLocalInterface(IObjectWrapper.class.getName());
        }
    }
}
