/*
 * Exercises ResponseObserver end to end. Real login and doctor-info calls go through the app's
 * data-source components to the stub server, and a Recorder subclass captures which of the
 * observer's success, failure and finish callbacks fired. The first test checks that the cookie
 * saved at login lets the next call through. The second checks that an unauthorised answer raises
 * the sign-in screen. The third feeds envelopes straight in with Observable.just to reach the
 * failure and 401 branches with no network at all.
 */
package com.belnelia.doctorstudio.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnelia.doctorstudio.AppTestBase;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.model.wrapper.request.LoginBody;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.DocInfoResponse;
import com.belnelia.doctorstudio.model.wrapper.response.LoginResponse;
import com.belnelia.doctorstudio.security.MD5Encrypt;
import com.belnelia.doctorstudio.ui.entry.LoginActivity;
import com.belnelia.doctorstudio.utils.PreferenceUtils;

import org.junit.Test;

import rx.Observable;

/** ResponseObserver's paths and the session cookie, through the app's own data sources. */
public class ResponseObserverTest extends AppTestBase {

    /** Records what a ResponseObserver hands on. */
    private static class Recorder<T> extends ResponseObserver<T> {
        /**
         * Stays null when the call failed, which is what lets fetchDoctor return null instead of
         * throwing.
         */
        T mResult;
        Throwable mFailure;
        /**
         * Set only by onFinish. The data-source tests wait on this flag before reading mResult or
         * mFailure, because those calls answer asynchronously.
         */
        boolean mFinished;

        @Override
        public void onSuccess(T response) {
            mResult = response;
        }

        @Override
        public void onFailure(Throwable e) {
            mFailure = e;
        }

        @Override
        public void onFinish() {
            mFinished = true;
        }
    }

    private DocInfoResponse.DoctorInfo fetchDoctor(String id) {
        Recorder<DocInfoResponse> doctor = new Recorder<>();
        mApp.getDoctorSourceComponent().doctorDataSource().getDoctorInfo(id).subscribe(doctor);
        waitUntil("the doctor's info", () -> doctor.mFinished);
        // A failed fetch yields null here, so the unauthorised test can assert on it directly.
        return doctor.mResult == null ? null : doctor.mResult.Data;
    }

    @Test
    public void loginCookieIsKeptAndSentSoLaterCallsSucceed() {
        Recorder<LoginResponse> login = new Recorder<>();
        mApp.getProfileSourceComponent().profileDataSource()
                .loginAndGetToken(new LoginBody("doctor01", MD5Encrypt.encryptMD5("123456")))
                .subscribe(login);
        waitUntil("the login", () -> login.mFinished);
        // A stored cookie is the precondition for the fetch below; with "" as the default, the
        // check fails if login saved nothing.
        assertFalse(PreferenceUtils.getString(mApp, Constant.COOKIE, "").isEmpty());

        // Uses the user id from the login answer, so this succeeds only if the saved cookie goes
        // out with the second request.
        assertEquals("张明", fetchDoctor(login.mResult.Data.UserId).DocName);
    }

    @Test
    public void unauthorisedAnswerAsksForANewSignIn() {
        // No login runs in this test, so the fetch carries no session and the server refuses it.
        assertNull(fetchDoctor("6f1d2c3b-8a4e-4f10-9b2a-0c1d2e3f4a01"));
        waitForToast("登录失效,请重新登录");
        nextIntent(LoginActivity.class);
    }

    @Test
    public void failedEnvelopeIsReportedOrAsksForSignInWhenItSays401() {
        BaseResponse failed = new BaseResponse();
        failed.ErrorMsg = "余额不足";
        Recorder<BaseResponse> recorder = new Recorder<>();
        // Observable.just emits synchronously on subscribe, so the recorder can be read straight
        // away with no waiting.
        Observable.just(failed).subscribe(recorder);
        // A BaseResponse carrying an ErrorMsg counts as a failed envelope and is reported as a
        // ServerException with that message.
        assertTrue(recorder.mFailure instanceof ServerException);
        assertEquals("余额不足", recorder.mFailure.getMessage());
        assertNull(recorder.mResult);
        waitForToast("余额不足");

        BaseResponse expired = new BaseResponse();
        expired.ErrorMsg = "401";
        Recorder<BaseResponse> second = new Recorder<>();
        Observable.just(expired).subscribe(second);
        // An ErrorMsg of "401" takes the sign-in path instead of onFailure, so no failure is
        // recorded.
        assertNull(second.mFailure);
        nextIntent(LoginActivity.class);
    }
}
