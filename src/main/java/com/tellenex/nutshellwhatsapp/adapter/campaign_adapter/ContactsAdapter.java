/*
 * Lists contacts as rows with a name, a phone number and a checkbox that mirrors each contact's
 * selected flag. Checkbox changes go to an optional callback with the row position and the new
 * state. The adapter never changes the selected flag itself, so the callback's receiver has to
 * update the model; otherwise a recycled row is bound with the old state.
 */
package com.tellenex.nutshellwhatsapp.adapter.campaign_adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellenex.nutshellwhatsapp.IselectContacts;
import com.tellenex.nutshellwhatsapp.R;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactM;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactsViewholder> {
    private List<ContactM> contactMList;
    private Context context;
    private IselectContacts iselectContacts;

    public void setIselectContacts(IselectContacts iselectContacts) {
        this.iselectContacts = iselectContacts;
    }

    public ContactsAdapter(Context context, List<ContactM> contactMList) {
        this.context = context;
        this.contactMList = contactMList;
    }

    @NonNull
    @Override
    public ContactsViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.contact_card, parent, false);
        return new ContactsViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactsViewholder holder, int position) {
        // String concatenation shows a null name or number as the text "null" rather than failing.
        holder.tvname.setText(""+contactMList.get(position).getName());
        holder.tvNumber.setText(""+contactMList.get(position).getPhoneNumber());
        // Both branches are needed because a recycled holder keeps the previous row's check state.
        // The listener stays attached, so these calls also reach onCheckedChanged whenever they
        // actually change the box's state.
        if (contactMList.get(position).isSelct()){
            holder.checkBox.setChecked(true);
        }
        else
            holder.checkBox.setChecked(false);
    }

    @Override
    public int getItemCount() {
        return contactMList.size();
    }

    private static final String TAG = "ContactsAdapter";
    public class ContactsViewholder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        private TextView tvname, tvNumber;
        private CheckBox checkBox;
        public ContactsViewholder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.chkid);
            tvname = itemView.findViewById(R.id.name_id);
            tvNumber = itemView.findViewById(R.id.phone_id);
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.d(TAG, "onCheckedChanged: selected ");
            // Changes are reported only while the row is bound to a position; NO_POSITION means
            // the row is being removed or rebound.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION){
                if (iselectContacts != null){
                    iselectContacts.selectContact(position, isChecked);
                }
            }
        }
    }
}
