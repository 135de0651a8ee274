/*
 * A splash screen that checks the store for active subscriptions and, independently, moves on
 * after a fixed delay. onCreate hides the progress bar, starts the billing connection, then posts
 * a 2000 ms timer that opens WATemplate and finishes this activity. The billing setup callback
 * queries subscription purchases and writes the premium flag to Prefs: 1 if at least one
 * subscription is returned, 0 if the list is empty. Navigation does not wait for these callbacks,
 * so the flag may be written after the next screen has started.
 */
package com.tellenex.nutshellwhatsapp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.tellenex.nutshellwhatsapp.utils.Prefs;

public class SplashScreen extends AppCompatActivity  {

    Handler handler;
    private ProgressBar progressBar;
    private static final String TAG = "SplashScreen";
    Prefs prefs;
    BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        prefs = new Prefs(this);


        progressBar = findViewById(R.id.pid);


        progressBar.setVisibility(View.INVISIBLE);


        checkSubscription();



        // The no-argument Handler binds to the current thread's Looper, the main thread here, so
        // the delayed run happens on the UI thread.
        handler = new Handler();
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewMainActivity();
            }
        },2000);

    }



    private void checkSubscription() {

        // The listener for purchase updates only logs. The local variable is the one captured by
        // the query lambda below, because the field is not effectively final.
        BillingClient localbillingClient = BillingClient
                .newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> Log.d(TAG, "checkSubscription: "))
                .build();

        billingClient = localbillingClient;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected: ");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any non-OK setup result skips the query, so the stored premium flag keeps its
                // earlier value.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){

                    QueryPurchasesParams queryPurchasesParams =
                            QueryPurchasesParams
                                    .newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build();

                   localbillingClient.queryPurchasesAsync(queryPurchasesParams, (billingresult, list) ->
                   {
                       // A failed query likewise leaves Prefs untouched. For example, a single
                       // active subscription gives a list size of 1, which stores 1.
                       if (billingresult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                           if (list.size() > 0){
                               prefs.setPremium(1);
                           } else {
                               prefs.setPremium(0);
                           }
                       }
                   });
                }
            }
        });
    }

    void viewMainActivity(){
        startActivity(new Intent(SplashScreen.this, WATemplate.class));
        // Finishing the splash screen removes it from the back stack, so back from WATemplate does
        // not show it again.
        finish();
    }
}
