/*
 * Shows a bottom sheet over a contact list supplied by the caller, with a checkbox per item and a
 * select-all checkbox, and saves the whole list as a JSON group through DatabaseManager. With
 * option 1 it updates group gid; otherwise it inserts a new group under a name typed in the sheet.
 * New contacts arrive from an AddContacts dialog through getContacts, and item checks arrive from
 * the adapter through selectContact; both write straight into the caller's list. After a
 * successful save the IupdateContacts listener is told and the sheet closes, and onDestroy closes
 * the database manager.
 */
package com.tellenex.nutshellwhatsapp.BottomSheet;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.tellenex.nutshellwhatsapp.IselectContacts;
import com.tellenex.nutshellwhatsapp.R;
import com.tellenex.nutshellwhatsapp.adapter.IupdateContacts;
import com.tellenex.nutshellwhatsapp.adapter.campaign_adapter.ContactsAdapter;
import com.tellenex.nutshellwhatsapp.db.DatabaseManager;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactM;
import com.tellenex.nutshellwhatsapp.popup_msg.AddContacts;
import com.tellenex.nutshellwhatsapp.popup_msg.Icontacts;
import com.tellenex.nutshellwhatsapp.utils.Prefs;

import java.sql.SQLDataException;
import java.util.List;

public class BottomSheetContacts extends BottomSheetDialogFragment implements IselectContacts, Icontacts {

    private static final String TAG = "BottomSheetContacts";
    private RecyclerView recyclerView;
    private List<ContactM> contactMList;
    private ContactsAdapter adapter;
    private Context context;
    private ImageButton btn_hide;
    private CheckBox cbSelect;
    private Button btnadd;
    private TextInputEditText editText;
    private FloatingActionButton fab;
    private TextInputLayout textInputLayout;
    private Icontacts icontacts;
    /**
     * Told about each successful save; set it with setIupdateContacts before the save button is
     * used.
     */
    private IupdateContacts iupdateContacts;
    /**
     * 1 means update the existing group gid and hide the name field; any other value means insert
     * a new named group.
     */
    private int option;
    private AdView mAdView,mAdView2;
    private AdRequest adRequest,adRequest2;
    private DatabaseManager databaseManager;
    private Gson gson;
    private TextView tvTitle;
    private String title;
    private Prefs prefs;
    private int gid;
    public void setIupdateContacts(IupdateContacts iupdateContacts) {
        this.iupdateContacts = iupdateContacts;
    }

    public BottomSheetContacts(Context context, List<ContactM> contactMList, int group_id, int option,String title) {
        this.context = context;
        // Keeps the caller's list object itself, not a copy, so selection changes and added
        // contacts are also visible to the caller.
        this.contactMList = contactMList;
        this.option = option;
        this.gid = group_id;
        this.title = title;
    }

    /** Used by the system to recreate a shown sheet; it has no list to show then, so it closes. */
    public BottomSheetContacts() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check runs before onCreateView, which hands this list to the adapter and later to
        // Gson.
        if (contactMList == null)
            dismiss();
    }

    public static BottomSheetContacts newInstance(Context context,
                                                  List<ContactM> contactMList,
                                                  int group_id,
                                                  int option,
                                                  String title) {
        BottomSheetContacts fragment = new BottomSheetContacts(context,contactMList,group_id,option,title);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contacts_bottom_sheet, container, false);
        prefs = new Prefs(context);
        mAdView = view.findViewById(R.id.adView);
        mAdView2 = view.findViewById(R.id.adView2);
        if (prefs.getPremium() == 0) {
            Log.d(TAG, "GetPremium " + prefs.getPremium());
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            adRequest2 = new AdRequest.Builder().build();
            mAdView2.loadAd(adRequest2);
        }else{
            Log.d(TAG, "GetPremium "+prefs.getPremium());
            mAdView.setVisibility(View.GONE);
            mAdView2.setVisibility(View.GONE);
        }
        databaseManager = DatabaseManager.getInstance(context);
        gson = new Gson();
        try {
            // open is called only when isOpen is false. A SQLDataException is just logged and the
            // view is built anyway; the save handler checks and opens again before writing.
            if (!databaseManager.isOpen)
                databaseManager.open();
        } catch (SQLDataException e) {
            Log.d(TAG, "onCreateView: ##3");
            e.printStackTrace();
        }
        btn_hide = view.findViewById(R.id.btnhideid);
        cbSelect = view.findViewById(R.id.check_id);
        btnadd  = view.findViewById(R.id.add_group_id_);
        textInputLayout = view.findViewById(R.id.textInputLayout_id);
        editText = view.findViewById(R.id.contact_group_id_);
        fab = view.findViewById(R.id.fabadd);
        tvTitle = view.findViewById(R.id.tv_contact_id);
        if(title != null){
            tvTitle.setText(""+title);
        }

        icontacts = this;

        if (option == 1){
            // With MATCH_PARENT and weight 1 the SAVE button takes the row's free space. The name
            // field is INVISIBLE rather than GONE, so it still keeps its place.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1.0f
            );
            btnadd.setLayoutParams(param);
            btnadd.setText("SAVE");
            textInputLayout.setVisibility(View.INVISIBLE);
            editText.setVisibility(View.INVISIBLE);

        }
        recyclerView = view.findViewById(R.id.recyclerview_contact_id);

        adapter = new ContactsAdapter(context,contactMList);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Registers this sheet so that checkbox taps in the list reach selectContact.
        adapter.setIselectContacts(this);
        // requestDisallowInterceptTouchEvent keeps ancestor views from taking the gesture, so a
        // drag scrolls the list instead of the sheet; the event is then passed to the RecyclerView
        // itself and reported as consumed.
        recyclerView.setOnTouchListener(  (v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            v.onTouchEvent(event);
            return true;
        } );
        adapter.notifyDataSetChanged();
        // Checking or unchecking this box overwrites every item's flag, including flags set one by
        // one.
        cbSelect.setOnCheckedChangeListener( (compoundButton, b) -> {
            selectAllContacts(b);
        });

        btnadd.setOnClickListener( view12 -> {
            Log.d(TAG, "onClick: #####");
            try {
                boolean issaved = false;
                // Gson serialises the whole list, unselected entries included, so the stored group
                // holds every contact shown.
                String jsonlist = gson.toJson(contactMList);
                if (option == 1){
                    try {
                        if (!databaseManager.isOpen)
                            databaseManager.open();
                    } catch (SQLDataException e) {
                        e.printStackTrace();
                    }
                    issaved = databaseManager.updateGroup(gid,jsonlist);

                }else {
                    String savename = editText.getText().toString().trim();
                    // If the name is empty after trimming, issaved stays false: nothing is
                    // written, the field shows an error and the sheet stays open.
                    if (!savename.equals("")){
                        try {
                            if (!databaseManager.isOpen)
                                databaseManager.open();
                        } catch (SQLDataException e) {
                            e.printStackTrace();
                        }
                        issaved = databaseManager.insertGroup(savename,jsonlist);
                    }else{
                        editText.setError("Type a Name for this contacts Group");
                    }
                }

                if(issaved){
                    Log.d(TAG, "onCreateView: saved");
                    // This is reached only after the write has succeeded. If no listener was set,
                    // the call throws and is caught below, so the sheet stays open even though the
                    // data is already saved.
                    iupdateContacts.contactsAdded();
                    dismiss();
                }else {
                    Log.d(TAG, "onCreateView: failed");
                }

            }catch (Exception  e){
                // Any exception from serialising, writing or the listener ends up here and is only
                // logged; the sheet is not closed.
                Log.d(TAG, "onCreateView: e "+e.getMessage());
            }

        } );

        btn_hide.setOnClickListener( view1 -> {
            dismiss();
        } );

        fab.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This sheet is passed as the Icontacts, the interface whose getContacts below
                // appends to the list.
                new AddContacts(getContext(),icontacts).show();
            }
        } );



        return view;
    }

    /**
     * Sets every entry to tr, then redraws all rows once; for an empty list only the redraw
     * happens.
     */
    private void selectAllContacts(boolean tr) {
        if (tr) {
            for (ContactM m : contactMList) {
                m.setSelct(true);
            }
        } else {
            for (ContactM m : contactMList) {
                m.setSelct(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void selectContact(int pos, boolean b) {
        // pos is used directly as an index into contactMList, so a value out of range throws
        // IndexOutOfBoundsException; no redraw follows, unlike selectAllContacts.
        Log.d(TAG, "selectContact: " + pos);
        if (b) {
            contactMList.get(pos).setSelct(true);
        } else {
            contactMList.get(pos).setSelct(false);
        }
    }

    @Override
    public void getContacts(String cnt_name, String cnt_num) {
        Log.d(TAG, "getContacts: ###  "+cnt_name+" "+cnt_num);
        // The id is size + 1, so with 5 contacts the new one gets id 6. Because the list belongs
        // to the caller, the new entry is added to the caller's list as well.
        contactMList.add(new ContactM(contactMList.size()+ 1,
                true, cnt_name,cnt_num));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Closes the database manager opened in onCreateView, if the view was made; a close failure
        // is only printed.
        super.onDestroy();
        try {
            if (databaseManager != null)
                databaseManager.close();
        } catch (SQLDataException e) {
            e.printStackTrace();
        }
    }
}
