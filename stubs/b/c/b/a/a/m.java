package b.c.b.a.a;

/**
 * Stand-in for the ads SDK's request configuration: the child-directed tag (-1 unspecified, 1
 * child-directed).
 */
public final class m {
    public final int tagForChildDirectedTreatment;

    m(int tagForChildDirectedTreatment) {
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
    }

    /**
     * A builder holding a copy of this configuration.
     */
    public a_2 a() {
        return new a_2().a(tagForChildDirectedTreatment);
    }

    public static final class a_2 {
        private int tagForChildDirectedTreatment = -1;

        public a_2 a(int tag) {
            tagForChildDirectedTreatment = tag;
            return this;
        }

        public m a() {
            return new m(tagForChildDirectedTreatment);
        }
    }
}
