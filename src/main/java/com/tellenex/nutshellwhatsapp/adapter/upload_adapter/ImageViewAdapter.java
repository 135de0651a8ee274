/*
 * Shows media items as cards with a preview bitmap, a type icon, a name and a selection mark. The
 * user can pick an item, and in mode 1 can also delete one. The constructor's selection value
 * fixes which types appear, and only in mode 1 does it enable the delete context menu. A tap
 * records selectedPosition, redraws the old and new rows, and hands the item's media id and name
 * to ISelectMedia, while a confirmed delete hands over just the position. A name Filter matches
 * against searchList, a snapshot of the mode's items, and rewrites mediaModelList in place.
 */
package com.tellenex.nutshellwhatsapp.adapter.upload_adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.tellenex.nutshellwhatsapp.R;
import com.tellenex.nutshellwhatsapp.adapter.ISelectMedia;
import com.tellenex.nutshellwhatsapp.model.gallerylocal.MediaModel;

import java.util.ArrayList;
import java.util.List;

public class ImageViewAdapter extends RecyclerView.Adapter<ImageViewAdapter.ImageViewHolder> implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, Filterable {
    private List<MediaModel>mediaModelList;
    private Context context;
    /**
     * The mode value: 1 shows all types, 2 shows PDFs and 3 shows images. It is also read by each
     * view holder.
     */
    private  int selection;
    private ISelectMedia iSelectMedia;
    /**
     * The index of the picked row in the current mediaModelList, or -1 when nothing has been
     * picked yet.
     */
    private int selectedPosition = -1;
    public ImageViewAdapter(Context context, List<MediaModel> mediaModelList,int selection) {
        this.context = context;
        this.selection = selection;

        // selection picks the mode. Mode 1 keeps every item and uses the caller's list directly.
        // Mode 2 copies only "PDF" items, and mode 3 only "IMAGE" items, with types compared
        // exactly. searchList is a copy of the items the mode keeps, so a search stays in the mode.
        if(selection == 1){
            this.mediaModelList = mediaModelList;
        }else if(selection == 2){
            this.mediaModelList = new ArrayList<>();
            for (MediaModel m: mediaModelList){
                if(m.getType().equals("PDF")){
                   this.mediaModelList.add(m);
                }
            }
        }else if(selection == 3){
            this.mediaModelList = new ArrayList<>();
            for (MediaModel m: mediaModelList){
                if(m.getType().equals("IMAGE")){
                   this.mediaModelList.add(m);
                }
            }
        }
        this.searchList = new ArrayList<>(this.mediaModelList);

    }
  /**
   * Optional. While it is null, taps still move the check mark, but no selection or delete is
   * reported.
   */
  public void setiSelectMedia(ISelectMedia iSelectMedia){
        this.iSelectMedia = iSelectMedia;
    }
    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches each card itself.
        View view = LayoutInflater.from(context).inflate(R.layout.uploadviewercard,parent,false);

        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        String name = mediaModelList.get(position).getName();
        Bitmap bitmap = mediaModelList.get(position).getBitmap();
        String type = mediaModelList.get(position).getType();

               // PDF rows always show imageView, even when the bitmap is null. Other types switch
               // views only when a bitmap exists, and otherwise clear the picture.
               if (mediaModelList.get(position).getType().equals("PDF")) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.pdfView.setVisibility(View.GONE);
            holder.imageView.setImageBitmap(bitmap);
        } else {
            if (bitmap != null) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.pdfView.setVisibility(View.GONE);
                holder.imageView.setImageBitmap(bitmap);
            } else {
                holder.imageView.setImageBitmap(null);
            }
        }

        // Only the exact strings "IMAGE", "PDF" and "VIDEO" set the small type icon.
        if(type.equals("IMAGE")){
            holder.imgView3.setImageResource(R.drawable.ic_baseline_image_24_indi);

        }else if (type.equals("PDF")){
            holder.imgView3.setImageResource(R.drawable.ic_baseline_picture_as_pdf_24_indi);

    }else if (type.equals("VIDEO")){
            holder.imgView3.setImageResource(R.drawable.ic_baseline_ondemand_video_24_indi);

        }

        // Only a non-null name is written to the card.
        if(name != null){
            holder.textView.setText(""+name);
        }

        // For example, with selectedPosition 2, row 2 gets the check icon and the selected state,
        // and every other row gets the bolt icon and is cleared. This is why both branches must
        // set the icon on recycled views.
        if(selectedPosition == position){
            holder.itemView.setSelected(true);
            holder.imageView2.setImageResource(R.drawable.ic_baseline_check_circle_24);
        }else {
            holder.itemView.setSelected(false);
            holder.imageView2.setImageResource(R.drawable.ic_baseline_electric_bolt_24);
        }

    }

    @Override
    public int getItemCount() {
        return mediaModelList.size();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    /**
     * Serves both the tap to select and, in mode 1, the long-press delete menu.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener , MenuItem.OnMenuItemClickListener {
        private ImageView imageView,imageView2,imgView3;
        private TextView textView;
        private PDFView pdfView;
        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.card_img);
            textView = itemView.findViewById(R.id.tvid1);
            imageView2 = itemView.findViewById(R.id.imgid);
            pdfView = itemView.findViewById(R.id.pdfid);
            imgView3 = itemView.findViewById(R.id.imgid2);
            // Only mode 1, which shows every type, registers the context menu, so the filtered PDF
            // and image modes never offer delete.
            if(selection == 1){
                itemView.setOnCreateContextMenuListener(this);
            }


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The old row is redrawn before selectedPosition moves, which clears its check
                    // mark. Then the new row is redrawn with the check mark. A tap on a row not
                    // bound to a position (while the list refreshes) is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION){
                        return;
                    }
                    if (selectedPosition >= 0){
                        notifyItemChanged(selectedPosition);
                    }
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(selectedPosition);
                    if (iSelectMedia != null){

                            // The item is read at the current adapter position. An item with a
                            // null media id still gets the check mark but is not reported to the
                            // listener.
                            if (mediaModelList != null) {
                                String mediaId = mediaModelList.get(getAdapterPosition()).getMediaIdDb();
                                String name = mediaModelList.get(getAdapterPosition()).getName();

                                    if (mediaId != null) {
                                        iSelectMedia.selectMedia(mediaId,name);
                                    }
                                }
                            }
                        }
                    });
                }



        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            // Menu item ids are 1 for "Yes" and 2 for "No". onMenuItemClick tells them apart by
            // these ids.
            contextMenu.setHeaderTitle("Delete Media?");
            MenuItem yes = contextMenu.add(0,1,1,"Yes");
            MenuItem no = contextMenu.add(0,2,2,"No");

            yes.setOnMenuItemClickListener(this);
            no.setOnMenuItemClickListener(this);

        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            Log.d(TAG, "onLongClick: pressed");
            if(iSelectMedia != null){
                int position = getAdapterPosition();
                if(position != RecyclerView.NO_POSITION){
                  // Only id 1 acts. Choosing "No" (id 2) just closes the menu.
                  if(  menuItem.getItemId() == 1){
                      // Only the position is passed on. The adapter does not remove the item
                      // itself, so the receiver must change the data and notify the adapter.
                      iSelectMedia.deleteItem(position);
                  }
                }
            }
            // Returning false leaves the click unconsumed, so the host's own context-menu item
            // handling also receives it.
            return false;
        }
    }



        /**
         * A snapshot of the items the mode kept, taken in the constructor. Every search starts
         * from this snapshot rather than from the displayed list.
         */
        private List<MediaModel>searchList;
    private  static final String TAG = "ImageViewAdapter";

    @Override
    public Filter getFilter() {
        return filter;
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<MediaModel>filteredlist = new ArrayList<>();

            // An empty query brings back every item of the current mode.
            if (charSequence.toString().isEmpty()){
                filteredlist.addAll(searchList);

            }else {

                for (MediaModel m:searchList){
                    // The match is case-insensitive and on a substring, so the query "scan"
                    // matches an item named "Receipt_SCAN".
                    if (m.getName().toLowerCase().contains(charSequence.toString().toLowerCase()))
                    filteredlist.add(m);
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredlist;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            // This runs on the UI thread and clears and refills mediaModelList in place. In mode 1
            // that is the caller's own list, so the caller's list also holds only the matches.
            mediaModelList.clear();
            mediaModelList.addAll((List<MediaModel>)filterResults.values);
            notifyDataSetChanged();

        }
    };

}
