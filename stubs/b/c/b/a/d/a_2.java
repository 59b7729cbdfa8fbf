package b.c.b.a.d;

import android.os.IBinder;

/**
 * Stand-in for the ads SDK's wrapped-object interface, for ViewHelper.readBinderInterface.
 */
public interface a_2 {
    final class a_3 {
        private a_3() {
        }

        /**
         * The interface the binder holds in this process, or null.
         */
        public static a_2 a(IBinder binder) {
            return binder == null ? null : (a_2) binder.queryLocalInterface(a_2.class.getName());
        }
    }
}
