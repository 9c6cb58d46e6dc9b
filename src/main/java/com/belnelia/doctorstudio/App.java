/*
 * Sets up application-wide state at startup. It records the singleton instance, initializes Realm,
 * starts tracking live activities, and builds the Dagger components against a server address read
 * from preferences, with Urls.BASE_URL as the fallback. initializeInjector can be called again
 * later to rebuild every component for a new address. All components share one AppModule, and the
 * activity-control graph is injected into the DemoHelper singleton together with the activity list
 * that the tracker keeps up to date.
 */
package com.belnelia.doctorstudio;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.di.HasDataSourceComponent;
import com.belnelia.doctorstudio.di.component.AppComponent;
import com.belnelia.doctorstudio.di.component.DaggerActivityControlComponent;
import com.belnelia.doctorstudio.di.component.DaggerAppComponent;
import com.belnelia.doctorstudio.di.component.DaggerDoctorSourceComponent;
import com.belnelia.doctorstudio.di.component.DaggerPatientSourceComponent;
import com.belnelia.doctorstudio.di.component.DaggerProfileSourceComponent;
import com.belnelia.doctorstudio.di.component.DaggerRecipeSourceComponent;
import com.belnelia.doctorstudio.di.component.DoctorSourceComponent;
import com.belnelia.doctorstudio.di.component.PatientSourceComponent;
import com.belnelia.doctorstudio.di.component.ProfileSourceComponent;
import com.belnelia.doctorstudio.di.component.RecipeSourceComponent;
import com.belnelia.doctorstudio.di.module.ActivityControlModule;
import com.belnelia.doctorstudio.di.module.AppModule;
import com.belnelia.doctorstudio.di.module.DoctorSourceModule;
import com.belnelia.doctorstudio.di.module.PatientSourceModule;
import com.belnelia.doctorstudio.di.module.ProfileSourceModule;
import com.belnelia.doctorstudio.di.module.RecipeSourceModule;
import com.belnelia.doctorstudio.http.Urls;
import com.belnelia.doctorstudio.utils.PreferenceUtils;
import com.belnelia.im.DemoHelper;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the object graphs. The data-source components are built for one server address; the
 * developer page switches the address through initializeInjector.
 */
public class App extends Application implements HasDataSourceComponent {

    /**
     * Set in onCreate; it is null until the Application has been created.
     */
    private static App sApp;
    /**
     * The address the current components were built with, updated each time initializeInjector
     * runs.
     */
    private static String sCurrentUrl;

    /**
     * Filled and emptied by ActivityTracker. The same list object is handed to
     * ActivityControlModule on every rebuild.
     */
    private final List<Activity> mActivityList = new ArrayList<>();
    private AppModule mAppModule;
    private AppComponent mAppComponent;
    private DoctorSourceComponent mDoctorSourceComponent;
    private PatientSourceComponent mPatientSourceComponent;
    private ProfileSourceComponent mProfileSourceComponent;
    private RecipeSourceComponent mRecipeSourceComponent;

    public static App getApp() {
        return sApp;
    }

    public static String currentUrl() {
        return sCurrentUrl;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, so getApp works for code that runs during the rest of
        // onCreate.
        sApp = this;
        Realm.init(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // Reads the stored developer address, passing Urls.BASE_URL as the fallback value.
        initializeInjector(PreferenceUtils.getString(this, Constant.DEVELOP_ADDRESS, Urls.BASE_URL));
    }

    /**
     * Rebuilds every data-source component against baseUrl; screens built afterwards talk to it.
     */
    public void initializeInjector(String baseUrl) {
        sCurrentUrl = baseUrl;
        // The AppModule is created once and reused on every rebuild, so all components, old and
        // new, are built from the same module instance.
        if (mAppModule == null) {
            mAppModule = new AppModule(this);
        }
        mAppComponent = DaggerAppComponent.builder().appModule(mAppModule).build();
        // Kept in a local variable because the same module instance also feeds the
        // activity-control component below, which ties DemoHelper to the same address as the
        // doctor data source.
        DoctorSourceModule doctorSourceModule = new DoctorSourceModule(baseUrl);
        mDoctorSourceComponent = DaggerDoctorSourceComponent.builder()
                .doctorSourceModule(doctorSourceModule).appModule(mAppModule).build();
        mPatientSourceComponent = DaggerPatientSourceComponent.builder()
                .patientSourceModule(new PatientSourceModule(baseUrl)).appModule(mAppModule).build();
        mProfileSourceComponent = DaggerProfileSourceComponent.builder()
                .profileSourceModule(new ProfileSourceModule(baseUrl)).appModule(mAppModule).build();
        mRecipeSourceComponent = DaggerRecipeSourceComponent.builder()
                .recipeSourceModule(new RecipeSourceModule(baseUrl)).appModule(mAppModule).build();
        // This component is built only to inject DemoHelper. Running it again on each rebuild
        // re-injects the singleton from the module built for the new address and hands it the
        // tracked activity list.
        DaggerActivityControlComponent.builder()
                .appModule(mAppModule)
                .activityControlModule(new ActivityControlModule(mActivityList))
                .doctorSourceModule(doctorSourceModule)
                .build()
                .inject(DemoHelper.getInstance());
    }

    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    @Override
    public DoctorSourceComponent getDoctorSourceComponent() {
        return mDoctorSourceComponent;
    }

    @Override
    public PatientSourceComponent getPatientSourceComponent() {
        return mPatientSourceComponent;
    }

    @Override
    public ProfileSourceComponent getProfileSourceComponent() {
        return mProfileSourceComponent;
    }

    @Override
    public RecipeSourceComponent getRecipeSourceComponent() {
        return mRecipeSourceComponent;
    }

    /**
     * Keeps the list of open activities that DemoHelper finishes on a forced sign-out.
     */
    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Activities are added when created and removed when destroyed, so the list holds
            // those still between the two callbacks. The other callbacks are left empty.
            mActivityList.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActivityList.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
