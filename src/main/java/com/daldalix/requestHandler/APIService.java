/*
 * Declares the account server calls as a Retrofit interface whose methods each emit the raw
 * response body as a String through an RxJava2 Observable. Every method takes its URL through
 * @Url, so the caller picks the endpoint per call and relative URLs resolve against the base URL
 * set in create. POST methods send form-encoded fields under the names in their @Field
 * annotations; GET methods carry any parameters inside the URL itself.
 */
package com.daldalix.requestHandler;

import android.content.Context;

import com.daldalix.R;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface APIService {

    // The one client for every call, at the account server that R.string.api_url names.
    static APIService create(Context context) {
        // Retrofit requires the base URL to end with "/", so the api_url string resource must keep
        // its trailing slash; a new Retrofit instance is built on each call to create.
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_url))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APIService.class);
    }

    @GET
    Observable<String> getCUrl(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<String> signUp(@Url String url, @Field("username") String username,
                              @Field("password") String password, @Field("timezone") String timezone);

    @FormUrlEncoded
    @POST
    Observable<String> login(@Url String url, @Field("username") String username,
                             @Field("pass") String password, @Field("udid") String udid, @Field("rId")
                             String registrationId, @Field("rLevel") String rLevel);

    @FormUrlEncoded
    @POST
    Observable<String> newsLetter(@Url String url, @Field("username") String username,
                                  @Field("u_email") String userEmail, @Field("u_mobile") String userMobile,
                                  @Field("u_remarks") String userRemarks);

    @FormUrlEncoded
    @POST
    Observable<String> reset(@Url String url, @Field("username") String username,
                              @Field("pass") String newPassword);

    @FormUrlEncoded
    @POST
    Observable<String> payment_ssl(@Url String url, @Field("username") String username,
                             @Field("tran_id") String tran_id, @Field("price") String price);

    /**
     * Sends the login together with a signature and the original JSON text, each as a separate
     * form field.
     */
    @FormUrlEncoded
    @POST
    Observable<String> payment(@Url String url, @Field("login") String login,
                               @Field("signature") String signature, @Field("originalJson") String jsonData);

    @GET
    Observable<String> forgot_pass(@Url String url);
}
