/*
 * Declares a multipart portrait upload to the same path as ProfileApi.uploadPortrait. The quoted
 * part name adds a filename of image.png so the body is sent as a file, and userId goes as a
 * separate part.
 */
package com.belnelia.doctorstudio.http.rest.profile;

import com.belnelia.doctorstudio.model.wrapper.response.UploadPortraitResponse;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface UploadApi {
    /**
     * 上传头像
     */
    @Multipart
    @POST("/User/SaveUserImage")
    Observable<UploadPortraitResponse> uploadPortrait(@Part("file\"; filename=\"image.png\"")
                                                              RequestBody file,
                                           @Part("userId") String userId);


}
