package b.c.b.a.a;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ads SDK's ad request: the extras it carries for each mediation adapter.
 */
public final class d {
    public final Map<Class<?>, Bundle> networkExtras;

    d(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = Collections.unmodifiableMap(networkExtras);
    }

    public static final class a_2 {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public a_2 a(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public d a() {
            return new d(new HashMap<>(networkExtras));
        }
    }
}
