/*
 * Adapts RecipeSourceModule.provideRecipeDataSource() to Dagger's Factory. get() calls the module
 * each time and caches nothing, so any sharing comes from the component's wrapping. A null return
 * throws rather than reaching an injected field.
 */
package com.belnelia.doctorstudio.di.module;

import com.belnelia.doctorstudio.http.rest.RecipeDataSource;

import dagger.internal.Factory;

public final class RecipeSourceModule_ProvideRecipeDataSourceFactory implements Factory<RecipeDataSource> {
    private final RecipeSourceModule module;

    public RecipeSourceModule_ProvideRecipeDataSourceFactory(RecipeSourceModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public RecipeDataSource get() {
        RecipeDataSource provided = module.provideRecipeDataSource();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<RecipeDataSource> create(RecipeSourceModule module) {
        return new RecipeSourceModule_ProvideRecipeDataSourceFactory(module);
    }
}
