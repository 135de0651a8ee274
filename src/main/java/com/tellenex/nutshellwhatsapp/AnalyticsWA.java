/*
 * Lists stored bulk-send records as analytics rows and lets the user open a record's template, its
 * selected contacts, or those contacts split into succeeded and failed by matching them against
 * stored send responses. onCreate loads every record from the shared DatabaseManager into
 * blukModelList and gives that list to AnalyticsAdapter, which calls the IAnalytics methods here
 * with a row position. The reset button and the date picker callback both refill blukModelList in
 * place and notify the adapter. Ads load only for non-premium users, and only premium users see
 * the filter row.
 */
package com.tellenex.nutshellwhatsapp;

import android.app.DatePickerDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.tellenex.nutshellwhatsapp.BottomSheet.BottomSheetContacts;
import com.tellenex.nutshellwhatsapp.adapter.IAnalytics;
import com.tellenex.nutshellwhatsapp.adapter.IupdateContacts;
import com.tellenex.nutshellwhatsapp.adapter.analytics.AnalyticsAdapter;
import com.tellenex.nutshellwhatsapp.db.DatabaseManager;
import com.tellenex.nutshellwhatsapp.model.api_response.WAResponse;
import com.tellenex.nutshellwhatsapp.model.bluk.BlukModel;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactM;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactsGroup;
import com.tellenex.nutshellwhatsapp.model.db_model.TemplateModel;
import com.tellenex.nutshellwhatsapp.popup_msg.DatePickerFragment;
import com.tellenex.nutshellwhatsapp.popup_msg.ViewTemplate;
import com.tellenex.nutshellwhatsapp.utils.GsonHelper;
import com.tellenex.nutshellwhatsapp.utils.Prefs;

import java.sql.SQLDataException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Serves as the adapter's row-action listener, the contacts bottom sheet's update listener and the
 * date picker's result listener, so all three report back to this activity.
 */
public class AnalyticsWA extends AppCompatActivity implements IAnalytics, IupdateContacts,
        DatePickerDialog.OnDateSetListener {
    private static final String TAG = "AnalyticsWA";
    private RecyclerView recyclerView;
    private DatabaseManager databaseManager;
    /**
     * Backing list for the adapter and the list every view callback indexes by position; after
     * onCreate it is cleared and refilled, never replaced.
     */
    private List<BlukModel> blukModelList;
    private Gson gson;
    private AnalyticsAdapter adapter;
    private ActionBar actionBar;

    /// Ads
    private AdView mAdView;
    private AdRequest adRequest;
    private Prefs prefs;


    private Button btnDate, btnLanguage;
    private SearchView searchView;
    private ImageButton btnReset;
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytics_wa);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        prefs = new Prefs(AnalyticsWA.this);
        
        mAdView = findViewById(R.id.adView);
        linearLayout=findViewById(R.id.llfilterid);
        // for showing  ads

        if (prefs.getPremium() == 0) {
            Log.d(TAG, "GetPremium " + prefs.getPremium());
            MobileAds.initialize(this, initializationStatus -> {
            });
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            linearLayout.setVisibility(View.GONE);
        } else {
            Log.d(TAG, "GetPremium " + prefs.getPremium());
            mAdView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
        }

        databaseManager = DatabaseManager.getInstance(this.getApplicationContext());
        // Opens the shared database only if it is not already open; a SQLDataException is logged
        // and swallowed, and the record load below still runs.
        try {
            if (!databaseManager.isOpen) {
                databaseManager.open();
            }
        } catch (SQLDataException e) {
            Log.d(TAG, "onCreateView: ##3");
            e.printStackTrace();
        }
        gson = new Gson();

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Analytics");

        btnDate = findViewById(R.id.dateid);
        searchView = findViewById(R.id.analytics_filter_search);
        btnReset = findViewById(R.id.resetid);
        recyclerView = findViewById(R.id.recyclerviewanalyticsid);
        recyclerView.setHasFixedSize(true);
        blukModelList = new ArrayList<>();
        // Loads every stored bulk record; this replaces the empty list from the line above, and
        // the returned list is the one the adapter receives.
        blukModelList = databaseManager.getTotalBulk();

        // bind recyclerView to adapter
        adapter = new AnalyticsAdapter(AnalyticsWA.this,
                blukModelList);
        adapter.setiAnalytics(AnalyticsWA.this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(AnalyticsWA.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //Date Filter
        btnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                DialogFragment datePicker = new DatePickerFragment();
                datePicker.show(getSupportFragmentManager(), " date picker");
            }
        });
        // Reset button
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!databaseManager.isOpen) {
                        databaseManager.open();
                    }
                } catch (SQLDataException e) {
                    Log.d(TAG, "onCreateView: ##3");
                    e.printStackTrace();
                }
                blukModelList.clear();
                blukModelList.addAll(databaseManager.getTotalBulk());
                adapter.setiAnalytics(AnalyticsWA.this);
                adapter.notifyDataSetChanged();
            }
        });
        // Search View
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is lowercased before the adapter's Filter runs, and returning false
                // leaves default handling to the SearchView.
                adapter.getFilter().filter(newText.toLowerCase());
                return false;
            }
        });

    }

    @Override
    public void viewTemplate(int position) {
        Log.d(TAG, "viewTemplate: " + position);

        String templateVal = blukModelList.get(position).getTemValue();
        if (templateVal != null) {
            // The model exists only for display: its id and name are fixed, and only the template
            // value comes from the record.
            TemplateModel templateModel = new TemplateModel();
            templateModel.setTid(1);
            templateModel.setTname("t name here");
            templateModel.setTvalue(templateVal);
            ViewTemplate viewTemplate = new ViewTemplate(AnalyticsWA.this, templateModel, 1);
            viewTemplate.show();
        }

    }

    @Override
    public void viewUsedNumbers(int position) {
        Log.d(TAG, "viewUsedNumbers: " + position);
        String contactsGroupString = blukModelList.get(position).getSelectedContactList();
        if (contactsGroupString != null) {
            List<ContactsGroup> contactsGroups = GsonHelper.getContactsGroup(contactsGroupString);
            List<ContactM> contactMList = new ArrayList<>();
            for (ContactsGroup contactsGroup : contactsGroups) {
                for (ContactM contactM : contactsGroup.getContactMList()) {
                    contactMList.add(contactM);
                }
            }
            BottomSheetContacts bottomSheetContacts = BottomSheetContacts.newInstance(AnalyticsWA.this,
                    contactMList,
                    100000, 2, "Used Numbers");
            bottomSheetContacts.setIupdateContacts(AnalyticsWA.this);
            bottomSheetContacts.show(getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
        }

    }

    @Override
    public void viewSuccessNumber(int position) {
        Log.d(TAG, "viewSuccessNumber: " + position);
        BlukModel blukModel = blukModelList.get(position);
        if (blukModel != null) {
            // If the success field parses to null, the success set stays empty and no contact
            // matches.
            List<WAResponse> waResponses = GsonHelper.getContactsM(blukModel.getSuccess());
            Set<String> successNumbers = new HashSet<>();
            if (waResponses != null) {
                Log.d(TAG, "viewSuccessNumber: " + waResponses);
                for (WAResponse waResponse : waResponses) {
                    // Only the first contact of each response is read; its input string becomes a
                    // success number, and null inputs are skipped.
                    String contactNo = waResponse.getContacts().get(0).getInput();
                    if (contactNo != null) {
                        successNumbers.add(contactNo);
                    }
                }
            }
            String contactsGroupString = blukModelList.get(position).getSelectedContactList();
            if (contactsGroupString != null) {
                List<ContactsGroup> contactsGroups = GsonHelper.getContactsGroup(contactsGroupString);
                List<ContactM> contactMList = new ArrayList<>();
                for (ContactsGroup contactsGroup : contactsGroups) {
                    for (ContactM contactM : contactsGroup.getContactMList()) {
                        contactMList.add(contactM);
                    }
                }
                List<ContactM> successList = new ArrayList<>();
                // Matching is an exact string comparison, so the same number formatted differently
                // in the response and the contact list does not match. Example: success inputs X
                // and Y with selected contacts X, Y and Z lists X and Y.
                for (ContactM contact : contactMList) {
                    String conNo = contact.getPhoneNumber();
                    if (successNumbers.contains(conNo)) {
                        successList.add(contact);
                    }
                }
                BottomSheetContacts bottomSheetContacts = BottomSheetContacts.newInstance(AnalyticsWA.this,
                        successList,
                        100000, 2, "Succeeded Numbers");
                bottomSheetContacts.setIupdateContacts(AnalyticsWA.this);
                bottomSheetContacts.show(getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
            }

        } else {
            Log.d(TAG, "viewSuccessNumber: no data");
        }

    }

    @Override
    public void viewFailureNumber(int position) {
        Log.d(TAG, "viewFailureNumber: "+position);
        BlukModel blukModel = blukModelList.get(position);
        if (blukModel != null) {
            List<WAResponse> waResponses = GsonHelper.getContactsM(blukModel.getSuccess());
            Set<String> successNumbers = new HashSet<>();
            if (waResponses != null) {
                Log.d(TAG, "viewSuccessNumber: " + waResponses);
                for (WAResponse waResponse : waResponses) {
                    String contactNo = waResponse.getContacts().get(0).getInput();
                    if (contactNo != null) {
                        successNumbers.add(contactNo);
                    }
                }
            }
            String contactsGroupString = blukModelList.get(position).getSelectedContactList();
            if (contactsGroupString != null) {
                List<ContactsGroup> contactsGroups = GsonHelper.getContactsGroup(contactsGroupString);
                List<ContactM> contactMList = new ArrayList<>();
                for (ContactsGroup contactsGroup : contactsGroups) {
                    for (ContactM contactM : contactsGroup.getContactMList()) {
                        contactMList.add(contactM);
                    }
                }
                List<ContactM> successList = new ArrayList<>();
                for (ContactM contact : contactMList) {
                    String conNo = contact.getPhoneNumber();
                    // Example: success inputs X and Y with selected contacts X, Y and Z lists only
                    // Z; if no success responses parse, every selected contact is listed.
                    if (!successNumbers.contains(conNo)) {
                        successList.add(contact);
                    }
                }
                BottomSheetContacts bottomSheetContacts = BottomSheetContacts.newInstance(AnalyticsWA.this,
                        successList,
                        100000, 2, "Failed Numbers");
                bottomSheetContacts.setIupdateContacts(AnalyticsWA.this);
                bottomSheetContacts.show(getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
            }

        } else {
            Log.d(TAG, "viewSuccessNumber: no data");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            databaseManager.close();
        } catch (SQLDataException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day_of_month) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        // The picker's month and Calendar.MONTH are both zero-based, so the value passes through
        // unchanged.
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day_of_month);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
        Log.d(TAG, "onDateSet: " + date);

        // Each date filters a fresh full load, so picking a second date does not narrow the first
        // date's results.
        blukModelList.clear();
        try {
            if (!databaseManager.isOpen) {
                databaseManager.open();
            }
        } catch (SQLDataException e) {
            Log.d(TAG, "onCreateView: ##3");
            e.printStackTrace();
        }
        blukModelList.addAll(databaseManager.getTotalBulk());
        List<BlukModel> dFilter = new ArrayList<>();
        for (BlukModel blukModel : blukModelList) {
            String tf = blukModel.getDate();
            // A record whose date is stored in any other format never matches.
            if (tf.equals(date)) {
                dFilter.add(blukModel);
            }
        }
        // The filtered rows go back into blukModelList itself, so the view callbacks index the
        // filtered rows by position.
        blukModelList.clear();
        blukModelList.addAll(dFilter);
        adapter.setiAnalytics(AnalyticsWA.this);
        adapter.notifyDataSetChanged();
        btnDate.setText("" + date);

    }

    @Override
    public void contactsAdded() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }
}
