/*
 * Registers a new user. The signup button first checks that the two password fields match, then
 * that the phone field has exactly 10 characters. Only then does it call
 * RetrofitServerManager.signupUser with phone, password, username and referral code. On success it
 * opens LoginActivity and finishes; on failure it shows the server's message in a toast.
 */
package com.mirolix.sabjilelo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.service.RetrofitServerManager;

public class SignupActivity extends AppCompatActivity{
    ProgressBar progressBar;
    TextInputEditText userName,et_phone,ref_code;
    EditText et_confirm_password,et_password;
    Button button_signin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        userName= findViewById(R.id.et_username);
        et_phone= findViewById(R.id.et_phone);
        ref_code= findViewById(R.id.ref_code);
        progressBar=findViewById(R.id.progress_bar);
        et_password= findViewById(R.id.et_password);
        et_confirm_password= findViewById(R.id.et_confirm_password);
        button_signin= findViewById(R.id.button_signin);
        button_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                String username=userName.getText().toString();
                String contectNumber=et_phone.getText().toString();
                String password=et_password.getText().toString();
                String confirm_password=et_confirm_password.getText().toString();
                String ref=ref_code.getText().toString();

                   // The password check comes first, so a mismatch shows only the password toast
                   // even when the phone number is also invalid.
                   if(password.equals(confirm_password))
                {
                    // Only the character count is checked. For example, "98765" has 5 characters
                    // and gets the "invalid mobile number" toast.
                    if(contectNumber.length()==10){
                        // The spinner is shown only after both checks pass, while the request is
                        // in flight.
                        progressBar.setVisibility(View.VISIBLE);
                        RetrofitServerManager retrofitServerManager=new RetrofitServerManager(SignupActivity.this);
                      retrofitServerManager.signupUser(contectNumber, password,username,ref, new RetrofitServerManager.ICallbackLogin() {
                            @Override
                            public void callback(boolean success, String errorMsg) {
                                if(success)
                                {
                                    Intent intent=new Intent(SignupActivity.this,LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }else
                                    {
                                    // errorMsg + " " turns a null message into the text "null ".
                                    Toast.makeText(SignupActivity.this, errorMsg+" ", Toast.LENGTH_SHORT).show();
                                }
                                // The spinner is hidden in both outcomes. On success this runs
                                // after finish() has been called.
                                progressBar.setVisibility(View.GONE);
                            }
                        });

                    }else{
                        Toast.makeText(SignupActivity.this, "invalid mobile number", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(SignupActivity.this, "password does  not match", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    public void onClicksignup(View view){

    }
}
