/*
 * Dialog that lists all media rows from the local database in a RecyclerView so the user can pick
 * from them. onCreate makes sure the shared DatabaseManager is open, loads all media on the
 * calling thread, and hands the list, the selection type and the ISelectMedia callback to an
 * ImageViewAdapter. Both buttons only close the dialog.
 */
package com.tellenex.nutshellwhatsapp.popup_msg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellenex.nutshellwhatsapp.R;
import com.tellenex.nutshellwhatsapp.adapter.ISelectMedia;
import com.tellenex.nutshellwhatsapp.adapter.upload_adapter.ImageViewAdapter;
import com.tellenex.nutshellwhatsapp.db.DatabaseManager;
import com.tellenex.nutshellwhatsapp.model.gallerylocal.MediaModel;

import java.sql.SQLDataException;
import java.util.ArrayList;
import java.util.List;

public class MediaSelection extends Dialog {

    private static final String TAG ="MediaSelection";
    private Button btncancel;
    private Button btnok;
    private RecyclerView recyclerView;
    private ImageViewAdapter adapter;
    private ProgressBar progressBar;
    private Context context;
    private DatabaseManager databaseManager;
    private List<MediaModel> mlist;
    private ISelectMedia iSelectMedia;
    /**
     * Forwarded unchanged to ImageViewAdapter; this dialog does not read it otherwise.
     */
    private int selectionType;

    public MediaSelection(@NonNull Context context,int selectionType,ISelectMedia iSelectMedia) {
        super(context);
        this.context=context;
        this.selectionType=selectionType;
        this.iSelectMedia=iSelectMedia;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.media_selection);


        btncancel=findViewById(R.id.btncancelid);
        btnok=findViewById(R.id.btnokid);
        progressBar=findViewById(R.id.progressbarid);


        // DatabaseManager is a shared instance, so it is opened only when isOpen is false; if
        // opening fails, the error is logged and onCreate carries on.
        databaseManager=DatabaseManager.getInstance(context);
        try {
            if (!databaseManager.isOpen){
                databaseManager.open();
            }
        } catch (SQLDataException e) {
            Log.d(TAG, "onCreateView: ##3");
            e.printStackTrace();
        }




        recyclerView=findViewById(R.id.recyclerviewidselection1);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        mlist=new ArrayList<>();
        // getAllMedia runs synchronously on this thread, so the bar is shown and hidden again
        // within the same onCreate pass.
        progressBar.setVisibility(View.VISIBLE);


        mlist=databaseManager.getAllMedia();
        adapter=new ImageViewAdapter(context,mlist,selectionType);
        // The callback goes to the adapter rather than being used here, so picks made in the list
        // must reach the caller through it.
        adapter.setiSelectMedia(iSelectMedia);
        recyclerView.setAdapter(adapter);
        progressBar.setVisibility(View.INVISIBLE);
        adapter.notifyDataSetChanged();



        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // OK reports nothing itself; like cancel, it only closes the dialog.
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
