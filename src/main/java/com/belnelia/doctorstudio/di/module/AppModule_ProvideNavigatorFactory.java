/*
 * Wraps AppModule.provideNavigator() as a Factory whose get() calls the module every time and
 * throws on null. DaggerAppComponent caches the result in a ScopedProvider, so accessors and
 * injected screens share one Navigator.
 */
package com.belnelia.doctorstudio.di.module;

import com.belnelia.doctorstudio.navigation.Navigator;

import dagger.internal.Factory;

public final class AppModule_ProvideNavigatorFactory implements Factory<Navigator> {
    private final AppModule module;

    public AppModule_ProvideNavigatorFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Navigator get() {
        Navigator provided = module.provideNavigator();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<Navigator> create(AppModule module) {
        return new AppModule_ProvideNavigatorFactory(module);
    }
}
