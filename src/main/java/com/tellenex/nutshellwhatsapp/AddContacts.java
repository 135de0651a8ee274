/*
 * Shows the saved contact groups in a RecyclerView through CGAdapter and lets the user add
 * contacts, either by hand or by importing a CSV file, through BottomSheetContacts. The import
 * button asks for storage read permission, opens a file picker through getCSV, checks the chosen
 * file's extension and hands the parsed rows to the bottom sheet. The activity is the bottom
 * sheet's IupdateContacts and the adapter's IselectContactGroup, so contactsAdded and
 * deleteContactGroup reload the groups from DatabaseManager and refresh the adapter, while
 * selectContactGroup opens one group's contacts. Ads show only when getPremium() returns 0, and
 * onDestroy closes the database.
 */
package com.tellenex.nutshellwhatsapp;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvValidationException;
import com.tellenex.nutshellwhatsapp.BottomSheet.BottomSheetContacts;
import com.tellenex.nutshellwhatsapp.adapter.IselectContactGroup;
import com.tellenex.nutshellwhatsapp.adapter.IupdateContacts;
import com.tellenex.nutshellwhatsapp.adapter.campaign_adapter.CGAdapter;
import com.tellenex.nutshellwhatsapp.db.DatabaseManager;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactM;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactsGroup;
import com.tellenex.nutshellwhatsapp.utils.Prefs;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLDataException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Of the three callback interfaces, selectContact is the only method that does nothing but log.
 */
public class AddContacts extends AppCompatActivity implements IselectContacts, IupdateContacts, IselectContactGroup {

    private FloatingActionButton floatingActionButton, fabAdd;
    ActionBar actionBar;
    /**
     * Reused as the starting list for manual adds; fabAdd clears it before each use.
     */
    private List<ContactM> contactMList;
    private RecyclerView recyclerView;
    /**
     * Holds the last known READ_EXTERNAL_STORAGE state, refreshed by requestPermission and by the
     * permission callback.
     */
    private boolean isReadPermissionGranted = false;
    ActivityResultLauncher<String[]> permissionResultLauncher;
    ActivityResultLauncher<String> getCSV;
    /**
     * Kept as one list object for the activity's lifetime: it is cleared and refilled in place, so
     * the instance handed to CGAdapter is the one that changes.
     */
    private List<ContactsGroup> contactsGroupList;
    private DatabaseManager databaseManager;
    private static final String TAG = "AddContacts";
    private CGAdapter adapter;
    private Prefs prefs;
    private AdView mAdView, mAdView2;
    private AdRequest adRequest, adRequest2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contacts);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        prefs =new Prefs(this);
        mAdView = findViewById(R.id.adView);
        mAdView2 = findViewById(R.id.adView2);

        // Both banners are requested only when getPremium() returns 0; otherwise both are hidden
        // and take no layout space.
        if (prefs.getPremium() == 0){
            Log.d(TAG, "GetPremium "+ prefs.getPremium());
            MobileAds.initialize(this, initializationStatus -> {
            });
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            adRequest2 = new AdRequest.Builder().build();
            mAdView2.loadAd(adRequest2);
        } else {
            Log.d(TAG, "GetPremium "+ prefs.getPremium());
            mAdView.setVisibility(View.GONE);
            mAdView2.setVisibility(View.GONE);
        }



        // The manager is obtained with the application context; an open failure is only logged and
        // printed.
        databaseManager = DatabaseManager.getInstance(getApplicationContext());
        try {
            if (!databaseManager.isOpen) {
                databaseManager.open();
            }
        } catch (SQLDataException e) {
            Log.d(TAG, "onCreateView: ##3");
            e.printStackTrace();
        }

        //add the back arrow on top of the activity using action bar
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Contact List");


        floatingActionButton = findViewById(R.id.fab2);
        fabAdd = findViewById(R.id.fab1);

        contactMList = new ArrayList<>();


        // Both launchers are registered in onCreate because AndroidX requires
        // registerForActivityResult to be called before the activity is started.
        permissionResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                // The map holds entries only for permissions that were asked for, so the null
                // check keeps a missing Boolean from being unboxed into a NullPointerException.
                if (result.get(Manifest.permission.READ_EXTERNAL_STORAGE) != null) {
                    isReadPermissionGranted = result.get(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // Asked for by a tap on the import button, so the picker opens once it is granted.
                if (isReadPermissionGranted)
                    getCSV.launch("*/*");
            }
        });

        //get content to select file
        getCSV = registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri result) {
                // result is null when the user leaves the picker without choosing, and then
                // nothing happens.
                if (result != null) {
                    //check the result is csv file
                    //getFileType gives the file extension from the mime type map
                    String fileType = getFileType(result);
                    // A null extension, from a MIME type the map does not know, is ignored without
                    // a message; a known non-csv extension, such as txt for text/plain, gets a
                    // Snackbar naming it.
                    if (fileType != null) {
                        switch (fileType) {
                            case "csv":
                                readCSV(result);
                                break;
                            default:
                                Snackbar.make(findViewById(android.R.id.content), "You Select a " + fileType + "  Select a CSV File", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                                Log.d(TAG, "onActivityResult: select a csv file");
                        }

                    }
                }
            }
        });

        floatingActionButton.setOnClickListener(view -> {

            // The permission answer arrives later through permissionResultLauncher, so the check
            // below sees the state from before this tap; after a first grant the picker opens from
            // that callback.
            requestPermission();
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The picker accepts any file type; the extension check in getCSV's callback
                // filters afterwards.
                getCSV.launch("*/*");
            } else {
                Log.d(TAG, "onCreate: no permission granted");
            }
        });

        //add contact btn event
        fabAdd.setOnClickListener(view -> {
            // Clears the list so the bottom sheet starts empty; 10001 and 0 are the same values
            // the CSV import passes, while a group view passes the group's id and 1.
            contactMList.clear();
            BottomSheetContacts contacts = BottomSheetContacts.newInstance(getApplicationContext(), contactMList, 10001, 0, "Add Contacts");
            contacts.setIupdateContacts(this);
            contacts.show(getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
        });


        recyclerView = findViewById(R.id.recyclerviewidwatem);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        //get contacts group to list
        contactsGroupList = databaseManager.getAllGroup();

        //adapter for recycler view
        adapter = new CGAdapter(getApplicationContext(), contactsGroupList);
        // The adapter gets contactsGroupList as read once above; later changes reach the screen
        // only through contactsAdded and deleteContactGroup.
        adapter.setIselectContactGroup(this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    //get file type of selected file
    private String getFileType(Uri result) {
        // Resolves the content URI's MIME type and turns it into an extension, e.g. text/csv into
        // csv; the result is null when either step yields nothing.
        ContentResolver cR = this.getApplication().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = mime.getExtensionFromMimeType(cR.getType(result));
        return type;
    }

    //method to ask permission
    private void requestPermission() {
        // Asks only when the permission is not already held; otherwise nothing is launched and the
        // caller's own check goes ahead.
        isReadPermissionGranted = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        List<String> permissionRequest = new ArrayList<String>();

        if (!isReadPermissionGranted) {
            permissionRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!permissionRequest.isEmpty()) {
            permissionResultLauncher.launch(permissionRequest.toArray(new String[0]));
        }
    }

    //read the selected csv file and make contactm list

    private void readCSV(Uri uri) {
        // Rows become contacts only when the first two columns are present and non-empty, and i
        // counts only accepted rows, so ids stay contiguous: rows (Ann,111), (,222), (Bob) and
        // (Cy,333) yield Ann with id 0 and Cy with id 1.
        List<ContactM> ContactList = new ArrayList<>();

        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            CSVReader csvReader = new CSVReader(new InputStreamReader(inputStream));
            String[] nextRecord;
            int i = 0;

            while ((nextRecord = csvReader.readNext()) != null) {
                if (nextRecord != null){
                    if (nextRecord[0] != null && !nextRecord[0].equals("")){
                        // The length check covers single-column rows, which would otherwise throw
                        // ArrayIndexOutOfBoundsException on nextRecord[1].
                        if (nextRecord.length > 1 && nextRecord[1] != null && !nextRecord[1].equals("")) {
                            ContactM contact = new ContactM(i, true, nextRecord[0], nextRecord[1]);
                            ContactList.add(contact);
                            Log.d(TAG, "readCSV: - " + i + "  " + nextRecord[0] + " 2 " + nextRecord[1]);
                            i++;
                        }
                    }
                }
            }

            inputStream.close();
            csvReader.close();
        } catch (IOException | CsvValidationException e) {
            // On a read or CSV validation error the rows parsed so far are kept and still shown
            // below.
            e.printStackTrace();
        }

        // The sheet opens even for an empty list, e.g. a CSV with no usable rows.
        BottomSheetContacts contacts = BottomSheetContacts.newInstance(getApplicationContext(), ContactList, 10001, 0, "CSV File Contents");
        contacts.setIupdateContacts(this);
        contacts.show(getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
    }

    @Override
    public void selectContact(int pos, boolean b) {
        Log.d(TAG, "selectContact: selected ----- ");
    }


    /**
     * Called by BottomSheetContacts after contacts are saved; reloads every group from the
     * database and redraws the list.
     */
    @Override
    public void contactsAdded() {
        /*--------- contacts group add listner------------*/
        //contacts added in db and get new data

        Log.d(TAG, "contactsAdded: @@@@");
        contactsGroupList.clear();

        contactsGroupList.addAll(databaseManager.getAllGroup());

        adapter.setIselectContactGroup(this);
        adapter.notifyDataSetChanged();
    }


    //select contact group view
    @Override
    public void selectContactGroup(int pos) {
        // pos indexes contactsGroupList, so it must match the adapter's order; the group's own
        // contacts and id are passed with 1 in place of the 0 used for new contacts.
        Log.d(TAG, "selectContactGroup: " + pos);
        BottomSheetContacts contacts = BottomSheetContacts.newInstance(getApplicationContext(), contactsGroupList.get(pos).getContactMList(), contactsGroupList.get(pos).getContactGroupid(), 1, "Contacts Group");
        contacts.setIupdateContacts(this);
        contacts.show(getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
    }

    // delete contact group from db
    @Override
    public void deleteContactGroup(int pos) {
        //get position of item clicked
        Log.d(TAG, "-------------deleteContactGroup: deleted: group name " + pos);

        //open db
        try {
            // Reopens the manager if needed; a failed open is only printed before the delete is
            // tried.
            if (!databaseManager.isOpen){
                databaseManager.open();
            }
        } catch (SQLDataException e) {
            e.printStackTrace();
        }

        //get group id from available list
        int id = contactsGroupList.get(pos).getContactGroupid();
        //delete contact group for given id from contact group table
        boolean deleted = databaseManager.deleteContactGroup(id);
        // The id was read from the list before any reload, so pos still named the tapped group;
        // only a successful delete reloads the list, and on failure the list and screen stay
        // unchanged.
        if (deleted) {
            Log.d(TAG, "-------------deleteContactGroup: deleted");
            //contact group deleted. --reset contact group list and update adapter
            contactsGroupList.clear();
            contactsGroupList.addAll(databaseManager.getAllGroup());
            adapter.setIselectContactGroup(this);
            adapter.notifyDataSetChanged();
        } else {
            Log.d(TAG, "-------------deleteContactGroup: failed");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Closes the manager when this screen is destroyed; this activity and AccountSettings
            // reopen it when they find isOpen false.
            databaseManager.close();
        } catch (SQLDataException e) {
            e.printStackTrace();
        }
    }
}
