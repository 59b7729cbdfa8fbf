package app.loader;

import android.content.Context;

/**
 * The app's typed request: the options the screens chain keep this type.
 */
public class j<T> extends b.b.a.j<T> {
    public j(Context context) {
        super(context);
    }

    @Override
    public j<T> a(b.b.a.o.n.k strategy) {
        return (j<T>) super.a(strategy);
    }

    @Override
    public j<T> a(boolean skipMemoryCache) {
        return (j<T>) super.a(skipMemoryCache);
    }

    @Override
    public j<T> c() {
        return (j<T>) super.c();
    }
}
