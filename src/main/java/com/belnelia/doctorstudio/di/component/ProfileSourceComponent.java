/*
 * Declares the component for the splash, login and password-recovery screens, combining
 * ProfileSourceModule and AppModule; DaggerProfileSourceComponent implements it.
 */
package com.belnelia.doctorstudio.di.component;

import com.belnelia.doctorstudio.di.module.AppModule;
import com.belnelia.doctorstudio.di.module.ProfileSourceModule;
import com.belnelia.doctorstudio.http.rest.ProfileDataSource;
import com.belnelia.doctorstudio.ui.entry.FindPwdActivity;
import com.belnelia.doctorstudio.ui.entry.LoginActivity;
import com.belnelia.doctorstudio.ui.entry.SplashActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ProfileSourceModule.class, AppModule.class})
public interface ProfileSourceComponent {

    ProfileDataSource profileDataSource();

    void inject(SplashActivity activity);

    void inject(LoginActivity activity);

    void inject(FindPwdActivity activity);
}
