/*
 * Sends the app's REST requests through APIInterface and turns the JSON replies into callback
 * results. Each method builds a multipart form, usually adding api_key to its own fields, then
 * enqueues the call asynchronously. The reply is read with org.json and, for lists, Gson; most
 * replies carry "status" (1 means success), "error", "message" and "output". Some results are
 * stored instead of returned: login saves the profile, the fee is saved as a charge and categories
 * are saved as raw JSON. Later calls read the user id from that stored profile. Any parsing
 * exception becomes a failure result: a "Server error" string, false, null or an empty list,
 * depending on the method.
 */
package com.mirolix.sabjilelo.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirolix.sabjilelo.model.HistoryOrderList;
import com.mirolix.sabjilelo.service.model.HomePageData;
import com.mirolix.sabjilelo.service.model.LoginProfile;
import com.mirolix.sabjilelo.service.model.OrderItemDetail;
import com.mirolix.sabjilelo.sharedpreff.HomePageCategory;
import com.mirolix.sabjilelo.sharedpreff.ProductCharargeSave;
import com.mirolix.sabjilelo.sharedpreff.SaveProfileInformation;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class RetrofitServerManager {
    /**
     * Sent as the api_key form field in each request this class builds itself; Order does not add
     * it.
     */
    String API_KEY="YOUR_API_KEY";
    String agentId;
    String apiKey;
    Context context;
    public RetrofitServerManager(Context context) {
        this.context=context;
    }

    /**
     * On status 1, the raw "output" JSON replaces the stored profile and the callback gets (true,
     * "OK"); otherwise it gets false with the server's "error" text.
     */
    public void loginUser(String mobile,String password,ICallbackLogin iCallbackLogin){
        APIClient apiClient=new APIClient(context);
        APIInterface apiInterface= APIClient.getClient().create(APIInterface.class);


        RequestBody requestBody=new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("api_key",API_KEY)
                .addFormDataPart("mobile",mobile)
                .addFormDataPart("password",password)
                .build();


        Call<ResponseBody> call = apiInterface.loginUser(requestBody);


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    // Retrofit returns a null body for a non-2xx HTTP status, so such replies
                    // throw here and are reported as "Server error"; string() reads the body once.
                    JSONObject jsonObject=new JSONObject(response.body().string());
                    // "output" is read before status is checked, so a reply without "output"
                    // throws and is reported as "Server error".
                    String data=jsonObject.getString("output");
                    int status=jsonObject.getInt("status");
                    if (status==1){
                        LoginProfile loginProfile=new Gson().fromJson(data,LoginProfile.class);
                        SaveProfileInformation saveProfileInformation=new SaveProfileInformation(context);
                        // The old profile is cleared before the new one is saved, so only the
                        // latest login stays stored.
                        saveProfileInformation.clearData();
                        saveProfileInformation.saveData(data);
                        iCallbackLogin.callback(true,"OK");
                    }else {
                        // A failed login reply must carry "error"; without it, getString throws
                        // and the caller sees "Server error".
                        String error=jsonObject.getString("error");
                        iCallbackLogin.callback(false,error);
                    }
                }catch (Exception e) {
                    iCallbackLogin.callback(false,"Server error");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                iCallbackLogin.callback(false,"Server error");
            }
        });

    }

    /**
     * Asks the server for a password reset for a mobile number; nothing is stored locally.
     */
    public void  forgotUser(String mobile,ICallbackForgot iCallbackForgot){
        APIClient apiClient=new APIClient(context);
        APIInterface apiInterface= APIClient.getClient().create(APIInterface.class);


        RequestBody requestBody=new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("api_key",API_KEY)
                .addFormDataPart("mobile",mobile)
                .build();
        Call<ResponseBody> call = apiInterface.forgotUser(requestBody);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject=new JSONObject(response.body().string());
                    String data=jsonObject.getString("output");
                    int status=jsonObject.getInt("status");
                   // Success here means only that "output", "status" and "message" were all
                   // present; the status value is not checked, so for example a reply with status
                   // 0 and a message still comes back as true with that message.
                   String message=jsonObject.getString("message");
                            iCallbackForgot.callback(true,message);
                }catch (Exception e) {
                    iCallbackForgot.callback(false,"Server error");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                iCallbackForgot.callback(false,"Server error");
            }
        });

    }

    /**
     * Sends the sign-up form, including the referral code; nothing is stored, and the callback
     * reports only the status.
     */
    public void signupUser(String mobile,String password,String name,String  refCode,ICallbackLogin iCallbackLogin){
        APIClient apiClient=new APIClient(context);
        APIInterface apiInterface= APIClient.getClient().create(APIInterface.class);


        RequestBody requestBody=new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("mobile",mobile)
                .addFormDataPart("password",password)
                .addFormDataPart("name",name)
                .addFormDataPart("api_key",API_KEY)
                .addFormDataPart("ref_code",refCode)
                .build();


        Call<ResponseBody> call = apiInterface.signUser(requestBody);


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject=new JSONObject(response.body().string());
                    int status=jsonObject.getInt("status");
                    // "error" is read before status is checked, so a reply without "error" is
                    // reported as "Server error" even when status is 1.
                    String error=jsonObject.getString("error");
                    if (status==1){
                        iCallbackLogin.callback(true,"OK");
                    }else {
                        iCallbackLogin.callback(false,error);
                    }
                }catch (Exception e) {
                    iCallbackLogin.callback(false,"Server error");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                iCallbackLogin.callback(false,"Server error");
            }
        });

    }

    /**
     * Fetches the basic delivery fee with a fixed user_id of "5" and falls back to 30 on any
     * failure. Example: output {"delivery_basic":40} gives callback(true, "OK", 40), then
     * addCharge(40, 40) stores 40 as both charges.
     */
    public void getDelfee(ICallbackFee iCallbackFee){


        APIClient apiClient=new APIClient(context);
        APIInterface apiInterface= APIClient.getClient().create(APIInterface.class);


        RequestBody requestBody=new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id","5")
                .addFormDataPart("api_key",API_KEY)
                .build();


        Call<ResponseBody> call = apiInterface.getPayment(requestBody);


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject=new JSONObject(response.body().string());
                    int status=jsonObject.getInt("status");
                    String error=jsonObject.getString("error");
                    if (status==1){
                        JSONObject data=jsonObject.getJSONObject("output");
                        int fee=data.getInt("delivery_basic");
                        // The callback runs before the charge is stored, so code inside it that
                        // reads ProductCharargeSave may still see the old values.
                        iCallbackFee.callback(true,"OK",fee);

                        ProductCharargeSave productCharargeSave=new ProductCharargeSave(context);
                        productCharargeSave.addCharge(fee,fee);
                    }else {
                        // 30 is the fee passed with every failure, whether from the status, a
                        // parse error or the network.
                        iCallbackFee.callback(false,error,30);
                    }
                }catch (Exception e) {
                    iCallbackFee.callback(false,"Server error",30);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                iCallbackFee.callback(false,"Server error",30);
            }
        });

    }

    /**
     * Adds no fields of its own, so the caller's body must already carry api_key and every order
     * field; success requires status 1, and "error" must be present in every reply.
     */
    public void Order(RequestBody requestBody,ICallbackLogin iCallbackLogin){


        APIClient apiClient=new APIClient(context);
        APIInterface apiInterface= APIClient.getClient().create(APIInterface.class);


        Call<ResponseBody> call = apiInterface.order(requestBody);


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject=new JSONObject(response.body().string());
                    int status=jsonObject.getInt("status");
                    String error=jsonObject.getString("error");
                    if (status==1){
                        iCallbackLogin.callback(true,"OK");
                    }else {
                        iCallbackLogin.callback(false,error);
                    }
                }catch (Exception e) {
                    iCallbackLogin.callback(false,"Server error");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                iCallbackLogin.callback(false,"Server error");
            }
        });

    }

    /**
     * Loads order history for the stored profile's user id; "output" is parsed as a JSON array,
     * and status is not checked.
     */
    public void getMyOrderData(ICallbackHistoryPage iCallbackHistoryPage){
        APIClient apiClient=new APIClient(context);
        APIInterface apiInterface= APIClient.getClient().create(APIInterface.class);

        SaveProfileInformation saveProfileInformation=new SaveProfileInformation(context);

        RequestBody requestBody=new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("api_key",API_KEY)
                .addFormDataPart("user_id",""+saveProfileInformation.getUserProfile().getId())
                .build();


        Call<ResponseBody> call = apiInterface.getMyOrders(requestBody);


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject=new JSONObject(response.body().string());
                    String outputData=jsonObject.getString("output");
                    // An empty array gives an empty list; a missing "output" or a value Gson
                    // cannot map throws, and the caller gets null.
                    List<HistoryOrderList.History> historyList= new Gson().fromJson(outputData, new TypeToken<List<HistoryOrderList.History>>() {}.getType());
                    Log.d("responce",response.body().toString());
                    iCallbackHistoryPage.callback(historyList);
                }catch (Exception e) {
                    Log.d("gat",e.toString());
                    // Null signals failure here, so callers must check for it before use.
                    iCallbackHistoryPage.callback(null);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                iCallbackHistoryPage.callback(null);
            }
        });
    }

    /**
     * Reads the product array at output.product_data.product and passes on only the products that
     * have at least one price. Any error, including a product whose price list is null, turns the
     * whole result into null.
     */
    public void getHomePageData(ICallbackHomePage iCallbackHomePage){
        APIClient apiClient=new APIClient(context);
        APIInterface apiInterface= APIClient.getClient().create(APIInterface.class);
        RequestBody requestBody=new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("api_key",API_KEY)
                .build();


        Call<ResponseBody> call = apiInterface.getHomeData(requestBody);


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject=new JSONObject(response.body().string());
                    JSONObject output=jsonObject.getJSONObject("output");
                    String outputData=output.getJSONObject("product_data").getString("product");
                    List<HomePageData> productArrayListData= new Gson().fromJson(outputData, new TypeToken<List<HomePageData>>() {}.getType());
                    Log.d("responce",productArrayListData.toString());

                    // keep only products that have at least one price
                    List<HomePageData> list=new ArrayList<>();
                    for (HomePageData h:productArrayListData){
                        // Example: three products whose price lists have sizes 2, 0 and 1 give a
                        // list of two, with the second product dropped.
                        if (h.getPriceList().size()>0){
                            list.add(h);
                        }
                    }
                    iCallbackHomePage.callback(list);
                }catch (Exception e) {
                    Log.d("gat",e.toString());
                    iCallbackHomePage.callback(null);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                iCallbackHomePage.callback(null);
            }
        });
    }

    /**
     * Searches with a fixed user_id of "7"; products sit at output.product here, not under
     * product_data as on the home page, and the same filter on empty price lists applies.
     */
    public void getSearchData(String search,ICallbackSearchPage iCallbackSearchPage){
        APIClient apiClient=new APIClient(context);
        APIInterface apiInterface= APIClient.getClient().create(APIInterface.class);
        RequestBody requestBody=new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("api_key",API_KEY)
                .addFormDataPart("search",search)
                .addFormDataPart("user_id","7")
                .build();


        Call<ResponseBody> call = apiInterface.getSearchData(requestBody);


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Declared outside the try so the catch can deliver it: a parse failure gives an
                // empty list, and a failure inside the loop gives the products added so far. This
                // method's callback always gets a list, never null.
                List<HomePageData> list=new ArrayList<>();
                try {
                    JSONObject jsonObject=new JSONObject(response.body().string());
                    JSONObject output=jsonObject.getJSONObject("output");
                    String outputData=output.getString("product");
                    List<HomePageData> productArrayListData= new Gson().fromJson(outputData, new TypeToken<List<HomePageData>>() {}.getType());
                    Log.d("responce",productArrayListData.toString());
                     for (HomePageData h:productArrayListData){
                        if (h.getPriceList().size()>0){
                            list.add(h);
                        }
                    }
                    iCallbackSearchPage.callback(list);
                }catch (Exception e) {
                    Log.d("gat",e.toString());
                    iCallbackSearchPage.callback(list);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                iCallbackSearchPage.callback(new ArrayList<HomePageData>());
            }
        });
    }

    /**
     * Calls the home endpoint again but keeps only output.category, stored as a raw JSON string
     * through HomePageCategory; the callback reports only whether it was stored, so callers read
     * the categories from storage.
     */
    public void getHomeCategory(ICallbackCategoryPage iCallbackCategoryPage){
        APIClient apiClient=new APIClient(context);
        APIInterface apiInterface= APIClient.getClient().create(APIInterface.class);
        RequestBody requestBody=new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("api_key",API_KEY)
                .build();


        Call<ResponseBody> call = apiInterface.getHomeData(requestBody);


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject=new JSONObject(response.body().string());
                    JSONObject output=jsonObject.getJSONObject("output");
                    String outputData=output.getString("category");
                    new HomePageCategory(context).saveData(outputData);
                    iCallbackCategoryPage.callback(true);
                }catch (Exception e) {
                    Log.d("gat",e.toString());
                    iCallbackCategoryPage.callback(false);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                iCallbackCategoryPage.callback(false);
            }
        });
    }

    /**
     * Cancels an order for the stored profile's user id. Both branches pass the server's
     * "message", and "error" and "message" must both be present or the result is (false, "server
     * error").
     */
    public void getOderCancel(String orderId,ICallbackOrderCancle iCallbackOrderCancle){
        SaveProfileInformation saveProfileInformation=new SaveProfileInformation(context);
        APIClient apiClient=new APIClient(context);
        APIInterface apiInterface= APIClient.getClient().create(APIInterface.class);
        RequestBody requestBody=new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("api_key",API_KEY)
                .addFormDataPart("order_id",orderId)
                .addFormDataPart("user_id",""+saveProfileInformation.getUserProfile().getId())
                .build();


        Call<ResponseBody> call = apiInterface.getCancelOrder(requestBody);


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject=new JSONObject(response.body().string());
                    int status=jsonObject.getInt("status");
                    String error=jsonObject.getString("error");
                    String message=jsonObject.getString("message");
                    if (status==1){
                        iCallbackOrderCancle.callback(true,message);
                    }else {
                        iCallbackOrderCancle.callback(false,message);
                    }
                }catch (Exception e) {
                    Log.d("gat",e.toString());
                    iCallbackOrderCancle.callback(false,"server error");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                iCallbackOrderCancle.callback(false,"server error");
            }
        });
    }

    /**
     * Loads the items of one order from output.order_product for the stored user id; any failure
     * gives null.
     */
    public void getMyOrderItemData(String orderId,ICallbackOrderItem iCallbackOrderItem){
        APIClient apiClient=new APIClient(context);
        APIInterface apiInterface= APIClient.getClient().create(APIInterface.class);

        SaveProfileInformation saveProfileInformation=new SaveProfileInformation(context);

        RequestBody requestBody=new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("api_key",API_KEY)
                .addFormDataPart("user_id",""+saveProfileInformation.getUserProfile().getId())
                .addFormDataPart("order_id",orderId)
                .build();


        Call<ResponseBody> call = apiInterface.getMyOrdersItem(requestBody);


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject=new JSONObject(response.body().string());
                    JSONObject output=   jsonObject.getJSONObject("output");
                    String outputData=output.getString("order_product");
                    List<OrderItemDetail> productArrayListData= new Gson().fromJson(outputData, new TypeToken<List<OrderItemDetail>>() {}.getType());
                    Log.d("responce",response.body().toString());
                    iCallbackOrderItem.callback(productArrayListData);
                }catch (Exception e) {
                    Log.d("gat",e.toString());
                    iCallbackOrderItem.callback(null);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                iCallbackOrderItem.callback(null);
            }
        });
    }

    /**
     * The string is "OK" on success and the server's error text otherwise.
     */
    public interface ICallbackLogin{
        /**
         * Also used for sign-up and ordering, with the same meaning of the string.
         */
        void callback(boolean success,String error);
    }
    public interface ICallbackForgot{
        /**
         * On success the string is the server's message, otherwise "Server error".
         */
        void callback(boolean success,String error);
    }
    public interface ICallbackOrderCancle{
        /**
         * The string is the server's message in both status cases, or "server error" when the
         * reply or connection fails.
         */
        void callback(boolean success,String error);
    }
    public interface ICallback{
        void callback(boolean success);
    }
    public interface ICallbackFee{
        /**
         * fee is the server's delivery_basic on success and 30 on every failure.
         */
        void callback(boolean success,String error,int fee);
    }

    public interface ICallbackHomePage{
        /**
         * Null on failure; on success only products with a non-empty price list.
         */
        void callback( List<HomePageData> list);
    }

    public interface ICallbackCategoryPage{
        /**
         * True only once the category JSON has been handed to HomePageCategory.
         */
        void callback( boolean success);
    }

    public interface ICallbackOrderItem{
        /**
         * Null on any failure, an empty list when the order has no items.
         */
        void callback( List<OrderItemDetail> list);
    }

    public interface ICallbackSearchPage{
        /**
         * Receives a list on every path, empty when the search or reply fails.
         */
        void callback( List<HomePageData> list);
    }



    public interface ICallbackHistoryPage{
        /**
         * Null on any failure, so callers must check before iterating.
         */
        void callback( List<HistoryOrderList.History> list);
    }
}
