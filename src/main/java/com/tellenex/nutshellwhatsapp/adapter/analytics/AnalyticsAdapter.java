/*
 * Shows one RecyclerView row per BlukModel record, giving the template's name, language, date and
 * time, plus sent and failed counts worked out from JSON stored in the record. onBindViewHolder
 * parses the record's template, its list of responses and its selected contact groups with Gson
 * and GsonHelper, then writes both counts as fractions of their sum. getFilter narrows the shown
 * rows by template name. It draws from a copy made in the constructor and writes the matches back
 * into the list the adapter was given. Taps on a row's four buttons or their surrounding layouts
 * report the row's position to the IAnalytics listener set through setiAnalytics.
 */
package com.tellenex.nutshellwhatsapp.adapter.analytics;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tellenex.nutshellwhatsapp.R;
import com.tellenex.nutshellwhatsapp.adapter.IAnalytics;
import com.tellenex.nutshellwhatsapp.model.api_response.ContactsItem;
import com.tellenex.nutshellwhatsapp.model.api_response.WAResponse;
import com.tellenex.nutshellwhatsapp.model.bluk.BlukModel;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactM;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactsGroup;
import com.tellenex.nutshellwhatsapp.model.templates.template0.Template;
import com.tellenex.nutshellwhatsapp.utils.GsonHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AnalyticsAdapter extends RecyclerView.Adapter<AnalyticsAdapter.AnalyticsViewholder> implements Filterable {
    /**
     * The caller's own list, kept by reference; the filter clears and refills it in place, so the
     * caller sees the filtered rows too.
     */
    private List<BlukModel> blukModelList;
    /**
     * Copy of the records taken in the constructor; both filter branches start from it, so records
     * added to blukModelList afterwards are not in it.
     */
    private List<BlukModel> searchList;
    /**
     * Shared by onBindViewHolder and the filter to parse each record's template JSON.
     */
    Gson gson = new Gson();
    private static final String TAG = "AnalyticsAdapter";
    private Context context;
    /**
     * Stays null until setiAnalytics is called; until then every row tap is ignored.
     */
    private IAnalytics iAnalytics;
    public void setiAnalytics(IAnalytics iAnalytics) {
        this.iAnalytics = iAnalytics;
    }

    public AnalyticsAdapter(Context context, List<BlukModel> blukModelList) {
        this.context = context;
        this.blukModelList = blukModelList;
        searchList = new ArrayList<>(blukModelList);
    }
    @NonNull
    @Override
    public AnalyticsViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_analytics_view,parent,false);
        return new AnalyticsViewholder(view);
    }

    /**
     * A response counts as sent, and the input number of each response's first contact goes into a
     * set. Every contact of every selected group whose phone number is not in that set counts as
     * failed. For example, responses with inputs A, B, B and selected contacts A, B, C, D give
     * totalNumber 3, set {A, B} and fail 2, shown as 3/5 and 2/5.
     */
    @Override
    public void onBindViewHolder(@NonNull AnalyticsViewholder holder, int position) {
        String tem = blukModelList.get(position).getTemValue();
        // Both start at zero and are raised only inside the try blocks, so after any parse failure
        // there are still numbers to print at the end.
        int fail = 0;
        int totalNumber = 0;
        // Cleared first, so a recycled row never keeps another record's name or date.
        holder.tvName.setText("");
        holder.tvDate.setText("");
        try {
            // If the template is absent or has no language, the exception lands in the outer
            // catch, both counts stay zero and the row shows 0/0 twice with empty name and date.
            Template template = gson.fromJson(tem, Template.class);
            Log.d(TAG, "onCreate: " + template.toString());

            String templateName = template.getName();
            String languageName = template.getLanguage().getCode();

            holder.tvDate.setText("Language - " + languageName + " | " + " Date - " +blukModelList.get(position).getDate() + " |  Time - " +blukModelList.get(position).getTime());
            // A null name leaves the field empty from the reset above instead of showing "null".
            if(templateName != null){
                holder.tvName.setText(""+templateName);
            }

            // counts are only computed when the template could be read
            try{
                List<WAResponse> success = GsonHelper.getContactsM(blukModelList.get(position).getSuccess());
                // Counts responses, not distinct numbers: two responses for the same input add two
                // to totalNumber but only one entry to the set.
                totalNumber = success!=null?success.size():0;

                Set<String> set = new HashSet<>();
                if(success!=null){
                    Log.d(TAG, "viewSuccessNumber: " +success);
                    for(WAResponse response:success){
                        List<ContactsItem> contacts = response.getContacts();
                        // Only the first contact of each response is read and a null input is
                        // skipped; an empty contacts list throws here, so totalNumber keeps its
                        // value while fail stays zero.
                        String waPhno = contacts.get(0).getInput();
                        if(waPhno!=null){
                            set.add(waPhno);
                        }

                    }
                }
                //total
                String selectedContactList = blukModelList.get(position).getSelectedContactList();
                // Without a selected-contact list nothing can be counted as failed, so fail stays
                // zero.
                if(selectedContactList != null){
                    // Groups are flattened without removing repeats, so a contact present in two
                    // groups can count as two failures.
                    List<ContactsGroup> cGroup = GsonHelper.getContactsGroup(selectedContactList);
                    List<ContactM> cM = new ArrayList<>();
                    //total
                    for(ContactsGroup cGr:cGroup){
                        for(ContactM cMm:cGr.getContactMList()){
                            cM.add(cMm);
                        }
                    }
                    List<ContactM> fails = new ArrayList<>();
                    for(ContactM cc:cM){
                        // Matching is exact string equality between a response input and the
                        // stored phone number, so the same number written differently counts as a
                        // failure.
                        if(!set.contains(cc.getPhoneNumber())){
                            fails.add(cc);
                        }
                    }
                    fail = fails.size();
                }
            }
            catch (Exception e){
                Log.d(TAG, "onBindViewHolder: e "+e.getMessage());
            }
        }
        catch (Exception e){
                Log.d(TAG, "onCreate: e "+e.getMessage());
                Log.d(TAG, "onCreate: e "+e.getStackTrace());
        }

        // Both fractions share the denominator totalNumber + fail, so the success and failure
        // numerators add up to it.
        holder.tvSuccess.setText(totalNumber+"/"+(totalNumber+fail));
        holder.tvFailed.setText((fail+"/")+(totalNumber+fail));
    }

    @Override
    public int getItemCount() {
        return blukModelList.size();
    }

    /**
     * Android runs performFiltering off the main thread and publishResults on it; only
     * publishResults touches the shown list.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<BlukModel> filteredList = new ArrayList<>();
            // An empty query restores every record from the constructor-time copy.
            if (constraint.toString().isEmpty()) {
                filteredList.addAll(searchList);
            } else {
                for (BlukModel blukModel : searchList) {
                    // Every record's template JSON is parsed again on each query.
                    Template template = gson.fromJson(blukModel.getTemValue(), Template.class);
                    Log.d(TAG, "onCreate: " + template);
                    // This is a case-insensitive substring match on the template name; a record
                    // without a template name never matches.
                    if (template != null && template.getName() != null
                            && template.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filteredList.add(blukModel);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing and refilling the caller's list rather than swapping the reference means
            // positions later sent to IAnalytics index the filtered contents of that same list.
            blukModelList.clear();
            blukModelList.addAll((List) results.values);
            // Rebinds every row, since any number of rows may have changed.
            notifyDataSetChanged();

        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Holds one row's four text fields and eight tap targets; each image button and its paired
     * LinearLayout send the same callback.
     */
    public class AnalyticsViewholder extends RecyclerView.ViewHolder {
        private TextView tvName,tvDate,tvSuccess,tvFailed;
        private LinearLayout lviewtemplate,lviewphoneno,lsuccess,lfailure;
        private ImageButton ivTem,ivTotPhn,ivSuc,ivFail;
        public AnalyticsViewholder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tnameid);
            tvDate = itemView.findViewById(R.id.tdateid);
            tvSuccess = itemView.findViewById(R.id.successrateid);
            tvFailed = itemView.findViewById(R.id.textviewfailid);

            lviewtemplate = itemView.findViewById(R.id.llview);
            lviewphoneno = itemView.findViewById(R.id.llusedno);
            lsuccess = itemView.findViewById(R.id.llsuccess);
            lfailure = itemView.findViewById(R.id.llfailure);


            ivTem = itemView.findViewById(R.id.ivviewid);
            ivTotPhn = itemView.findViewById(R.id.ivsendid);
            ivSuc = itemView.findViewById(R.id.ivsuccessview);
            ivFail = itemView.findViewById(R.id.ivfailedview);

            // Each listener reads the position at tap time instead of capturing it at bind.
            // NO_POSITION, returned when the row has no current adapter position, is dropped
            // rather than passed on.
            ivTem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(iAnalytics!=null){
                        int pos = getAdapterPosition();
                        if(pos != RecyclerView.NO_POSITION){
                            iAnalytics.viewTemplate(pos);
                        }
                    }
                }
            });

            ivTotPhn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(iAnalytics!=null){
                        int pos = getAdapterPosition();
                        if(pos != RecyclerView.NO_POSITION){
                            iAnalytics.viewUsedNumbers(pos);
                        }
                    }
                }
            });
            ivSuc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(iAnalytics!=null){
                        int pos = getAdapterPosition();
                        if(pos != RecyclerView.NO_POSITION){
                            iAnalytics.viewSuccessNumber(pos);
                        }
                    }
                }
            });
            ivFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(iAnalytics!=null){
                        int pos = getAdapterPosition();
                        if(pos != RecyclerView.NO_POSITION){
                            iAnalytics.viewFailureNumber(pos);
                        }
                    }
                }
            });

            // The layouts repeat the button callbacks, so a layout and its button trigger the same
            // action.
            lviewtemplate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(iAnalytics!=null){
                        int pos = getAdapterPosition();
                        if(pos != RecyclerView.NO_POSITION){
                            iAnalytics.viewTemplate(pos);
                        }
                    }
                }
            });

            lviewphoneno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(iAnalytics!=null){
                        int pos = getAdapterPosition();
                        if(pos != RecyclerView.NO_POSITION){
                            iAnalytics.viewUsedNumbers(pos);
                        }
                    }
                }
            });

            lsuccess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(iAnalytics!=null){
                        int pos = getAdapterPosition();
                        if(pos != RecyclerView.NO_POSITION){
                            iAnalytics.viewSuccessNumber(pos);
                        }
                    }
                }
            });

            lfailure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(iAnalytics!=null){
                        int pos = getAdapterPosition();
                        if(pos != RecyclerView.NO_POSITION){
                            iAnalytics.viewFailureNumber(pos);
                        }
                    }
                }
            });

        }


    }
}
