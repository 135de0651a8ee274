/*
 * Shows the locally stored media list to a premium user and lets them search it, filter it by
 * type, delete items, or open the upload screens. onCreate sends users without the premium flag to
 * the subscription screen, then opens the shared database, fills the list from getAllMedia and
 * wires up the buttons. Type filtering, deletion and onResume all refill the same mlist instance
 * in place, and each refill is followed by notifyDataSetChanged. Deleting goes to the server first
 * and touches the local database only after the server succeeds. A billing client acknowledges
 * purchase updates and stores the premium flag in Prefs, which onCreate reads the next time the
 * screen opens.
 */
package com.tellenex.nutshellwhatsapp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.tellenex.nutshellwhatsapp.adapter.ISelectMedia;
import com.tellenex.nutshellwhatsapp.adapter.upload_adapter.ImageViewAdapter;
import com.tellenex.nutshellwhatsapp.api.IService;
import com.tellenex.nutshellwhatsapp.api.RetrofitInstance;
import com.tellenex.nutshellwhatsapp.db.DatabaseManager;
import com.tellenex.nutshellwhatsapp.model.gallerylocal.MediaModel;
import com.tellenex.nutshellwhatsapp.popup_msg.MediaFilter;
import com.tellenex.nutshellwhatsapp.utils.Prefs;

import java.sql.SQLDataException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own ISelectMedia, so the adapter's row callbacks (selectMedia, deleteItem) land in
 * this class. Its own getMediaType only logs, because type choices arrive through the separate
 * listener given to MediaFilter.
 */
public class UploadFiles extends AppCompatActivity implements ISelectMedia {
    private static final String TAG = "UploadFiles";

    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter. It is refilled in place rather than reassigned, and
     * every refill is followed by notifyDataSetChanged.
     */
    private List<MediaModel> mlist;
    private ProgressBar progressBar;
    private ImageViewAdapter adapter;
    private FloatingActionButton fimg, fpdf, fvideo, fdoc, fabmain;
    /**
     * True while the upload menu (fimg and fpdf) is open. fabmain toggles it, and onResume resets
     * it to closed.
     */
    private boolean isSelected = false;
    private ActionBar actionBar;
    private ImageButton filterBtn;
    private ISelectMedia iSelectMedia;
    private DatabaseManager databaseManager;
    private SearchView searchView;
    private Handler handler;
    private Prefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new Prefs(this);
        handler = new Handler();

        // A premium value of 0 means no subscription: the user is sent to BaseSubscription and
        // this activity is finished. Any other value lets the screen load.
        if (prefs.getPremium() == 0){
            Log.d(TAG, "GetPremium no premuim "+prefs.getPremium());
            startActivity(new Intent(this, BaseSubscription.class));
            finish();
            Log.d(TAG, "GetPremium "+prefs.getPremium());
        }





        try {
            setContentView(R.layout.activity_upload_files);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch (Exception e) {
            e.getStackTrace();
        }

        //DB Initialize
        databaseManager = DatabaseManager.getInstance(getApplicationContext());
        // The database manager is a shared instance, so it is opened only if no earlier caller
        // left it open. A failed open is only logged, and getAllMedia below still runs.
        try {
            if (!databaseManager.isOpen) {
                databaseManager.open();
            }
        } catch (SQLDataException e) {
            Log.d(TAG, "onCreateView: ##3");
            e.printStackTrace();
        }


        //Actionbar
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Upload Media");

        recyclerView = findViewById(R.id.recyclerviewid);
        progressBar = findViewById(R.id.progressbarid);


        fimg = findViewById(R.id.fab21);
        fpdf = findViewById(R.id.fab41);
        fvideo = findViewById(R.id.fab4);
        // The video and document buttons start hidden. The toggle on fabmain only shows or hides
        // fimg and fpdf.
        fvideo.setVisibility(View.INVISIBLE);
        fdoc = findViewById(R.id.fab5);
        fdoc.setVisibility(View.INVISIBLE);
        fabmain = findViewById(R.id.fab3);


        filterBtn = findViewById(R.id.mediafilterbtnid);
        searchView = findViewById(R.id.searchmediaid);

        iSelectMedia = this;

        // Toggles the upload menu. Opening it shows the image and PDF buttons and switches the
        // icon to a close mark; closing it hides them and restores the upload icon.
        fabmain.setOnClickListener(v -> {
            Log.d(TAG, "onCreate: clicked");
            if (!isSelected){
                fimg.setVisibility(View.VISIBLE);
                fpdf.setVisibility(View.VISIBLE);
                fabmain.setImageResource(R.drawable.ic_baseline_close_24);
                isSelected = true;
            }else {
                fimg.setVisibility(View.INVISIBLE);
                fpdf.setVisibility(View.INVISIBLE);
                fabmain.setImageResource(R.drawable.ic_baseline_file_upload_24);
                isSelected = false;
            }
        });

        fimg.setOnClickListener(v -> startActivity(new Intent(this, Uploader.class)));
        fpdf.setOnClickListener(v -> startActivity(new Intent(this, UploaderPDF.class)));

        fvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UploadFiles.this, UploadVideo.class));
            }
        });


        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);


        // The list is loaded synchronously from the database, so the progress bar is shown and
        // hidden within this same call.
        progressBar.setVisibility(View.VISIBLE);
        mlist = new ArrayList<>();
        mlist.addAll(databaseManager.getAllMedia());
        // The adapter receives mlist and the value 1. This activity is then registered as its
        // ISelectMedia, so row actions call selectMedia and deleteItem below.
        adapter = new ImageViewAdapter(this,mlist,1);
        adapter.setiSelectMedia(iSelectMedia);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.INVISIBLE);


        //Search Media
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is lowercased before it reaches the adapter's filter. Submitting the
                // query does nothing extra.
                adapter.getFilter().filter(newText.toLowerCase());
                return false;
            }
        });


        //Filter Media
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the choice: the search filter runs on another thread and would
                // otherwise publish the whole list over the type filter.
                searchView.setQuery("",false);
                searchView.clearFocus();
                // MediaFilter reports the chosen type through getMediaType on this inner listener.
                // Its selectMedia and deleteItem only log or return a fixed value.
                new MediaFilter(UploadFiles.this, new ISelectMedia() {
                    @Override
                    public int selectMedia(String mediaid, String name) {
                        Log.d(TAG, "selectMedia: ");
                        return 0;
                    }

                    @Override
                    public boolean deleteItem(int position) {
                        return false;
                    }

                    @Override
                    public void getMediaType(String type) {
                        Log.d(TAG, "getMediaType: type is need " + type);
                        // The list is always rebuilt from the full database contents first, so
                        // choosing a type after an earlier type filter still starts from every
                        // item.
                        mlist.clear();
                        try {
                            if (!databaseManager.isOpen) {
                                databaseManager.open();
                            }
                        } catch (SQLDataException e) {
                            Log.d(TAG, "onCreateView: ##3");
                            e.printStackTrace();
                        }
                        mlist.addAll(databaseManager.getAllMedia());
                        // NOTHING shows the whole list. Any other value keeps only items whose
                        // getType() equals it exactly, with case counting. For example, with three
                        // stored items of types a, b and a, choosing a leaves two rows.
                        if (type.equals("NOTHING")){
                            adapter.setiSelectMedia(iSelectMedia);
                            adapter.notifyDataSetChanged();
                        }else {
                            List<MediaModel> filterList = new ArrayList<>();
                            for (MediaModel model : mlist) {
                                if (model.getType().equals(type)) {
                                    filterList.add(model);
                                }
                            }
                            mlist.clear();
                            mlist.addAll(filterList);
                            adapter.setiSelectMedia(iSelectMedia);
                            adapter.notifyDataSetChanged();
                            Snackbar.make(findViewById(android.R.id.content), "Filtered By "+type, Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();

                        }
                    }
                }).show();
            }
        });


        //Billing
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
                        // Only a successful update with a non-null list is acknowledged. An error
                        // or cancelled result leaves the premium flag as it was.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null){
                            for (Purchase purchase: purchases){
                                verifySubPurchase(purchase);
                            }
                        }
                    }
                }).build();
        establishConnection();
    }

    private BillingClient billingClient;
    /**
     * Connects the billing client and calls itself again from onBillingServiceDisconnected, so
     * each lost connection starts a new connection attempt.
     */
    private void establishConnection(){
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK){
                    billingResult.getResponseCode();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                establishConnection();
            }
        });
    }

    /**
     * Acknowledges the purchase by its token and stores the outcome. OK sets premium to 1,
     * ITEM_NOT_OWNED sets it to 0, and any other code leaves the stored value unchanged. onCreate
     * reads this value the next time the screen opens.
     */
    private void verifySubPurchase(Purchase purchase){
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                prefs.setPremium(1);

            }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED){
                prefs.setPremium(0);
            }
        });

    }

    @Override
    public int selectMedia(String link, String name) {
        Log.d(TAG, "selectMedia: link "+link);
        Log.d(TAG, "selectMedia: name "+name);
        return 0;
    }

    /**
     * Called by the adapter with a position in the current mlist, which must be a valid index. The
     * media id is captured now and used in the callback, even if mlist changes before the response
     * arrives. The request is asynchronous, so the method returns false at once and a Snackbar
     * shows the outcome later.
     */
    @Override
    public boolean deleteItem(int position) {
        progressBar.setVisibility(View.VISIBLE);
        Log.d(TAG, "deleteItem: deleted clicked "+position);
        String imgId = mlist.get(position).getMediaIdDb();
        String imgName = mlist.get(position).getName();
        Log.d(TAG, "deleteItem: imgID "+imgId);
        Log.d(TAG, "deleteItem: name "+imgName);
        // Asks the server to delete the media by the id stored for this item.
        IService service = RetrofitInstance.getRetrofitClient().create(IService.class);
        Call<ResponseBody> call = service.deleteMedia(imgId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "onResponse: "+response);
                // The local record goes only when the server has deleted the media.
                if (response.isSuccessful()) {
                    deleteLocalMediaData(imgId);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    Snackbar.make(findViewById(android.R.id.content), "Failed Try Again", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: "+t.getMessage());
                progressBar.setVisibility(View.INVISIBLE);
                Snackbar.make(findViewById(android.R.id.content), "Check the Internet Connection and Try Again", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        return false;
    }

    @Override
    public void getMediaType(String type) {
        Log.d(TAG, "getMediaType: type is "+ type);
    }

    /**
     * Runs from the Retrofit callback after a successful server delete. If the local row is
     * removed, the full list is reloaded, which also drops any type filter chosen earlier. In both
     * branches the progress bar shown in deleteItem is hidden at the end.
     */
    private void deleteLocalMediaData(String id){
        if (!databaseManager.isOpen) {
            try {
                databaseManager.open();
            } catch (SQLDataException e) {
                e.printStackTrace();
            }
        }
        if (databaseManager.deleteMedia(id)) {
            Log.d(TAG, "deleteLocalMediaData: deleted");
            mlist.clear();
            mlist.addAll(databaseManager.getAllMedia());
            adapter.setiSelectMedia(iSelectMedia);
            adapter.notifyDataSetChanged();
            Snackbar.make(findViewById(android.R.id.content), "Media Deleted", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else {
            Log.d(TAG, "deleteLocalMediaData: failed");
            Snackbar.make(findViewById(android.R.id.content), "Failed Try Again", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();

        }
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on each return to this screen. The menu is closed again and the list is reloaded from
     * the database, so changes made while away are shown and any type filter is cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fimg.setVisibility(View.INVISIBLE);
        fpdf.setVisibility(View.INVISIBLE);
        fabmain.setImageResource(R.drawable.ic_baseline_file_upload_24);
        isSelected = false;
        mlist.clear();
        mlist.addAll(databaseManager.getAllMedia());
        adapter.setiSelectMedia(iSelectMedia);
        adapter.notifyDataSetChanged();
    }
}
