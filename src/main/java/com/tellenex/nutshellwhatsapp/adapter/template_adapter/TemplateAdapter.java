/*
 * Lists stored message templates, and each row shows the template name, its language code and
 * which parts (header, body, footer, button) the template contains. The parts are found at bind
 * time by parsing the template's JSON value with Gson into a Template. A search Filter matches
 * names against searchList, a snapshot taken at construction, and writes the matches into list,
 * which the rows are drawn from. Taps on the details text, the view icon or the send area report
 * the row's position in the current, possibly filtered, list to an ImessageClick as viewDetails or
 * selectTemplate.
 */
package com.tellenex.nutshellwhatsapp.adapter.template_adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tellenex.nutshellwhatsapp.ImessageClick;
import com.tellenex.nutshellwhatsapp.R;
import com.tellenex.nutshellwhatsapp.model.db_model.TemplateModel;
import com.tellenex.nutshellwhatsapp.model.templates.template0.ComponentsItem;
import com.tellenex.nutshellwhatsapp.model.templates.template0.Template;

import java.util.ArrayList;
import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewholder> implements Filterable {
    /**
     * The list the rows are drawn from. It is the same object the constructor receives, and the
     * filter rewrites its contents in place.
     */
    private List<TemplateModel>list;
    private Context context;
    private ImessageClick imessageClick;


    public TemplateAdapter(Context context,List<TemplateModel>list) {
        this.context = context;
      this.list = list;
      // Copied once here. Items added to list later are not in searchList, so a search will not
      // find them.
      searchList = new ArrayList<>(list);
    }

   /**
    * Optional. While it is null, the three tap targets do nothing.
    */
   public void setTemplateClick(ImessageClick imessageClick){
        this.imessageClick = imessageClick;
    }

    @NonNull
    @Override
    public TemplateViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.template_card_2,parent,false);

        return  new TemplateViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewholder holder, int position) {
        list.get(position).getTid();
        String name = list.get(position).getTname();
        holder.tvname.setText(""+name);


        String tValue = list.get(position).getTvalue();
        // Any failure while parsing or reading is caught and logged, and the row keeps just its
        // name. This includes null JSON, a missing language or component list, and a component
        // without a type.
        // Every part icon starts unchecked, so a recycled row shows only this template's parts.
        holder.ivheader.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_baseline_close_24));
        holder.ivbody.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_baseline_close_24));
        holder.ivfooter.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_baseline_close_24));
        holder.ivbtn.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_baseline_close_24));
        try {
            // The JSON is parsed again on every bind, so the row always reflects the stored value
            // and no parsed state is kept between binds.
            Template t = gson.fromJson(tValue,Template.class);
            Log.d(TAG, "onCreate: "+t.toString());
            String languageCode =  t.getLanguage().getCode();
            // Only a non-null language code is written to the row.
            if(languageCode != null){
                holder.tvlan.setText(""+languageCode);
            }

            List<ComponentsItem> componentsItems = t.getComponents();
            // Type names are matched exactly and in lowercase. For example, components of type
            // "body" and "button" turn on only those two icons, while header and footer keep the
            // close icon set above.
            for (ComponentsItem c:componentsItems){
                if(c.getType().equals("header")){
                    holder.ivheader.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_baseline_check_circle_24));

                }

               if(c.getType().equals("body")){
                    holder.ivbody.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_baseline_check_circle_24));
                }

                if(c.getType().equals("footer")){
                    holder.ivfooter.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_baseline_check_circle_24));
                }

                if(c.getType().equals("button")){
                    holder.ivbtn.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_baseline_check_circle_24));
                }

            }
        }catch (Exception e){
            Log.d(TAG, "onCreate: e "+e.getMessage());
            Log.d(TAG, "onCreate: e "+e.getStackTrace());
        }

    }

    @Override
    public int getItemCount() {
        // This is the size of the current, possibly filtered, list, not of searchList.
        return list.size();
    }

    public class TemplateViewholder extends RecyclerView.ViewHolder{
        /**
         * tvview and ivview are two separate tap targets that both open the template's details.
         */
        private TextView tvname,tvlan,tvview;
      private   ImageView ivheader,ivbody,ivfooter,ivbtn,ivview,ivMessage;
      private LinearLayout lsendmessage;
        public TemplateViewholder(@NonNull View itemView) {
            super(itemView);

            tvname = itemView.findViewById(R.id.template_name_id);
            tvlan = itemView.findViewById(R.id.template_lan_id);
            tvview = itemView.findViewById(R.id.viewtemdetailsidtxt);

            ivheader = itemView.findViewById(R.id.ivheaderid);
            ivbody = itemView.findViewById(R.id.ivbodyid);
            ivfooter = itemView.findViewById(R.id.ivfooterid);
            ivbtn = itemView.findViewById(R.id.ivbuttonsid);
            ivview = itemView.findViewById(R.id.ivviewid);
            ivMessage = itemView.findViewById(R.id.message_id);
            lsendmessage = itemView.findViewById(R.id.linearlayoutusetempid);
            tvview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on a row not bound to a position (NO_POSITION, -1) are dropped.
                    int position = getAdapterPosition();
                    if(imessageClick != null && position != RecyclerView.NO_POSITION){
                        imessageClick.viewDetails(position);
                    }

                }
            });

            ivview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if(imessageClick != null && position != RecyclerView.NO_POSITION){
                        imessageClick.viewDetails(position);
                    }
                }
            });

            // The send area is the only target that selects the template for use rather than
            // showing its details.
            lsendmessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if(imessageClick != null && position != RecyclerView.NO_POSITION){
                        imessageClick.selectTemplate(position);
                    }
                }
            });
        }
    }

    private   List<TemplateModel>searchList;
    private  static final String TAG = "TemplateAdapter";
    /**
     * One Gson instance is shared by every bind of this adapter.
     */
    Gson gson = new Gson();

    @Override
    public Filter getFilter() {
        // The same Filter instance is returned on every call.
        return filter;
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<TemplateModel>filteredlist = new ArrayList<>();

            // An empty query restores every template from the snapshot.
            if (charSequence.toString().isEmpty()){
                filteredlist.addAll(searchList);

            }else {

                for (TemplateModel m:searchList){
                    // The match is case-insensitive and on a substring, so the query "offer"
                    // matches a template named "Welcome Offer".
                    if (m.getTname().toLowerCase().contains(charSequence.toString().toLowerCase()))
                    filteredlist.add(m);
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredlist;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            // This runs on the UI thread. The displayed list is cleared and refilled, and every
            // row is then redrawn because no per-item changes are tracked.
            list.clear();
            list.addAll((List<TemplateModel>)filterResults.values);
            notifyDataSetChanged();

        }
    };
}
