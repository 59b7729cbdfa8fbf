package b.b.a.s.h;

import android.graphics.drawable.Drawable;

import b.b.a.s.b_2;

/**
 * Stand-in for an image-loader target: the request asks it its size through b(g), then hands it
 * the loaded drawable through a(Object, transition).
 */
public interface h {
    void a(g sizeReadyCallback);

    void b(g sizeReadyCallback);

    void a(b_2 request);

    b_2 a();

    void a(Drawable drawable);

    void b(Drawable drawable);

    void c(Drawable drawable);

    void a(Object resource, b.b.a.s.i.b_2 transition);

    void H();

    void R();

    void onDestroy();
}
