/*
 * Dagger module that binds, as a singleton, the exact List object passed to its constructor, so
 * every holder of it sees the same contents.
 */
package com.belnelia.doctorstudio.di.module;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import java.util.List;

import javax.inject.Singleton;

@Module
public class ActivityControlModule {

    @Singleton
    @Provides
    List<Activity> provideActivityList() {
        return this.mActivityList;
    }

    private final List<Activity> mActivityList;

    public ActivityControlModule(List<Activity> activityList) {
        this.mActivityList = activityList;
    }
}
