/*
 * A help screen that shows the setup-instructions layout under an action bar with an up arrow and
 * a fixed title.
 */
package com.tellenex.nutshellwhatsapp;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class Instructions extends AppCompatActivity {

    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);

        // The up arrow is only enabled here; returning to the parent depends on how the manifest
        // or theme handles up navigation.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle("How to Setup the App");
    }
}
