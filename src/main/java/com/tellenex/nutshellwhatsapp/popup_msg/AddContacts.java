/*
 * Dialog that collects a name and a phone number and hands them to an Icontacts callback. onCreate
 * inflates the layout, shows a banner ad only when Prefs reports premium as 0, and wires two
 * buttons: cancel just closes, while save trims both fields, stops with an inline error on the
 * first empty one, and otherwise passes the pair to the callback before dismissing.
 */
package com.tellenex.nutshellwhatsapp.popup_msg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.textfield.TextInputEditText;
import com.tellenex.nutshellwhatsapp.R;
import com.tellenex.nutshellwhatsapp.utils.Prefs;

public class AddContacts extends Dialog {

    private static final String TAG="AddContacts";
    /**
     * Receiver of the entered pair; it is called at most once per save click, and only with two
     * non-empty trimmed strings.
     */
    private Icontacts icontacts;
    private Button btncancel;
    private Button btnSave;
    private TextInputEditText tvname;
    private TextInputEditText tvnumber;

    //ads section
    private AdView mAdView;
    /**
     * Kept because Prefs and the ads SDK both need a Context in onCreate.
     */
    private Context context;
    private Prefs prefs;
    private AdRequest adRequest;

    public AddContacts(@NonNull Context context, Icontacts icontacts) {
        super(context);
        this.icontacts=icontacts;
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_contacts);

        //ads
        prefs=new Prefs(context);
        mAdView=findViewById(R.id.adView);
        // Any premium value other than 0 hides the banner instead of loading it.
        if (prefs.getPremium()==0){
            Log.d(TAG, "GetPremium "+prefs.getPremium());
            // The completion listener is empty, so the ad request below is built and loaded at
            // once, without waiting for initialization to finish.
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else {
            Log.d(TAG, "GetPremium "+prefs.getPremium());
            mAdView.setVisibility(View.GONE);
        }


        tvname=findViewById(R.id.nameid);
       tvnumber=findViewById(R.id.phoneid);
       btnSave=findViewById(R.id.btnsave);
       btncancel=findViewById(R.id.cancelid);

       btncancel.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               dismiss();
           }});

       btnSave.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Trimming makes input of only spaces count as empty, so it is rejected below.
               String tvnametext=tvname.getText().toString().trim();
               String tvnumbertext=tvnumber.getText().toString().trim();

               // Name is checked first, so when both fields are blank only the name error shows
               // until the name is filled.
               if (tvnametext.isEmpty()){
                   tvname.setError("Name is Empty");
                   return;
               }
               if (tvnumbertext.isEmpty()){
                   tvnumber.setError("Number is Empty");
                   return;
               }

               if (!tvnametext.isEmpty() && !tvnumbertext.isEmpty()){
                   Log.d(TAG, "onClick: "+tvnametext+"   "+tvnumbertext);
                   // The callback runs before dismiss, so the receiver gets the values while the
                   // dialog is still showing.
                   icontacts.getContacts(tvnametext,tvnumbertext);
                   dismiss();
               }else {
                   Log.d(TAG, "onClick: both empty");
               }
           }
       });
    }
}
