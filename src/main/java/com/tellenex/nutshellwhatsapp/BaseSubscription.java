/*
 * Sells subscriptions through the Play Billing library and records premium status in Prefs.
 * onCreate builds one BillingClient. Its purchase listener and the onResume query both pass
 * purchased subscriptions to verifySubPurchase, which acknowledges them, sets the premium flag to
 * 1 and moves to UploadFiles through goBack. Once the connection is set up, showProducts fetches
 * three fixed subscription products and fills a list whose rows call selectedPosition to launch a
 * purchase. The floating button restores purchases on a new client that replaces the field and
 * sets the flag to 1 or 0 from what it finds.
 */
package com.tellenex.nutshellwhatsapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.ImmutableList;
import com.tellenex.nutshellwhatsapp.adapter.IPaymentListener;
import com.tellenex.nutshellwhatsapp.adapter.payment.PaymentAdapter;
import com.tellenex.nutshellwhatsapp.utils.Prefs;

import java.util.ArrayList;
import java.util.List;

public class BaseSubscription extends AppCompatActivity implements IPaymentListener {
    private static final String TAG = "BaseSubscription";
    private BillingClient billingClient;
    private RecyclerView recyclerView;
    private List<ProductDetails> productDetailsList;
    private ProgressBar loadProducts;
    private FloatingActionButton fab;
    private PaymentAdapter paymentAdapter;
    private Handler handler;
    private Prefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_subscription);
        prefs = new Prefs(BaseSubscription.this);
        handler = new Handler();
        // A non-zero premium flag sends the user straight to UploadFiles; finish() does not end
        // this method, so the billing client below is still built, and onResume depends on it.
        if (prefs.getPremium() == 0) {
            Log.d(TAG, "GetPremium " + prefs.getPremium());
        } else {
            Log.d(TAG, "GetPremium " + prefs.getPremium());
            startActivity(new Intent(BaseSubscription.this, UploadFiles.class));
            finish();
        }

        loadProducts = findViewById(R.id.pid);
        loadProducts.setVisibility(View.VISIBLE);
        fab = findViewById(R.id.fabid);
        recyclerView = findViewById(R.id.recyclerviewid);
        productDetailsList = new ArrayList<>();
        // to show purchases updated so user pay for the listed items
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
                // Only a successful update that has a list is handled, and only purchases already
                // in PURCHASED state are acknowledged; pending ones wait for a later update or the
                // onResume query.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (Purchase purchase : list) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            verifySubPurchase(purchase);
                        }
                    }
                }
            }
        };
        // pass purchases updated listener to billing client
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();
        establishConnection();
        // restore earlier subscriptions
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restorePurchases();
            }
        });
    }

    /**
     * Starts the billing connection and starts it again on every disconnect; products are queried
     * only after a setup that returns OK.
     */
    private void establishConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                establishConnection();
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    showProducts();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acknowledges subscriptions that were bought but not yet acknowledged, which catches
        // purchases completed while this screen was away; already acknowledged ones are skipped,
        // so a returning subscriber is not redirected from here.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                (billingResult, list) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (Purchase purchase : list) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                    && !purchase.isAcknowledged()) {
                                verifySubPurchase(purchase);
                            }
                        }
                    }
                }
        );

    }

    private void showProducts() {
        // Each of these three product ids must match a subscription product set up for the app in
        // the store before it can be listed and bought.
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("one_month")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("six_month")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("one_year")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()

        );

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, prodDetailsList) -> {
                    // The callback clears the list at once; the refill and all view updates run in
                    // a Runnable posted to handler, which was created on the main thread in
                    // onCreate, so they happen on that thread 2000 ms later.
                    productDetailsList.clear();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "posted delayed");
                            loadProducts.setVisibility(View.INVISIBLE);
                            productDetailsList.addAll(prodDetailsList);
                            Log.d(TAG, productDetailsList.size() + " number of products");
                            // The adapter gets the library's list while selectedPosition indexes
                            // productDetailsList; after addAll both hold the same products in the
                            // same order, so row positions line up.
                            paymentAdapter = new PaymentAdapter(getApplicationContext(), prodDetailsList);
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(new LinearLayoutManager(BaseSubscription.this, LinearLayoutManager.VERTICAL, false));
                            recyclerView.setAdapter(paymentAdapter);
                            paymentAdapter.setiPaymentListener(BaseSubscription.this);
                            paymentAdapter.notifyDataSetChanged();
                        }
                    }, 2000);
                }
        );
    }

    void restorePurchases() {
        // Builds a second client with a no-op purchase listener and makes it the activity's
        // billingClient, so later acknowledgements and billing flows go through it.
        BillingClient finalBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> {
                })
                .build();
        billingClient = finalBillingClient;
        finalBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    finalBillingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                            (billingResult1, list) -> {
                                if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    boolean purchased = false;
                                    // Any one subscription in PURCHASED state counts as restored;
                                    // purchases found here are not acknowledged, only the flag is
                                    // set.
                                    for (Purchase purchase : list) {
                                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                            purchased = true;
                                            break;
                                        }
                                    }
                                    if (purchased) {
                                        prefs.setPremium(1);
                                        Snackbar.make(findViewById(android.R.id.content), "Successfully restored", Snackbar.LENGTH_LONG)
                                                .setAction("Action", null).show();
                                        goBack();
                                    } else {
                                        Snackbar.make(findViewById(android.R.id.content), "Oops, No purchase found", Snackbar.LENGTH_LONG)
                                                .setAction("Action", null).show();
                                        prefs.setPremium(0);
                                    }
                                }
                            }
                    );
                }
            }

            // Unlike establishConnection, this does not retry after a disconnect; the user can
            // press the button again.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Acknowledges the purchase by its token; only an OK result sets the premium flag to 1 and
     * leaves the screen, and any other result leaves the flag as it was.
     */
    private void verifySubPurchase(Purchase purchases) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchases.getPurchaseToken())
                        .build();
        billingClient.acknowledgePurchase(
                acknowledgePurchaseParams,
                billingResult1 -> {
                    if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        prefs.setPremium(1);
                        goBack();
                    }
                }
        );
    }

    /**
     * Opens UploadFiles and finishes this activity 1000 ms later, on the main-thread handler, so a
     * restore Snackbar is shown before this runs.
     */
    private void goBack() {
        handler.postDelayed(
                () -> {
                    startActivity(new Intent(getApplicationContext(), UploadFiles.class));
                    finish();
                }
                , 1000
        );
    }

    @Override
    public void selectedPosition(int position) {
        Log.d(TAG, "selectedPosition: " + position);
        launchPurchaseFlow(productDetailsList.get(position));
    }

    /**
     * Buys the product's first subscription offer, so the product must have at least one offer
     * before getOfferToken can be read.
     */
    void launchPurchaseFlow(ProductDetails productDetails) {
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(BaseSubscription.this,WATemplate.class));
        finish();
    }
}
