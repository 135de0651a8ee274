/*
 * A portrait-locked registration screen that binds the email and password fields and two buttons.
 * Only the login button has a handler, which opens the Login activity on top of this one.
 */
package com.tellenex.nutshellwhatsapp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class Register extends AppCompatActivity  {
    private static final String TAG = "Register";
    private EditText edmail,edpass;
    private Button btnRegister,btnLogin;


    @Override
    public void onStart() {
        super.onStart();

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        edmail = findViewById(R.id.editTextTextEmailAddress1);
        edpass = findViewById(R.id.editTextTextPassword1);

        btnRegister = findViewById(R.id.button1);
        btnLogin = findViewById(R.id.button2);

        btnLogin.setOnClickListener(view->{
            // This activity is not finished, so pressing back from Login returns here.
            startActivity(new Intent(Register.this,Login.class));
        });

    }

}
