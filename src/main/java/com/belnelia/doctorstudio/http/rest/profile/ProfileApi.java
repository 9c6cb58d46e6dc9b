/*
 * Declares the account endpoints (phone existence check, verification codes, register, login,
 * portrait upload, update check, post-registration details and password reset) as a Retrofit
 * interface. Each call returns an RxJava Observable. Phone and code values go as query keys, and
 * structured data goes as request bodies.
 */
package com.belnelia.doctorstudio.http.rest.profile;

import com.belnelia.doctorstudio.model.wrapper.request.ImplDocInfoBody;
import com.belnelia.doctorstudio.model.wrapper.request.LoginBody;
import com.belnelia.doctorstudio.model.wrapper.request.RegisterBody;
import com.belnelia.doctorstudio.model.wrapper.request.ResetPwdBody;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.IntResponse;
import com.belnelia.doctorstudio.model.wrapper.response.IsExistsPhoneResponse;
import com.belnelia.doctorstudio.model.wrapper.response.LoginResponse;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.model.wrapper.response.UpdateResponse;
import com.belnelia.doctorstudio.model.wrapper.response.UploadPortraitResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * ProfileRepository extends this interface, so changes here reach that type too.
 */
public interface ProfileApi {
    @GET("/User/CheckUserExists")
    Observable<IsExistsPhoneResponse> getIsExists(@Query("phone") String phone);

    @GET("/HPN/sendVerCode")
    Observable<IntResponse> getVerifyCode(@Query("phone") String phone);

    /**
     * Sends both the phone and the code as query keys on a GET.
     */
    @GET("/HPN/sendForgetVerCode")
    Observable<BaseResponse> getForgetVerifyCode(@Query("phone") String phone, @Query("vercode") String vercode);

    @POST("/User/UserRegister")
    Observable<StringResponse> register(@Body RegisterBody body);

    /**
     * Posts the credentials body, and the reply type is LoginResponse.
     */
    @POST("/User/UserLogin")
    Observable<LoginResponse> loginAndGetToken(@Body LoginBody body);

    /**
     * The quotes inside the part name add a filename of image.png to the part's
     * Content-Disposition header, so the server sees it as a file upload. userId goes as a second
     * part.
     */
    @Multipart
    @POST("/User/SaveUserImage")
    Observable<UploadPortraitResponse> uploadPortrait(@Part("file\"; filename=\"image.png\"") RequestBody file,
                                                      @Part("userId") String userId);

    /**
     * sysCode is an int, so it is always sent and can never be left out.
     */
    @GET("/Common/CheckUpdate")
    Observable<UpdateResponse> checkUpdate(@Query("sysCode") int sysCode);

    @POST("/User/SaveSupDoctor")
    Observable<StringResponse> implementDocInfoAfterRegister(@Body ImplDocInfoBody body);

    @POST("/User/AppUserResetPwd")
    Observable<StringResponse> resetPassword(@Body ResetPwdBody body);

}
