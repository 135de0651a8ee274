/*
 * Dialog that shows one stored template, decoded from its JSON text, and can delete it. onCreate
 * shows a banner ad unless Prefs marks the user premium, opens the shared DatabaseManager if
 * needed, and parses the TemplateModel value with Gson into a Template. It then walks the
 * components: header parameters fill either the header text or the header image, and body
 * parameters are joined into the body text. The delete button removes the row by id and, on
 * success, tells the optional IRefresh listener; both buttons end by dismissing.
 */
package com.tellenex.nutshellwhatsapp.popup_msg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.tellenex.nutshellwhatsapp.R;
import com.tellenex.nutshellwhatsapp.db.DatabaseManager;
import com.tellenex.nutshellwhatsapp.model.db_model.TemplateModel;
import com.tellenex.nutshellwhatsapp.model.templates.template0.ComponentsItem;
import com.tellenex.nutshellwhatsapp.model.templates.template0.ParametersItem;
import com.tellenex.nutshellwhatsapp.model.templates.template0.Template;
import com.tellenex.nutshellwhatsapp.utils.Prefs;

import java.sql.SQLDataException;
import java.util.List;

public class ViewTemplate extends Dialog {
    private static final String TAG="ViewTemplate";
    /**
     * Passing 1 hides the delete button, making the dialog view-only; any other value keeps the
     * button.
     */
    private int value;
    /**
     * Optional; call setiRefresh before delete is pressed, or a successful delete triggers no
     * refresh.
     */
    private IRefresh iRefresh;
    private TextView tvTitle;
    private TextView tvhead;
    private TextView tvbody;
    private ImageView ivHead;
    private TextView btnok;
    private ImageButton btnDelete;
    private Context context;
    private TemplateModel templateModel;
    private DatabaseManager databaseManager;
    private Gson gson;

    //ads
    private Prefs prefs;
    private AdRequest adRequest;
    private AdView mAdView;

    public void setiRefresh(IRefresh iRefresh) {
        this.iRefresh = iRefresh;
    }

    public ViewTemplate(@NonNull Context context, TemplateModel templateModel,int value) {
        super(context);
        this.templateModel=templateModel;
        this.context=context;
        this.value=value;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_tem_details);
        gson=new Gson();

        //ads
        prefs=new Prefs(context);
        mAdView=findViewById(R.id.adView);
        if (prefs.getPremium()==0){
            Log.d(TAG, "GetPremium "+prefs.getPremium());
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else {
            Log.d(TAG, "GetPremium "+prefs.getPremium());
            mAdView.setVisibility(View.GONE);
        }
        // Opened here so the header branches below can read bitmaps; if opening fails, the error
        // is only printed.
        databaseManager=DatabaseManager.getInstance(context);

        try {
            if (!databaseManager.isOpen){
                databaseManager.open();
            }
        } catch (SQLDataException e) {
            e.printStackTrace();
        }


        tvTitle=findViewById(R.id.temnameido);
        tvhead=findViewById(R.id.tv_header_id);
        tvbody=findViewById(R.id.tv_body_id);
        ivHead=findViewById(R.id.imghead);
        btnok=findViewById(R.id.okid);
        btnDelete=findViewById(R.id.deleteid);

        if (value==1){
            btnDelete.setVisibility(View.GONE);
        }

        String val=templateModel.getTvalue();
        try{
            // Malformed JSON or a missing field, such as a null components list or a component
            // with no type, throws inside this try and stops parsing at that point. Views filled
            // up to then stay as they are.
            Template template=gson.fromJson(val,Template.class);
            Log.d(TAG, "onCreate: "+template.toString());

            String tName=template.getName();
            // A template with no name keeps the title from the layout.
            if (tName != null)
                tvTitle.setText("T.Name - "+tName);
            for (ComponentsItem i:template.getComponents()){
                //parse header
                if ( i.getType().equals("header")){
                    List<ParametersItem> hlist=i.getParameters();
                    // Every header parameter writes to the same two views, so with several
                    // parameters only the last one's result stays visible.
                    for (ParametersItem ph:hlist){
                        String parameterType= ph.getType();
                        if (parameterType!=null){
                            if (parameterType.equals("Text")){
                                String tvheader=ph.getText();
                                tvhead.setText("Text - "+tvheader);
                                ivHead.setVisibility(View.INVISIBLE);
                            } else if (parameterType.equals("Image")){
                                // The image id is the key for a bitmap kept in the local database;
                                // if reopening the database fails, control lands in the outer
                                // catch.
                                String imgid=ph.getImage().getId();
                                if (!databaseManager.isOpen){
                                    databaseManager.open();
                                }
                                Bitmap bitmap=databaseManager.getBitmap(imgid);
                                tvhead.setVisibility(View.INVISIBLE);
                                if (bitmap!=null){
                                    ivHead.setImageBitmap(bitmap);
                                }else {
                                    tvhead.setVisibility(View.VISIBLE);
                                    tvhead.setText("No Image");
                                    ivHead.setImageResource(R.drawable.ic_baseline_image_not_supported_24);
                                }
                            }else if (parameterType.equals("Video")){
                                ivHead.setVisibility(View.INVISIBLE);
                                // Video has no local preview, so its link is shown as text.
                                tvhead.setText("Video - "+ph.getVideo().getLink());
                            }else if (parameterType.equals("Document")){
                                String docid=ph.getDocument().getId();
                                if (!databaseManager.isOpen){
                                    databaseManager.open();
                                }
                                // Document ids use the same bitmap lookup as images, with their
                                // own placeholder text.
                                Bitmap bitmap=databaseManager.getBitmap(docid);
                                tvhead.setVisibility(View.INVISIBLE);
                                if (bitmap!=null){
                                    ivHead.setImageBitmap(bitmap);
                                }else {
                                    tvhead.setVisibility(View.VISIBLE);
                                    tvhead.setText("No document");
                                    ivHead.setImageResource(R.drawable.ic_baseline_image_not_supported_24);
                                }
                            }
                        }else {
                            // A parameter with no type marks the header as absent.
                            tvhead.setText("No Header");
                        }
                    }

                }
                //parse body
                if ( i.getType().equals("body")){
                    List<ParametersItem> blist=i.getParameters();
                    StringBuilder stringBuilder=new StringBuilder("");
                    for (ParametersItem pb:blist){
                        // This local variable hides the tvbody field only inside the loop; the
                        // setText after the loop uses the field. A null text is appended as the
                        // word null.
                        String tvbody=pb.getText();
                        // Each text ends with a newline, so parameters Hi and Bye show as Hi,
                        // newline, Bye, newline.
                        stringBuilder.append(tvbody+"\n");
                    }
                    tvbody.setText(""+stringBuilder);

                }
            }

        }catch (Exception e){
            Log.d(TAG, "onCreateView: e "+e.getMessage());
        }


        btnok.setOnClickListener(view -> {
            dismiss();
        });
        // Deletes by the template's tid, reopening the database first if it is closed. The
        // listener runs only when deleteTemplate returns true and a listener was set, and the
        // dialog closes whether or not the delete worked.
        btnDelete.setOnClickListener(view -> {

            //delete from db


                if (!databaseManager.isOpen){
                    try {
                        databaseManager.open();
                    } catch (SQLDataException e) {
                        e.printStackTrace();
                    }
                }
                if (databaseManager.deleteTemplate(templateModel.getTid())){
                    Log.d(TAG, "onCreate: deleted..");
                    if (iRefresh!=null){
                        iRefresh.refreshTemplate();
                    }
                }else {
                    Log.d(TAG, "onCreate: failed...");
                }

            dismiss();
        });
    }
}
