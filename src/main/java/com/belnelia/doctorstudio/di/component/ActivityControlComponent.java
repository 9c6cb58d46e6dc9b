/*
 * Declares a singleton-scoped object graph assembled from the app, activity-control and
 * doctor-source modules; it exposes the activity list binding and fills the dependencies of a
 * DemoHelper instance.
 */
package com.belnelia.doctorstudio.di.component;

import android.app.Activity;

import com.belnelia.doctorstudio.di.module.ActivityControlModule;
import com.belnelia.doctorstudio.di.module.AppModule;
import com.belnelia.doctorstudio.di.module.DoctorSourceModule;
import com.belnelia.im.DemoHelper;

import dagger.Component;

import java.util.List;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, ActivityControlModule.class, DoctorSourceModule.class})
public interface ActivityControlComponent {

    List<Activity> activityList();

    void inject(DemoHelper demoHelper);
}
