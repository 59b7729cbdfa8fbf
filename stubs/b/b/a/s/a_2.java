package b.b.a.s;

import b.b.a.g;
import b.b.a.o.f;
import b.b.a.o.l;
import b.b.a.o.n.k;

/**
 * Stand-in for the image loader's base options. Every option is accepted and changes nothing: this
 * loader reads each drawable straight from the app's resources, with no cache, resizing or
 * transformation. Field u is the lock flag that d() sets.
 */
@SuppressWarnings("rawtypes")
public class a_2<T> implements Cloneable {
    public boolean u;

    public a_2 a(Class<?> resourceClass) {
        return this;
    }

    public a_2 b() {
        return this;
    }

    public a_2 c() {
        return this;
    }

    public a_2 d() {
        u = true;
        return this;
    }

    public a_2 e() {
        return this;
    }

    public a_2 f() {
        return this;
    }

    public a_2 g() {
        return this;
    }

    public a_2 a(k strategy) {
        return this;
    }

    public a_2 b(boolean flag) {
        return this;
    }

    public a_2 a(b.b.a.o.p.c.l strategy) {
        return this;
    }

    public a_2 a(int width, int height) {
        return this;
    }

    public a_2 a(g priority) {
        return this;
    }

    public a_2 a(b.b.a.o.g option, Object value) {
        return this;
    }

    public a_2 a(f signature) {
        return this;
    }

    public a_2 a(boolean skipMemoryCache) {
        return this;
    }

    public a_2 a(l transformation) {
        return a(transformation, true);
    }

    public a_2 a(l transformation, boolean required) {
        return this;
    }

    public a_2 a(a_2<?> other) {
        return this;
    }

    /**
     * The copy is unlocked.
     */
    @Override
    public a_2 clone() {
        try {
            a_2 copy = (a_2) super.clone();
            copy.u = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
