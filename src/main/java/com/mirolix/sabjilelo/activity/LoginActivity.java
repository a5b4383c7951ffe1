/*
 * Logs a user in with mobile number and password through RetrofitServerManager, showing a progress
 * bar while the call runs, and links to sign-up and password recovery. A success opens
 * MainActivity; any failure shows a fixed message.
 */
package com.mirolix.sabjilelo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.mirolix.sabjilelo.MainActivity;
import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.service.RetrofitServerManager;

public class LoginActivity extends AppCompatActivity {
    TextInputEditText et_mobile;
    EditText et_password;
    /**
     * Hold the last values read on a login tap.
     */
    String mobile;
    String password;
    ProgressBar progress_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        et_mobile=findViewById(R.id.et_mobile);
        et_password=findViewById(R.id.et_password);
        progress_bar=findViewById(R.id.progress_bar);
    }

    public void onClickLogin(View view) {
        mobile=et_mobile.getText().toString();
        password=et_password.getText().toString();

        // Only the mobile length is checked; the password, even when empty, is sent as entered.
        if (mobile.length() == 10) {
            progress_bar.setVisibility(View.VISIBLE);
            RetrofitServerManager retrofitServerManager = new RetrofitServerManager(LoginActivity.this);
            retrofitServerManager.loginUser(mobile,password,new RetrofitServerManager.ICallbackLogin() {
                @Override
                public void callback(boolean issucces, String msg) {
                    if (issucces) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // LoginActivity is not finished, so it remains on the back stack behind
                        // MainActivity.
                        startActivity(intent);
                    }else {
                        // Every failure shows "Wrong Password"; the server's msg is not displayed.
                        Toast.makeText(LoginActivity.this, "Wrong Password", Toast.LENGTH_SHORT).show();
                    }
                    // Runs on both branches, hiding the bar shown before the call.
                    progress_bar.setVisibility(View.GONE);
                }
            });
        }else {
            Toast.makeText(this, "invalid mobile number", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClicksignup(View view) {
        Intent intent = new Intent(LoginActivity.this, SignupActivity.class);
        startActivity(intent);
    }

    public void onClickForgot(View view) {
        Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
        startActivity(intent);
    }
}
