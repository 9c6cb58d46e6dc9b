/*
 * Wraps AppModule.provideDialogManager() as a Factory. get() calls the module on each call and
 * throws on a null result. DaggerAppComponent puts it behind a ScopedProvider, so the screens
 * share one DialogManager.
 */
package com.belnelia.doctorstudio.di.module;

import com.belnelia.doctorstudio.manager.DialogManager;

import dagger.internal.Factory;

public final class AppModule_ProvideDialogManagerFactory implements Factory<DialogManager> {
    private final AppModule module;

    public AppModule_ProvideDialogManagerFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public DialogManager get() {
        DialogManager provided = module.provideDialogManager();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<DialogManager> create(AppModule module) {
        return new AppModule_ProvideDialogManagerFactory(module);
    }
}
