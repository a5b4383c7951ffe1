/*
 * Runs launch as two chained asynchronous callbacks: the base URL read from Firebase is stored,
 * and only inside that success callback does the home-category request start, whose own success
 * opens MainActivity. Each failure only shows a long toast, so the user stays on this screen with
 * no retry.
 */
package com.mirolix.sabjilelo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mirolix.sabjilelo.MainActivity;
import com.mirolix.sabjilelo.service.FirebaseGetData;
import com.mirolix.sabjilelo.service.RetrofitServerManager;
import com.mirolix.sabjilelo.sharedpreff.UiConfigSharedPreff;

/**
 * Launcher: fetches the API base URL from the Firebase database, then the home categories, then
 * opens the main screen. A failed step says so and stays here.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No setContentView is called, so while the requests run the splash shows only the
        // activity's window theme.
        super.onCreate(savedInstanceState);
        new FirebaseGetData(this).getBaseUrl(new FirebaseGetData.onSuccessListnerBaseUrl() {
            @Override
            public void success(String data, boolean success) {
                if (!success) {
                    Toast.makeText(SplashActivity.this, "Could not load the server address", Toast.LENGTH_LONG).show();
                    return;
                }
                // Stored before the category request starts, because APIClient builds its Retrofit
                // client from the base URL held in UiConfigSharedPreff.
                new UiConfigSharedPreff(SplashActivity.this).addBaseUrl(data);
                new RetrofitServerManager(SplashActivity.this).getHomeCategory(new RetrofitServerManager.ICallbackCategoryPage() {
                    @Override
                    public void callback(boolean success) {
                        if (success) {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            // finish() takes the splash off the back stack, so Back from the main
                            // screen leaves the app instead of returning here.
                            finish();
                        } else {
                            Toast.makeText(SplashActivity.this, "Could not load the categories", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
}
