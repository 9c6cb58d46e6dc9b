/*
 * Picks the first screen. If the area database is not marked as loaded it starts
 * SplashLoadService, then takes one of three routes; the first-run mark is set before the guide
 * opens, so the guide shows once. Only the login route waits on the network: the observer keeps
 * the update check's data and hands it to LoginActivity in onFinish, as null if onSuccess never
 * ran.
 */
package com.belnelia.doctorstudio.ui.entry;

import android.content.Intent;
import android.os.Bundle;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.ProfileDataSource;
import com.belnelia.doctorstudio.model.wrapper.response.UpdateResponse;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.service.SplashLoadService;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.home.HomeActivity;

import javax.inject.Inject;

/**
 * Launcher: loads the area database once, then opens the guide on the first run, the home screen
 * when signed in, or login with the result of the update check.
 */
public class SplashActivity extends BaseActivity {

    @Inject ProfileDataSource mSource;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must come before the else branch below, which uses mSource.
        App.getApp().getProfileSourceComponent().inject(this);
        if (!InfoProvider.isHasLoadDatabase(this)) {
            // Routing does not wait for the service; the database is loaded while the next screen
            // is already opening.
            startService(new Intent(this, SplashLoadService.class));
        }
        if (InfoProvider.isFirstEntry(this)) {
            InfoProvider.markEntered(this);
            mNavigator.navigateTo(this, GuideActivity.class);
            // finish removes the splash from the back stack, so going back does not return to it;
            // the same holds for the other routes.
            finish();
        } else if (InfoProvider.getHasLogin(this)) {
            mNavigator.navigateTo(this, HomeActivity.class);
            finish();
        } else {
            mSource.checkUpdate(Constant.TYPE_TUMOR_DOCTOR).subscribe(new ResponseObserver<UpdateResponse>() {
                // Lives in the observer to carry the data from onSuccess to onFinish, where the
                // navigation happens.
                private UpdateResponse.UpdateData mUpdate;

                @Override
                public void onSuccess(UpdateResponse response) {
                    mUpdate = response.Data;
                }

                @Override
                public void onFinish() {
                    toLogin(mUpdate);
                }
            });
        }
    }

    private void toLogin(UpdateResponse.UpdateData update) {
        Intent intent = new Intent(this, LoginActivity.class);
        // update may be null, and the extra is then put as null.
        intent.putExtra("DATA", update);
        mNavigator.navigateTo(this, intent);
        finish();
    }
}
