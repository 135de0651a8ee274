/*
 * Lets the user enter and save an access token and a phone number id, stored as a credential row
 * through DatabaseManager. onCreate shows or hides the banner ad depending on Prefs.getPremium(),
 * opens the database, and wires paste buttons that fill the two fields from the clipboard. It then
 * calls insertData, which either fills the fields from the stored credential or seeds a row of
 * placeholder values. The save button checks both fields, updates that row and moves on to
 * WATemplate, and onDestroy closes the database.
 */
package com.tellenex.nutshellwhatsapp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.tellenex.nutshellwhatsapp.db.DatabaseManager;
import com.tellenex.nutshellwhatsapp.model.credential.CredentialModel;
import com.tellenex.nutshellwhatsapp.utils.Prefs;

import java.sql.SQLDataException;

public class AccountSettings extends AppCompatActivity {
    ActionBar actionBar;
    private EditText ed_token, ed_phnid, edmy_toekn, ed_gamil, ed_webhook;
    private ImageButton btncopytoken, btnpastetoken, btncopyphn, btnpastephn, btn_wb, btn_mytoken, btn_gmail, btn_toekn;
    private Button btnSave;
    private ClipboardManager clipboard;
    /**
     * Opened in onCreate and reopened before each later use whenever isOpen is false, because
     * onDestroy closes it.
     */
    private DatabaseManager databaseManager;
    private static final String TAG = "AccountSettings";
    private Prefs prefs;
    private AdView mAdView;
    private AdRequest adRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_settings);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        prefs = new Prefs(this);

        mAdView = findViewById(R.id.adView);
        // Ads are requested only when getPremium() returns 0; any other value hides the ad view so
        // it takes no layout space.
        if (prefs.getPremium() == 0){
            Log.d(TAG, "GetPremium "+ prefs.getPremium());
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            Log.d(TAG, "GetPremium "+ prefs.getPremium());
            mAdView.setVisibility(View.GONE);
        }

        // An SQLDataException from open is printed and not rethrown, so the screen still loads.
        databaseManager = DatabaseManager.getInstance(this);
        try {
            if (!databaseManager.isOpen) {
                databaseManager.open();
            }
        } catch (SQLDataException e) {
            e.printStackTrace();
        }



        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        //add the back arrow on top of the activity using action bar
        actionBar = getSupportActionBar();
        // getSupportActionBar() is used without a null check, so the activity's theme must supply
        // an action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Account Settings");

        //init id
        ed_token = findViewById(R.id.tokenid);
        ed_phnid = findViewById(R.id.phonenumberid);
        btncopytoken = findViewById(R.id.tokenidbtn);
        // The copy buttons are made invisible, so their click listeners below are attached but
        // cannot be tapped; only the paste buttons are usable.
        btncopytoken.setVisibility(View.INVISIBLE);
        btnpastetoken = findViewById(R.id.tokenidbtnpaste);
        btncopyphn = findViewById(R.id.copyphoneid);
        btncopyphn.setVisibility(View.INVISIBLE);
        btnpastephn = findViewById(R.id.idbtnpaste);
        btnSave = findViewById(R.id.btn_save);


        //copy token to clipboard
        btncopytoken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = ed_token.getText().toString().trim();
                if (text != null) {
                    ClipData clip = ClipData.newPlainText("label", text);
                    if (clipboard != null) {
                        if (clip != null) {
                            clipboard.setPrimaryClip(clip);
                        }
                    }
                }
            }
        });

        //paste token from clipboard
        btnpastetoken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception, such as getPrimaryClip() returning null when the clipboard is
                // empty, is swallowed and the field is left as it was.
                try {
                    ClipData primaryClip = clipboard.getPrimaryClip();
                    ClipData.Item item = primaryClip.getItemAt(0);
                    CharSequence txt = item.getText();
                    ed_token.setText(txt + "");

                } catch (Exception e){

                }

            }
        });

        //copy phone id to clipboard
        btncopyphn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = ed_phnid.getText().toString().trim();
                if (text != null) {
                    ClipData clip = ClipData.newPlainText("label", text);
                    if (clipboard != null) {
                        if (clip != null) {
                            clipboard.setPrimaryClip(clip);
                        }
                    }
                }
            }
        });

        //paste phone id from clipboard
        btnpastephn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same clipboard handling as the token paste, writing into the phone number id
                // field instead.
                try {
                    ClipData primaryClip = clipboard.getPrimaryClip();
                    ClipData.Item item = primaryClip.getItemAt(0);
                    CharSequence txt = item.getText();
                    ed_phnid.setText(txt + "");

                } catch (Exception e){

                }


            }
        });

        //save token & phoneno to db
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String token11 = ed_token.getText().toString().trim();
                String phnno = ed_phnid.getText().toString().trim();

                // The token is checked first, so when both fields are blank only the token field
                // shows an error until it is filled.
                if (token11.isEmpty()) {
                    ed_token.setError("Token is Empty");
                    Log.d(TAG, "onClick: token is empty");
                } else if (phnno.isEmpty()) {
                    ed_phnid.setError("Phone Number Id is empty");
                    Log.d(TAG, "onClick: phone numberid is empty");
                } else {
                    Log.d(TAG, "onClick: phonid -" + phnno);

                    // Reopens the manager in case it was closed since onCreate; a failed open is
                    // only printed before the update is tried.
                    if (!databaseManager.isOpen) {
                        try {
                            databaseManager.open();
                        } catch (SQLDataException e) {
                            e.printStackTrace();
                        }
                    }

                    // The first, fourth and fifth arguments are the same fixed values that
                    // insertData seeds, so only the phone number id and token slots take the
                    // user's input.
                    boolean b = databaseManager.updateCredential("GM",phnno,token11,"MYTO","PHONE_10");
                    if (b) {
                        Log.d(TAG, "onClick: updated");
                        Toast.makeText(AccountSettings.this, "Saved", Toast.LENGTH_SHORT).show();
                        // On success the screen opens WATemplate and finishes itself, so Back does
                        // not return here.
                        Intent intent = new Intent(AccountSettings.this, WATemplate.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Log.d(TAG, "onClick: failed");
                        Toast.makeText(AccountSettings.this, "Try again", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

        // Called last because it writes into ed_token and ed_phnid, which must already be looked
        // up.
        insertData();
    }



    /**
     * Fills the form from the stored credential, or seeds a placeholder credential when the stored
     * one has no token.
     */
    private void insertData() {
        if (!databaseManager.isOpen) {
            try {
                databaseManager.open();
            } catch (SQLDataException e) {
                e.printStackTrace();
            }
        }

        CredentialModel credentialInfo = databaseManager.getCredentialInfo();
        // A null token sends control to the insert branch, so a row is seeded the first time this
        // screen opens.
        if (credentialInfo.getToken() != null){
            String token1 = credentialInfo.getToken();
            String phnid = credentialInfo.getPhoneid();
            if (token1 != null){
                // TOKEN_10 and PHNNO are the placeholders written by the insert below, so they
                // show as empty fields; a row holding PHNNO and a real token shows a blank phone
                // field and the token.
                if (token1.equals("TOKEN_10")){
                    ed_token.setText("");
                } else {
                    ed_token.setText(""+token1);
                }
            }

            if (phnid != null){
                if (phnid.equals("PHNNO")){
                    ed_phnid.setText("");
                } else {
                    ed_phnid.setText(""+phnid);
                }
            }
        } else {
            if (!databaseManager.isOpen) {
                try {
                    databaseManager.open();
                } catch (SQLDataException e) {
                    e.printStackTrace();
                }
            }
            // Seeds the row with the same fixed values that the save button later passes to
            // updateCredential; the fields stay empty.
            boolean b = databaseManager.insertCredential("GM", "PHNNO", "TOKEN_10", "MYTO", "PHONE_10");
            if (b) {
                Log.d(TAG, "insertData: inserted");
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Closes the manager; code that uses it afterwards must check isOpen and reopen it, as
            // onCreate and the save handler do.
            databaseManager.close();
        } catch (SQLDataException e) {
            e.printStackTrace();
        }

    }

}
