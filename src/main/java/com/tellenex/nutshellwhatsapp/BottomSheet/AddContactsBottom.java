/*
 * Shows a bottom sheet with a contact list held only in memory, plus two banner ads that are shown
 * or hidden by a stored value. onCreateView builds the views, the list and a ContactsAdapter over
 * it. getContacts later appends to that same list and refreshes the adapter, and selectContact
 * changes one entry's flag. Both callbacks use clist and adapter, so onCreateView must have run
 * first. The sheet needs a Context from the one-argument constructor or newInstance; without it,
 * onCreate closes the sheet.
 */
package com.tellenex.nutshellwhatsapp.BottomSheet;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
import com.tellenex.nutshellwhatsapp.IselectContacts;
import com.tellenex.nutshellwhatsapp.R;
import com.tellenex.nutshellwhatsapp.adapter.campaign_adapter.ContactsAdapter;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactM;
import com.tellenex.nutshellwhatsapp.popup_msg.Icontacts;
import com.tellenex.nutshellwhatsapp.utils.Prefs;

import java.util.ArrayList;
import java.util.List;

public class AddContactsBottom extends BottomSheetDialogFragment  implements Icontacts , IselectContacts {

    private static final String TAG = "AddContactsBottom";
    private RecyclerView recyclerView;
    private List<ContactM> clist;
    private ContactsAdapter adapter;
    private Icontacts icontacts;
    private IselectContacts iselectContacts;
    /**
     * Taken from the constructor rather than from getContext(); Prefs, MobileAds and the adapter
     * all use it.
     */
    private Context context;
    private Button btn;
    private FloatingActionButton fabAdd;
    private TextInputEditText textInputEditText;
    private AdView mAdView,mAdView2;
    private AdRequest adRequest,adRequest2;
    private Prefs prefs;

    public AddContactsBottom(Context context) {
        this.context = context;
    }

    /** Used by the system to recreate a shown sheet; it has no context then, so it closes. */
    public AddContactsBottom() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check runs before onCreateView, which would otherwise pass this null context to
        // Prefs, MobileAds and the adapter.
        if (context == null)
            dismiss();
    }

    public static AddContactsBottom newInstance(Context context) {
        AddContactsBottom fragment = new AddContactsBottom(context);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_contacts_bottom, container, false);
        prefs = new Prefs(context);
        mAdView = view.findViewById(R.id.adView);
        mAdView2 = view.findViewById(R.id.adView2);
        // A value of 0 loads both banners; any other value hides them with GONE, so they take no
        // layout space.
        if (prefs.getPremium() == 0) {
            Log.d(TAG, "GetPremium " + prefs.getPremium());
            // Initialisation starts with an empty listener, and the ad requests are sent straight
            // after without waiting for it to complete.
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
        fabAdd = view.findViewById(R.id.fabadd);
        textInputEditText = view.findViewById(R.id.contact_group_id_);
        btn = view.findViewById(R.id.add_group_id_) ;
        icontacts = this;
        iselectContacts = this;
        // Each view gets a new list, and its first entry has id 1, so the first contact added
        // through getContacts gets id 2.
        clist = new ArrayList<>();
        clist.add(new ContactM(1,true,"d","dd"));
        recyclerView = view.findViewById(R.id.recyclerview_contact_id);
        recyclerView.setHasFixedSize(true);
        adapter = new ContactsAdapter(context,clist);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        btn.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View view) {


            }

        });

        fabAdd.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View view) {

            }

        });

        return view;
    }

    @Override
    public void getContacts(String cnt_name, String cnt_num) {
        // The id is one past the current size, so with 3 entries the new contact gets id 4. The
        // second argument is true, the same flag that selectContact sets.
        clist.add(new ContactM(clist.size() + 1, true, cnt_name, cnt_num));
        // The list is rebuilt from a copy with the same items in the same order, so clist stays
        // the same object the adapter was given.
        List<ContactM> copy = new ArrayList<>(clist);
        clist.clear();
        clist.addAll(copy);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void selectContact(int position, boolean select) {
        // position is used directly as an index into clist, so a value outside 0..size-1 throws
        // IndexOutOfBoundsException; the adapter is not refreshed here.
        clist.get(position).setSelct(select);
    }
}
