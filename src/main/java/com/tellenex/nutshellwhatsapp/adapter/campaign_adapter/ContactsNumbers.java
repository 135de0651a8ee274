/*
 * Lists contact groups by name, with an add button on each row, and supports live search. At
 * construction the adapter takes a snapshot of the groups. When filtered, it rewrites the caller's
 * list in place from that snapshot, so the shown list and the list the caller holds are the same
 * object. Add-button taps report the row's position in that current, possibly filtered, list, so
 * the receiver must look the group up there and not in the full set.
 */
package com.tellenex.nutshellwhatsapp.adapter.campaign_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellenex.nutshellwhatsapp.R;
import com.tellenex.nutshellwhatsapp.adapter.IselectGroup;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactsGroup;

import java.util.ArrayList;
import java.util.List;

public class ContactsNumbers extends RecyclerView.Adapter<ContactsNumbers.ContactsNumberViewholder> implements Filterable {
    private List<ContactsGroup> list;
    private List<ContactsGroup> mlistforsearch;
    private Context context;

    private IselectGroup iselectGroup;

    public void setIselectGroup(IselectGroup iselectGroup) {
        this.iselectGroup = iselectGroup;
    }

    public ContactsNumbers(Context context, List<ContactsGroup> list) {
        this.context = context;
        this.list = list;
        // This copy of the list at construction is the search source. Groups added to the caller's
        // list later are not in it and disappear after the next filter.
        mlistforsearch = new ArrayList<>(list);
    }

    @NonNull
    @Override
    public ContactsNumberViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.contacts_group, parent, false);
        return new ContactsNumberViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactsNumberViewholder holder, int position) {
        holder.tvGroup.setText(list.get(position).getGroupName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ContactsNumberViewholder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tvGroup;
        private ImageButton ivAdd;

        public ContactsNumberViewholder(@NonNull View itemView) {
            super(itemView);
            tvGroup = itemView.findViewById(R.id.contacts_name_id);
            ivAdd = itemView.findViewById(R.id.ivAddImg);
            ivAdd.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
                int position = getAdapterPosition();
                if (iselectGroup!=null && position != RecyclerView.NO_POSITION){
                    iselectGroup.selectGroupId(position);
                }
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    // Matches groups by name or by id against the search text
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<ContactsGroup> clist = new ArrayList<>();
            // An empty query restores every group from the snapshot.
            if (charSequence.toString().isEmpty()){
                clist.addAll(mlistforsearch);
            }
            else {
                for (ContactsGroup c : mlistforsearch ){
                    // A group matches by a case-insensitive substring test on its name or a
                    // substring test on its id's digits. For the query "12", a group named
                    // "Team12" and a group with id 112 both match.
                    if (c.getGroupName().toLowerCase().contains(charSequence.toString().toLowerCase()) || String.valueOf(c.getContactGroupid()).contains(charSequence.toString().toLowerCase()))
                        clist.add(c);
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = clist;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Clearing and refilling keeps the same list object that the caller also holds; every
            // row is then redrawn.
            list.clear();
            list.addAll((List<ContactsGroup>) filterResults.values);
            notifyDataSetChanged();
        }
    };

}
