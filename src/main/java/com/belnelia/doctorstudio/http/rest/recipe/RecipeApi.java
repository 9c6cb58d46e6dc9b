package com.belnelia.doctorstudio.http.rest.recipe;

import com.belnelia.doctorstudio.model.entities.SendPrescriptionBody;
import com.belnelia.doctorstudio.model.wrapper.request.AddRecipeBody;
import com.belnelia.doctorstudio.model.wrapper.request.GiveRecipeBody;
import com.belnelia.doctorstudio.model.wrapper.request.SendRecipeBody;
import com.belnelia.doctorstudio.model.wrapper.response.ConsultRecipeResponse;
import com.belnelia.doctorstudio.model.wrapper.response.QueryRecipeResponse;
import com.belnelia.doctorstudio.model.wrapper.response.RecipeListResponse;
import com.belnelia.doctorstudio.model.wrapper.response.RecipeResponse;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 处方api
 */

public interface RecipeApi {

    /**
     * 加处方
     */
    @POST("/API/PrescriptionModel")
    Observable<StringResponse> addRecipe(@Body AddRecipeBody addRecipeBody);

    /**
     * 删除处方
     */
    @GET("/API/PrescriptionModel/Delete")
    Observable<StringResponse> deleteRecipe(@Query("id") String id);

    /**
     * 获取处方列表
     */
    @GET("/API/PrescriptionModel")
    Observable<RecipeListResponse> getRecipes(@Query("id") String id, @Query("type") int type);

    /**
     * 获取处方
     */
    @GET("/API/PrescriptionModel")
    Observable<RecipeResponse> getRecipe(@Query("id") String id);

    /**
     * 查询药单信息
     *
     * @param type 药品类型
     */
    @GET("/Common/GetCurrentUnitPriceByDrugName")
    Observable<QueryRecipeResponse> queryRecipe(@Query("drugName") String drugName, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("type") int type);

    /**
     * 保存处方
     */
    @POST("/API/RecipeFiles/SendRecipe")
    Observable<StringResponse> sendRecipe(@Body SendRecipeBody sendRecipeBody);

    /**
     * 保存处方
     */
    @POST("/API/RecipeFiles/SendRecipe")
    Observable<StringResponse> sendPrescription(@Body SendPrescriptionBody sendPrescriptionBody);

    /**
     * 开出处方
     */
    @POST("/API/RecipeFiles")
    Observable<StringResponse> giveRecipe(@Body GiveRecipeBody giveRecipeBody);

    /**
     * 获取处方列表
     */
    @GET("/API/RecipeFiles")
    Observable<ConsultRecipeResponse> fetchGivedRecipe(@Query("userId") String userId);

}
