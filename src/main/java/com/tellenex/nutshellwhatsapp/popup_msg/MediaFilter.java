/*
 * Small dialog of three image buttons that reports a media choice to an ISelectMedia callback.
 * Each button sends its fixed label (PDF, IMAGE or NOTHING) through getMediaType and then
 * dismisses. So each click reports exactly one label, and closing the dialog any other way reports
 * none.
 */
package com.tellenex.nutshellwhatsapp.popup_msg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.tellenex.nutshellwhatsapp.R;
import com.tellenex.nutshellwhatsapp.adapter.ISelectMedia;

public class MediaFilter extends Dialog {

    private static final String TAG ="MediaFilter" ;
    /**
     * Receiver of the label; the strings are passed literally, so the receiver must compare
     * against these exact upper-case values.
     */
    private ISelectMedia iSelectMedia;
    private ImageButton btnImg;
    private ImageButton btnPdf;
    private ImageButton btnNothing;

    public MediaFilter(@NonNull Context context, ISelectMedia iSelectMedia) {
        super(context);
        this.iSelectMedia=iSelectMedia;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_media_filter);


        btnImg=findViewById(R.id.imgbtn);
        btnPdf=findViewById(R.id.pdfbtn);
        btnNothing=findViewById( R.id.nothingbtn);

        btnPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: pdf");
                iSelectMedia.getMediaType("PDF");
                dismiss();
            }
        });

        btnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: img");
                iSelectMedia.getMediaType("IMAGE");
                dismiss();
            }
        });

        btnNothing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: nothing");
                // NOTHING is still reported as a choice rather than skipped, so the receiver can
                // tell an explicit no-media pick from a dialog that was simply closed.
                iSelectMedia.getMediaType("NOTHING");
                dismiss();
            }
        });
    }
}
