package dialog.handlers;

/**
 * Most overrides only cast the superclass result to ImageRequestOptions so chained calls keep this
 * type.
 */
public final class ImageRequestOptions extends b.b.a.s.e implements Cloneable {

    @Override
    public b.b.a.s.a_2 a(Class cls) {
        return (ImageRequestOptions) super.a(cls);
    }

    @Override
    public b.b.a.s.a_2 b() {
        return (ImageRequestOptions) super.b();
    }

    @Override
    public b.b.a.s.a_2 c() {
        return (ImageRequestOptions) super.c();
    }

    @Override
    public b.b.a.s.a_2 clone() {
        // clone keeps the subclass type; the class also declares Cloneable.
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public b.b.a.s.a_2 d() {
        // Unlike the other overrides, d sets u on this instance and returns it without calling
        // super.
        this.u = true;
        return this;
    }

    @Override
    public b.b.a.s.a_2 e() {
        return (ImageRequestOptions) super.e();
    }

    @Override
    public b.b.a.s.a_2 f() {
        return (ImageRequestOptions) super.f();
    }

    @Override
    public b.b.a.s.a_2 g() {
        return (ImageRequestOptions) super.g();
    }

    @Override
    public b.b.a.s.a_2 a(b.b.a.o.n.k setting) {
        return (ImageRequestOptions) super.a(setting);
    }

    @Override
    public b.b.a.s.a_2 b(boolean flag) {
        return (ImageRequestOptions) super.b(flag);
    }

    @Override
    public b.b.a.s.a_2 a(b.b.a.o.p.c.l setting) {
        return (ImageRequestOptions) super.a(setting);
    }

    @Override
    public b.b.a.s.a_2 a(int i, int j) {
        return (ImageRequestOptions) super.a(i, j);
    }

    @Override
    public b.b.a.s.a_2 a(b.b.a.g setting) {
        return (ImageRequestOptions) super.a(setting);
    }

    @Override
    public b.b.a.s.a_2 a(b.b.a.o.g option, Object value) {
        return (ImageRequestOptions) super.a(option, value);
    }

    @Override
    public b.b.a.s.a_2 a(b.b.a.o.f setting) {
        return (ImageRequestOptions) super.a(setting);
    }

    @Override
    public b.b.a.s.a_2 a(boolean flag) {
        return (ImageRequestOptions) super.a(flag);
    }

    @Override
    public b.b.a.s.a_2 a(b.b.a.o.l setting) {
        // Forwards to the two-argument a with true rather than to the superclass's single-argument
        // version.
        return (ImageRequestOptions) a(setting, true);
    }

    @Override
    public ImageRequestOptions a(b.b.a.s.a_2<?> other) {
        return (ImageRequestOptions) super.a(other);
    }
}
