/*
 * Dagger module that builds one RecipeDataSource for the given base URL when the module is
 * constructed. Its singleton provider returns that same instance on every request.
 */
package com.belnelia.doctorstudio.di.module;

import com.belnelia.doctorstudio.http.rest.RecipeDataSource;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class RecipeSourceModule {
    private final RecipeDataSource mRecipeDataSource;

    public RecipeSourceModule(String baseUrl) {
        this.mRecipeDataSource = new RecipeDataSource(baseUrl);
    }

    @Singleton
    @Provides
    RecipeDataSource provideRecipeDataSource() {
        return this.mRecipeDataSource;
    }

}
