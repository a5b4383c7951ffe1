/*
 * Retrofit service in which every method sends a POST to a path under "Api/", resolved against the
 * base URL of the client that creates it. Each method takes a request body the caller has already
 * built and returns the raw response body, so the caller does the form encoding and the JSON
 * parsing.
 */
package com.mirolix.sabjilelo.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APIInterface {
    @POST("Api/login")
    Call<ResponseBody> loginUser(@Body RequestBody requestBody);

    @POST("Api/signUp")
    Call<ResponseBody> signUser(@Body RequestBody requestBody);

    @POST("Api/getSettigs")
    Call<ResponseBody> getPayment(@Body RequestBody requestBody);

    @POST("Api/makeOrder")
    Call<ResponseBody> order(@Body RequestBody requestBody);

    @POST("Api/myOrders")
    Call<ResponseBody> getMyOrders(@Body RequestBody requestBody);

    @POST("Api/orderDetails")
    Call<ResponseBody> getMyOrdersItem(@Body RequestBody requestBody);

    /**
     * RetrofitServerManager calls this one endpoint twice: once for the product list and once for
     * the category list, reading different parts of the same reply.
     */
    @POST("Api/home")
    Call<ResponseBody> getHomeData(@Body RequestBody requestBody);
    @POST("Api/shopBySearch")
    Call<ResponseBody> getSearchData(@Body RequestBody requestBody);
    @POST("Api/forgotPassword")
    Call<ResponseBody> forgotUser(@Body RequestBody requestBody);
    @POST("Api/orderCancel")
    Call<ResponseBody> getCancelOrder(@Body RequestBody requestBody);
}
