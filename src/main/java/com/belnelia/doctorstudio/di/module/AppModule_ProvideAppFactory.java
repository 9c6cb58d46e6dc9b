/*
 * Wraps AppModule.provideApp() as a Factory. Each get() calls the module again and throws if it
 * returns null. DaggerAppComponent wraps it in a ScopedProvider so one App is reused.
 */
package com.belnelia.doctorstudio.di.module;

import com.belnelia.doctorstudio.App;

import dagger.internal.Factory;

public final class AppModule_ProvideAppFactory implements Factory<App> {
    private final AppModule module;

    public AppModule_ProvideAppFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public App get() {
        App provided = module.provideApp();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<App> create(AppModule module) {
        return new AppModule_ProvideAppFactory(module);
    }
}
