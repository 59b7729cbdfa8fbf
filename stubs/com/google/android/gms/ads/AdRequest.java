package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ads SDK's ad request: the extras it carries for each mediation adapter.
 */
public final class AdRequest {
    /**
     * The SDK gives extras through getNetworkExtrasBundle; this stub exposes the map.
     */
    public final Map<Class<?>, Bundle> networkExtras;

    AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = Collections.unmodifiableMap(networkExtras);
    }

    public static final class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashMap<>(networkExtras));
        }
    }
}
