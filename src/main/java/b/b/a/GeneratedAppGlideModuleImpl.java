package b.b.a;

import com.lorrelin.braintrainer.MyAppGlideModule;

/**
 * The image loader's module generated for the app; the loader finds it by this class name. It
 * holds the app's MyAppGlideModule and hands out a_2, so every request manager is a ContextModel.
 */
public final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    public final MyAppGlideModule appGlideModule = new MyAppGlideModule();

    @Override
    public b.b.a.p.l.b_2 a() {
        return new a_2();
    }
}
