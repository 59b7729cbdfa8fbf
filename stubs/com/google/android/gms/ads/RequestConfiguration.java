package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's request configuration: the child-directed tag (-1 unspecified, 1
 * child-directed).
 */
public final class RequestConfiguration {
    public final int tagForChildDirectedTreatment;

    RequestConfiguration(int tagForChildDirectedTreatment) {
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
    }

    /**
     * A builder holding a copy of this configuration.
     */
    public Builder toBuilder() {
        // Only the child-directed tag is carried over; the SDK's configuration also holds other
        // settings.
        return new Builder().setTagForChildDirectedTreatment(tagForChildDirectedTreatment);
    }

    public static final class Builder {
        private int tagForChildDirectedTreatment = -1;

        public Builder setTagForChildDirectedTreatment(int tag) {
            tagForChildDirectedTreatment = tag;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(tagForChildDirectedTreatment);
        }
    }
}
