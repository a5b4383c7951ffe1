package com.mirolix.sabjilelo.service;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.mirolix.sabjilelo.sharedpreff.UiConfigSharedPreff;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit client on the base URL that UiConfigSharedPreff holds. Callbacks are
 * delivered on the main thread.
 */
public class APIClient {
    private static Retrofit retrofit;

    public APIClient(Context context) {
        retrofit = new Retrofit.Builder()
                .baseUrl(new UiConfigSharedPreff(context).getBaseUrl())
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .build();
    }

    public static Retrofit getClient() {
        return retrofit;
    }
}
