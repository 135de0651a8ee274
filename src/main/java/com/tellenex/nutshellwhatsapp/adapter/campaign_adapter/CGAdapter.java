/*
 * Shows each contact group as a card with its id and name on one line and its contact count on
 * another. Card taps and the long-press menu's Yes choice become callbacks carrying the row's
 * adapter position. The list is held by reference, so the caller changes it and notifies the
 * adapter. The callback is set through the setter and may be absent, in which case taps and menu
 * choices do nothing. Groups are deleted only by the listener's owner, never by the adapter
 * itself.
 */
package com.tellenex.nutshellwhatsapp.adapter.campaign_adapter;

import android.content.Context;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellenex.nutshellwhatsapp.R;
import com.tellenex.nutshellwhatsapp.adapter.IselectContactGroup;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactsGroup;

import java.util.List;

public class CGAdapter extends RecyclerView.Adapter<CGAdapter.CGViewholder> {
    private List<ContactsGroup> contactsGroupList;
    private Context context;

    private IselectContactGroup iselectContactGroup;

    public void setIselectContactGroup(IselectContactGroup iselectContactGroup) {
        this.iselectContactGroup = iselectContactGroup;
    }

    public CGAdapter(Context context, List<ContactsGroup> contactsGroupList) {
        this.context = context;
        this.contactsGroupList = contactsGroupList;
    }

    @NonNull
    @Override
    public CGViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cg_card, parent,false);
        return new CGViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CGViewholder holder, int position) {
        // The id is put before the name, so a group with id 7 named Family reads "7 Family". A
        // null name leaves the line empty even though an id exists.
        String name = contactsGroupList.get(position).getGroupName();
        int count = contactsGroupList.get(position).getContactMList().size();
        int id = contactsGroupList.get(position).getContactGroupid();
        if (name!=null){
            holder.tvname.setText(id+" "+name);
        } else {
            holder.tvname.setText("");
        }
        // Concatenating with an empty string turns the int into text; passing the int to setText
        // directly would make it be read as a string resource id.
        holder.tvcount.setText(""+count);
    }

    @Override
    public int getItemCount() {
        return contactsGroupList.size();
    }

    private static final String TAG = "CGAdapter";

    public class CGViewholder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener{
        private TextView tvname, tvcount , tvsub;

        public CGViewholder(@NonNull View itemView) {
            super(itemView);
            tvname = itemView.findViewById(R.id.tvgroupnameid);
            tvcount = itemView.findViewById(R.id.tvgroupcountid);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after rows above are inserted or removed.
                    int index = getAdapterPosition();
                    if (iselectContactGroup != null && index != RecyclerView.NO_POSITION){
                        iselectContactGroup.selectContactGroup(index);
                    }
                }
            });
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

            // Item ids 1 and 2 are what onMenuItemClick switches on, so changing them here means
            // changing the switch too.
            menu.setHeaderTitle("Delete Contact Group?");
            MenuItem yes = menu.add(Menu.NONE, 1, 1, "Yes");
            MenuItem no = menu.add(Menu.NONE, 2, 2, "No");

            yes.setOnMenuItemClickListener(this);
            no.setOnMenuItemClickListener(this);
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            Log.d(TAG, "onLongClick: pressed");
            if (iselectContactGroup != null){
                int position = getAdapterPosition();
                if ((position != RecyclerView.NO_POSITION)){
                    // Only id 1 (Yes) deletes; No (id 2) falls through with no action. Returning
                    // false leaves the click unconsumed, so other menu handlers may still receive
                    // it.
                    switch (item.getItemId()){
                        case 1:
                            iselectContactGroup.deleteContactGroup(position);
                            break;
                    }
                }
            }
            return false;
        }
    }
}
