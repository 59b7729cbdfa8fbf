package b.b.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import b.b.a.s.a_2;
import b.b.a.s.h.h;

/**
 * Stand-in for the image loader's request: it reads the drawable straight from the app's
 * resources, with no cache, and hands it to an ImageView or to a target.
 */
public class j<T> extends a_2<j<T>> {
    private final Context context;
    private Integer resourceId;

    public j(Context context) {
        this.context = context;
    }

    public j<T> a(Integer resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    /**
     * Puts the loaded drawable into the view.
     */
    public void a(ImageView view) {
        view.setImageDrawable(load());
    }

    /**
     * Asks the target its size, then hands it the loaded drawable.
     */
    public void a(final h target) {
        target.b((width, height) -> target.a(load(), null));
    }

    private Drawable load() {
        return context.getDrawable(resourceId);
    }
}
