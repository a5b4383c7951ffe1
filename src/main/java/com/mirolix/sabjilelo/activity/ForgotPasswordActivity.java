/*
 * Sends a password-reset request for a ten-character mobile number and shows the server's message;
 * the login link opens LoginActivity and closes this screen.
 */
package com.mirolix.sabjilelo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.service.RetrofitServerManager;

public class ForgotPasswordActivity extends AppCompatActivity {
    TextInputEditText et_mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        et_mobile=findViewById(R.id.et_mobile);

    }

    /**
     * Finishing here keeps this screen off the back stack once login opens.
     */
    public void onClicklogin(View view) {
        Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    public void onClicksubmit(View view) {
        String mobile = et_mobile.getText().toString();
        // Only the length is checked: any 10 characters are sent, while 9 or 11 show the local
        // toast.
        if (mobile.length() == 10) {
            RetrofitServerManager retrofitServerManager = new RetrofitServerManager(ForgotPasswordActivity.this);
            retrofitServerManager.forgotUser(mobile,new RetrofitServerManager.ICallbackForgot() {
                @Override
                public void callback(boolean issucces, String msg) {
                    // The message is shown for success and failure alike; the flag is not read.
                    Toast.makeText(ForgotPasswordActivity.this, msg + " ", Toast.LENGTH_LONG).show();


                }
            });
        }else {
            Toast.makeText(this, "Please enter valid number", Toast.LENGTH_SHORT).show();
        }
    }
}
