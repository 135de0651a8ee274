/*
 * Shows a bottom sheet where the user picks saved contact groups and sends one message template to
 * every phone number in them. onCreateView loads the stored credentials and the non-empty groups,
 * then wires the search box, the group list and the horizontal list of picked groups. The adapters
 * call back into selectGroupId and deleteGroup, which keep the shared selected list and the total
 * count current. The send button checks the selection and credentials, removes repeated numbers,
 * and writes a bulk row. A single background thread then rebuilds the contacts from that row,
 * sends one request per number, waits for every reply and stores the successful responses on the
 * same row.
 */
package com.tellenex.nutshellwhatsapp.BottomSheet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.tellenex.nutshellwhatsapp.AccountSettings;
import com.tellenex.nutshellwhatsapp.R;
import com.tellenex.nutshellwhatsapp.adapter.IdeleteGroup;
import com.tellenex.nutshellwhatsapp.adapter.IselectGroup;
import com.tellenex.nutshellwhatsapp.adapter.campaign_adapter.ContactsNumbers;
import com.tellenex.nutshellwhatsapp.adapter.campaign_adapter.SelectedNumber;
import com.tellenex.nutshellwhatsapp.api.IService;
import com.tellenex.nutshellwhatsapp.api.RetrofitInstance;
import com.tellenex.nutshellwhatsapp.db.DatabaseManager;
import com.tellenex.nutshellwhatsapp.heavy.IDynamicIsland;
import com.tellenex.nutshellwhatsapp.model.api_response.ContactsItem;
import com.tellenex.nutshellwhatsapp.model.api_response.WAResponse;
import com.tellenex.nutshellwhatsapp.model.bluk.BlukModel;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactM;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactsGroup;
import com.tellenex.nutshellwhatsapp.model.credential.CredentialModel;
import com.tellenex.nutshellwhatsapp.model.db_model.TemplateModel;
import com.tellenex.nutshellwhatsapp.model.templates.template0.CustomOfferModel;
import com.tellenex.nutshellwhatsapp.model.templates.template0.Template;
import com.tellenex.nutshellwhatsapp.utils.GsonHelper;
import com.tellenex.nutshellwhatsapp.utils.Prefs;

import java.sql.SQLDataException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as both the pick and the remove callback for the two adapters, so list positions reported
 * by them are used directly as indexes into contactsGroupList and selected.
 */
public class BottomSheetFragment extends BottomSheetDialogFragment implements IselectGroup, IdeleteGroup {
    private RecyclerView recyclerView, recyclerViewSelect;
    private Context context;
    private Button btnSend;
    /**
     * contactsGroupList holds only groups that have contacts and backs the main list; selected
     * holds the picked groups in pick order and may hold the same group more than once until send
     * time.
     */
    private List<ContactsGroup> contactsGroupList, selected;
    private DatabaseManager databaseManager;
    private TemplateModel templateModel;
    private ContactsNumbers adapter;
    private SelectedNumber adapterSelect;
    private SearchView searchView;

    private ImageButton ihide;
    private LinearLayout linearLayoutDismiss;
    private TextView tvtitle, tvCount;


    private OneTimeWorkRequest oneTimeWorkRequest;
    private WorkManager workManager;
    private Gson gson;
    /**
     * These placeholder values mark missing credentials; the send button compares against them to
     * decide whether to open the account settings instead of sending.
     */
    private String token = "TOKEN_10", phoneNumberid = "PHNNO";


    private static final String TAG = "BottomSheetFragment";
    private IDynamicIsland iDynamicIsland;

    /**
     * A single-thread executor, so bulk sends queued from several presses run one after another
     * rather than in parallel.
     */
    private ExecutorService executorService;


    private AdRequest adRequest;
    private AdRequest adRequest2;

    private AdView mAdView, mAdView2;

    private Prefs prefs;

    /**
     * Context, template and progress indicator are all held in fields; onCreateView reads the
     * template and context without null checks, so this constructor or newInstance must be used to
     * create a working sheet.
     */
    public BottomSheetFragment(Context context, TemplateModel model, IDynamicIsland island) {

        this.context = context;
        this.templateModel = model;
        this.iDynamicIsland = island;
    }

    /** Used by the system to recreate a shown sheet; it has no template then, so it closes. */
    public BottomSheetFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a template there is nothing to send, so the sheet closes right away instead of
        // reaching onCreateView's template reads.
        if (templateModel == null)
            dismiss();
    }

    public static BottomSheetFragment newInstance(Context context, TemplateModel templateModel, IDynamicIsland island) {

        return new BottomSheetFragment(context, templateModel, island);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;
        try {
            view = inflater.inflate(R.layout.message_bottom_sheet,
                    container,
                    false);
        } catch (Exception e) {
            Log.d(TAG, "onCreateView: " + e.getStackTrace());
        }

        prefs = new Prefs(context);

        mAdView = view.findViewById(R.id.adView);
        mAdView2 = view.findViewById(R.id.adView2);


        // A premium value of 0 loads a fresh ad request into each of the two banners; any other
        // value hides both banners.
        if (prefs.getPremium() == 0) {
            Log.d(TAG, "GetPremium "+prefs.getPremium()+"");
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });


            this.adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            this.adRequest2 = new AdRequest.Builder().build();
            mAdView2.loadAd(adRequest2);


        } else {
            Log.d(TAG, "GetPremium "+prefs.getPremium()+"");
            mAdView.setVisibility(View.GONE);
            mAdView2.setVisibility(View.GONE);
        }



        //intiate database
        databaseManager = DatabaseManager.getInstance(context);
        // The manager is a shared instance that onDestroy closes, so it is reopened here whenever
        // a previous sheet left it closed.
        try {
            if (!databaseManager.isOpen)
                databaseManager.open();
        } catch (SQLDataException e) {
            e.printStackTrace();
            Log.d(TAG, "onCreateView: " + e.getMessage());
        }
        gson = new Gson();

        executorService = Executors.newSingleThreadExecutor();


        //to hide the layout
        ihide = view.findViewById(R.id.btn_hide_id);

        linearLayoutDismiss = view.findViewById(R.id.lldisid);
        btnSend = view.findViewById(R.id.btn_send);
        searchView = view.findViewById(R.id.searchcontactsid);
        searchView.setFocusable(false);


        String tName = templateModel.getTname();
        tvtitle = view.findViewById(R.id.tvtitleid);
        tvtitle.setText("" + tName);


        CredentialModel credentialInfo = databaseManager.getCredentialInfo();
        // Token and phone id are replaced together only when a stored token exists; otherwise both
        // keep their placeholder values and sending later redirects to the settings screen.
        if (credentialInfo.getToken() !=null) {
            token = credentialInfo.getToken();
            phoneNumberid = credentialInfo.getPhoneid();
            Log.d(TAG, "onCreateView: ######"+phoneNumberid);
            Log.d(TAG, "onCreateView: ###### token loaded");
        }else {
            Log.d(TAG, "onCreateView: -------phn id-------"+phoneNumberid);
            Log.d(TAG, "onCreateView: -------token -------"+token);
        }



        tvCount = view.findViewById(R.id.tvtotalnumberid);
        recyclerView = view.findViewById(R.id.recyclerviewcontactsid);
        String tvalu = templateModel.getTvalue();
        try {
            // The parsed template is only logged here; a parse failure is logged and ignored, and
            // the send path parses the stored template again on its own.
            Template template = gson.fromJson(tvalu, Template.class);
            Log.d(TAG, "onCreate: "+template.toString());

        }catch (Exception e){
            Log.d(TAG, "onCreateView: e "+e.getMessage());
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        contactsGroupList = new ArrayList<>();
        List<ContactsGroup> contactsGroupFromDb = new ArrayList<>();
        contactsGroupFromDb.addAll(databaseManager.getAllGroup());


        // Groups with an empty contact list are left out, so every group the user can pick has at
        // least one number to send to.
        for (ContactsGroup group : contactsGroupFromDb){
            if (group.getContactMList().isEmpty()){
                Log.d(TAG, "onCreateView: empty");
            }else {
                contactsGroupList.add(group);
                Log.d(TAG, "onCreateView: added");
            }

        }

        adapter = new ContactsNumbers(context, contactsGroupList);
        adapter.setIselectGroup(this);
        recyclerView.setAdapter(adapter);




        //keep touch events in the list so the bottom sheet does not take over scrolling
        recyclerView.setOnTouchListener((view1, motionEvent) -> {
            view1.getParent().requestDisallowInterceptTouchEvent(true);
            view1.onTouchEvent(motionEvent);
            return true;
        });

        adapter.notifyDataSetChanged();

        // Created empty for each view, so a new sheet always starts with no picks and a total of
        // nothing shown.
        selected = new ArrayList<>();

        recyclerViewSelect = view.findViewById(R.id.recyclerviewidselection);
        LinearLayoutManager linearLayoutManagerSelect = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerViewSelect.setLayoutManager(linearLayoutManagerSelect);
        adapterSelect = new SelectedNumber(context, selected);
        adapterSelect.setIdeleteGroup(this);
        recyclerViewSelect.setAdapter(adapterSelect);
        adapterSelect.notifyDataSetChanged();


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is lower-cased before filtering, so the adapter's filter sees the same
                // case whatever the user types.
                adapter.getFilter().filter(newText.toLowerCase());
                return false;
            }
        });

        ihide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        linearLayoutDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection only shows a toast and keeps the sheet open so the user can
                // still pick groups.
                if (selected.isEmpty() || selected == null) {
                    Log.d(TAG, "onClick: select the contact list");
                    Toast.makeText(context, "No Number Selected ", Toast.LENGTH_LONG).show();
                    return;
                }
                // If either credential still has its placeholder, the user is sent to the account
                // settings screen and the sheet closes without writing any bulk row.
                if (token.equals("TOKEN_10") || phoneNumberid.equals("PHNNO")) {
                    Intent settings = new Intent(context, AccountSettings.class);
                    startActivity(settings);
                    dismiss();
                    Log.d(TAG, "onCreateView: new application need to enter the token and phonenumberid");
                    return;
                }

                // Passing through a HashSet collapses groups that are equal under ContactsGroup's
                // equals and hashCode, such as the same group picked twice; the resulting list
                // order is not the pick order.
                HashSet<ContactsGroup> hashSetSelected = new HashSet<>(selected);
                selected = new ArrayList<>(hashSetSelected);

                // Numbers seen so far across all selected groups; the first group to contain a
                // number keeps it and later groups lose that contact.
                Set<String> uniquePhoneNumbers = new HashSet<>();

                // Iterate over the ContactsGroup list
                for (ContactsGroup contactsGroup : selected) {                    // Iterate over the ContactM list corresponding to the current ContactsGroup
                    Iterator<ContactM> iterator = contactsGroup.getContactMList().iterator();
                    while (iterator.hasNext()) {
                        ContactM contactM = iterator.next();
                        String phoneNumber = contactM.getPhoneNumber();
                        // For groups A with 111 and 222 and B with 222 and 333, A keeps both and B
                        // is left with only 333, giving three sends; the removal changes the group
                        // objects themselves, which are the same objects held by
                        // contactsGroupList.
                        if (uniquePhoneNumbers.contains(phoneNumber)) {
                            // Phone number already exists in the set, so remove the entire ContactM object
                            iterator.remove();
                        } else {
                            // Phone number is unique, so add it to the set
                            uniquePhoneNumbers.add(phoneNumber);
                        }
                    }
                }


                //get template id and value
                Log.d(TAG, "onCreateView: selected - " + selected.size());
                int templateId = templateModel.getTid();
                String templateValue = templateModel.getTvalue();
                // Serialised after the duplicate removal, so the stored selection contains each
                // number once and is what the background task reads back.
                String selection = GsonHelper.getGsonParser().toJson(selected);

                //get today date
                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // Date and time are formatted separately with the device locale, as a yyyy-MM-dd
                // date and a 24-hour HH:mm:ss time, and stored as two fields of the bulk row.
                Date now = new Date();
                String strDate = sdfDate.format(now);


                //get today time
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                Date now2 = new Date();
                String strTime = sdf.format(now2);

                // The database may have been closed by an earlier sheet's onDestroy, so it is
                // reopened before the insert.
                try {
                    if (!databaseManager.isOpen) databaseManager.open();
                } catch (SQLDataException e) {
                    Log.d(TAG, "onCreateView: ##3");
                    e.printStackTrace();
                }
                // The returned id links this send to its bulk row; the background task uses it
                // both to read the stored data and to save the responses.
                int id = databaseManager.insertBulk(templateValue, selection, strDate, strTime, templateId);

                // Work is handed to the background thread so the waiting below does not block the
                // UI; the sheet is dismissed right after queuing and the task keeps running.
                executorService.execute(() -> {
                            // An id of -1 skips the whole send, so no request is made and the
                            // progress indicator is never shown.
                            if (-1 != id) {
                                Log.d(TAG, "sendMessages: starting...");
                                iDynamicIsland.showAnim(true);

                                List<Call<WAResponse>> requests = new ArrayList<>();
                                List<WAResponse> waResponses = new ArrayList<>();
                                ConditionVariable waitSignal = new ConditionVariable();
                                // Contacts and template are rebuilt from this send's bulk row's
                                // stored JSON, not from the in-memory selection.
                                BlukModel blukData = databaseManager.getBlukData(id);
                                List<ContactsGroup> contactsGroup = GsonHelper.getContactsGroup(blukData.getSelectedContactList());
                                Template template = GsonHelper.getTemplate(blukData.getTemValue());
                                // One request is built per contact of every group, each carrying
                                // the same template and the contact's number as the recipient.
                                for (ContactsGroup cGroup : contactsGroup) {
                                    for (ContactM mob : cGroup.getContactMList()) {
                                        CustomOfferModel offerModel = new CustomOfferModel();
                                        offerModel.setTemplate(template);
                                        offerModel.setType("template");
                                        offerModel.setRecipientType("individual");
                                        offerModel.setMessagingProduct("whatsapp");
                                        offerModel.setTo(mob.getPhoneNumber());
                                        // Calls are only created here; none is sent until enqueue
                                        // below, so the latch count can be fixed first from the
                                        // list size.
                                        requests.add(RetrofitInstance.getRetrofitClient()
                                                .create(IService.class).sendMessageOffer(phoneNumberid, offerModel));
                                    }
                                }
                                // The count equals the number of calls and each call counts down
                                // exactly once, either in onResponse or in onFailure; with no
                                // calls the await returns at once.
                                CountDownLatch latch = new CountDownLatch(requests.size());
                                Log.d(TAG, "sendMessages: @@ 1");
                                iDynamicIsland.showAnim(true);
                                for (Call<WAResponse> call : requests) {
                                    call.enqueue(new Callback<WAResponse>() {
                                        @Override
                                        public void onResponse(Call<WAResponse> call, Response<WAResponse> response) {
                                            Log.d(TAG, "onResponse: " + response.toString());
                                            // Only HTTP 200 bodies are collected; other codes are
                                            // logged and still count down, so a run of five sends
                                            // with two failures stores three responses.
                                            if (response.code() == 200) {
                                                WAResponse waResponse = response.body();
                                                waResponses.add(waResponse);
                                            } else {
                                                Log.d(TAG, "onResponse: failed messages " + response.toString());
                                            }
                                            latch.countDown();
                                        }

                                        @Override
                                        public void onFailure(Call<WAResponse> call, Throwable t) {
                                            Log.d(TAG, "onFailure: " + t.getLocalizedMessage());
                                            // Network failures also count down, otherwise await
                                            // would block this thread forever.
                                            latch.countDown();
                                        }
                                    });

                                    Log.d(TAG, "onCreateView: end of call method");
                                }
                                try {
                                    // Blocks the background thread until every call has answered,
                                    // so the saved JSON holds all collected successes.
                                    latch.await();
                                    Log.d(TAG, "onCreateView: finished @@@@");
                                    Log.d(TAG, "onCreateView: req size " + contactsGroup.size());
                                    Log.d(TAG, "onCreateView: waresponse size " + waResponses.size());
                                    String res = gson.toJson(waResponses);
                                    try {
                                        // The sheet is usually destroyed by now and onDestroy
                                        // closes the shared database, so it is reopened before
                                        // writing the results.
                                        if (!databaseManager.isOpen) databaseManager.open();
                                    } catch (SQLDataException e) {
                                        e.printStackTrace();
                                    }
                                    // The JSON list of successful responses is written onto the
                                    // bulk row created for this send, found by the same id.
                                    boolean b = databaseManager.saveSuccessResponseToBulk(id, res);
                                    if (b) {
                                        Log.d(TAG, "onCreateView: saved success response");
                                    }
                                    // The progress indicator is turned off only after the save; an
                                    // interrupt while waiting skips both the save and this call.
                                    iDynamicIsland.showAnim(false);
                                } catch (InterruptedException e) {
                                    Log.d(TAG, "onCreateView: e " + e.getMessage());
                                }
                            }
                        }
                );
                // Closing the sheet does not cancel the queued task, because onDestroy only shuts
                // down the executor, which lets queued work finish.
                dismiss();

            }


        });
        return view;
    }


    /**
     * Reads the input value of the first contact entry in a response body and discards it; a
     * response with no body or no contacts would throw here.
     */
    private void saveResult(Response<WAResponse> response) {
        ContactsItem item = response.body().getContacts().get(0);
        item.getInput();
    }


    @Override
    public void selectGroupId(int id) {
        Log.d(TAG, "selectGroupId: ----- " + id);
        // The id is a position in contactsGroupList, and the same group can be added again, which
        // counts its numbers twice in the total.
        selected.add(contactsGroupList.get(id));
        Log.i(TAG, "th name ##" + Thread.currentThread().getName());
        int val = 0;
        // The total is recomputed from scratch on every pick: groups of 3 and 4 numbers show 7,
        // and picking the group of 3 again shows 10, although sending later removes the repeats.
        for (ContactsGroup group : selected) {
            int size = group.getContactMList().size();
            val += size;
        }
        tvCount.setText("Total Number" + "\n" + val);
        adapterSelect.notifyDataSetChanged();

    }

    @Override
    public void deleteGroup(int id) {
        Log.d(TAG, "deleteGroup: deleted - " + id);

        // The id is a position in selected, and the int overload of List.remove removes by
        // position rather than by matching a group.
        selected.remove(id);
        Log.i(TAG, "th name ##" + Thread.currentThread().getName());

        // Recomputes the same sum as selectGroupId, so the shown total always matches the
        // remaining picks.
        int val = 0;
        for (ContactsGroup group : selected) {
            int size = group.getContactMList().size();
            val += size;
        }
        tvCount.setText("Total Number" + "\n" + val);
        adapterSelect.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        // The database is the shared instance, so closing it here affects any running send task,
        // which is why that task reopens it before saving.
        super.onDestroy();

        // Queued sends still run; the thread ends after them.
        if (executorService != null)
            executorService.shutdown();
        try {
            if (databaseManager != null)
                databaseManager.close();
        } catch (SQLDataException e) {
            e.printStackTrace();
        }

    }
}
