/*
 * Adapts ActivityControlModule.provideActivityList() to Dagger's Factory. Each get() asks the
 * module again and rejects a null list; nothing is cached here. create() is the static entry point
 * a component calls.
 */
package com.belnelia.doctorstudio.di.module;

import android.app.Activity;
import java.util.List;

import dagger.internal.Factory;

public final class ActivityControlModule_ProvideActivityListFactory implements Factory<List<Activity>> {
    private final ActivityControlModule module;

    public ActivityControlModule_ProvideActivityListFactory(ActivityControlModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public List<Activity> get() {
        List<Activity> provided = module.provideActivityList();
        // A null here would break a non-nullable binding, so it fails fast with a named message.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<List<Activity>> create(ActivityControlModule module) {
        return new ActivityControlModule_ProvideActivityListFactory(module);
    }
}
