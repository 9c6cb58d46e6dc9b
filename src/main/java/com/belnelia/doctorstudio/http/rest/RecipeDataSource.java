/*
 * Builds one OkHttp client and one Retrofit proxy for the recipe endpoints in the constructor,
 * then serves the RecipeRepository calls through that proxy. Each repository method forwards its
 * arguments to the matching RecipeApi call. It then sets threads on the resulting Observable so
 * the request runs on an RxJava IO thread and results arrive on the Android main thread. The only
 * state is the proxy, created once per instance. Nothing is sent until a caller subscribes, and
 * each subscription issues a fresh HTTP request.
 */
package com.belnelia.doctorstudio.http.rest;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.rest.interceptors.CookiesInterceptor;
import com.belnelia.doctorstudio.http.rest.interceptors.HttpLoggerInterceptor;
import com.belnelia.doctorstudio.http.rest.interceptors.MyLogger;
import com.belnelia.doctorstudio.http.rest.interceptors.PlatformInterceptor;
import com.belnelia.doctorstudio.http.rest.recipe.RecipeApi;
import com.belnelia.doctorstudio.http.rest.recipe.RecipeRepository;
import com.belnelia.doctorstudio.model.entities.SendPrescriptionBody;
import com.belnelia.doctorstudio.model.wrapper.request.AddRecipeBody;
import com.belnelia.doctorstudio.model.wrapper.request.GiveRecipeBody;
import com.belnelia.doctorstudio.model.wrapper.request.SendRecipeBody;
import com.belnelia.doctorstudio.model.wrapper.response.ConsultRecipeResponse;
import com.belnelia.doctorstudio.model.wrapper.response.QueryRecipeResponse;
import com.belnelia.doctorstudio.model.wrapper.response.RecipeListResponse;
import com.belnelia.doctorstudio.model.wrapper.response.RecipeResponse;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class RecipeDataSource implements RecipeRepository {

    private RecipeApi mRecipeApi;

    /**
     * Puts a CookiesInterceptor bound to the application context in the cookie slot; the other
     * constructor lets a caller supply a different interceptor for that slot.
     */
    public RecipeDataSource(String baseUrl) {
        this(new CookiesInterceptor(App.getApp()), baseUrl);
    }

    public RecipeDataSource(Interceptor cookiesInterceptor, String baseUrl) {
        // The hostname verifier is built from every configured base URL, not only the baseUrl
        // passed in, so one verifier serves each host listed in the resource array.
        String[] baseUrls = App.getApp().getResources().getStringArray(R.array.base_url);
        HostnameVerifier mHostnameVerifier = HttpsFactory.getHostnameVerifier(baseUrls);
        HttpLoggerInterceptor httpLoggingInterceptor = new HttpLoggerInterceptor(new MyLogger());
        // OkHttp runs application interceptors in the order they were added, so the platform
        // interceptor sees the request first, the cookie interceptor second, and the logger last,
        // after both have changed it. Only the connect timeout is set, to 20000 ms (20 seconds);
        // read and write timeouts keep the builder's defaults.
        OkHttpClient httpClient = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .addInterceptor(new PlatformInterceptor(App.getApp()))
                .addInterceptor(cookiesInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .sslSocketFactory(CertUtil.getSocketFactory())
                .hostnameVerifier(mHostnameVerifier).build();
        // Retrofit rejects a baseUrl it cannot parse, so the constructor fails on one. Response
        // JSON is parsed with the Gson instance from GsonTool.
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonTool.getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient).build();

        mRecipeApi = mRetrofit.create(RecipeApi.class);
    }

    /**
     * Returns the raw proxy, whose Observables carry no scheduler settings, so code subscribing to
     * it directly chooses its own threads.
     */
    @Override
    public RecipeApi getApi() {
        return mRecipeApi;
    }

    @Override
    public Observable<RecipeListResponse> getRecipes(@Query("id") String id, @Query("type") int type) {
        // The plain RxJava call adapter executes the request on the subscribing thread, which is
        // why subscribeOn moves it to the IO pool. observeOn then delivers onNext and onError on
        // the main thread, so subscribers may update views. Every method below follows the same
        // pattern.
        return mRecipeApi.getRecipes(id, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RecipeResponse> getRecipe(@Query("id") String id) {
        return mRecipeApi.getRecipe(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<StringResponse> addRecipe(@Body AddRecipeBody body) {
        return mRecipeApi.addRecipe(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<StringResponse> sendRecipe(@Body SendRecipeBody sendRecipeBody) {
        return mRecipeApi.sendRecipe(sendRecipeBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<StringResponse> giveRecipe(@Body GiveRecipeBody body) {
        return mRecipeApi.giveRecipe(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<QueryRecipeResponse> queryRecipe(@Query("drugName") String drugName, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, int type) {
        // currentPage and pageSize are forwarded as given; no range is checked here, so zero or
        // negative values reach the server unchanged.
        return mRecipeApi.queryRecipe(drugName, currentPage, pageSize, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<StringResponse> deleteRecipe(@Query("id") String id) {
        return mRecipeApi.deleteRecipe(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<StringResponse> sendPrescription(@Body SendPrescriptionBody body) {
        return mRecipeApi.sendPrescription(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ConsultRecipeResponse> fetchGivedRecipe(@Query("userId") String userId) {
        return mRecipeApi.fetchGivedRecipe(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
