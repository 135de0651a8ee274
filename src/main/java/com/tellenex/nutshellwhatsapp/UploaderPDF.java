/*
 * Lets the user pick a PDF from device storage, preview it, upload it as a multipart form to a
 * remote media endpoint and record the upload in the local database. onCreate loads stored
 * credentials, registers two result launchers and wires up the picker image and the upload button.
 * A tap on the picker runs requestPermission and then the GetContent launcher. That launcher's
 * callback keeps the Uri only when its MIME type maps to the pdf extension, and shows the file in
 * the viewer. The upload button streams that Uri through Retrofit; on success saveToLocalDB stores
 * the returned id, a timestamp, the file name and a first-page thumbnail, then closes the
 * activity.
 */
package com.tellenex.nutshellwhatsapp;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.tellenex.nutshellwhatsapp.api.IService;
import com.tellenex.nutshellwhatsapp.api.RetrofitInstance;
import com.tellenex.nutshellwhatsapp.db.DatabaseManager;
import com.tellenex.nutshellwhatsapp.model.api_response.ModelGraphResponse;
import com.tellenex.nutshellwhatsapp.model.credential.CredentialModel;
import com.tellenex.nutshellwhatsapp.utils.DbBitmapUtility;
import com.tellenex.nutshellwhatsapp.utils.RequestBodyUtil;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.sql.SQLDataException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploaderPDF extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener,
        OnPageErrorListener {
    /**
     * Both launchers are assigned in onCreate, because the Activity Result API only accepts
     * registrations made before the activity reaches the started state.
     */
    ActivityResultLauncher<String[]> permissionResultLauncher;
    ActivityResultLauncher<String> getPDF;
    private boolean isReadPermissionGranted = false;
    private PDFView pdfView;
    /**
     * Holds the extension derived from the picked file's MIME type. It stays "pdf" whenever pdfUri
     * is non-null, because a non-PDF pick clears pdfUri again.
     */
    private String pdfType = "";
    /**
     * Null until a PDF is picked and reset to null after a non-PDF pick, so the upload button uses
     * it as its readiness check.
     */
    private Uri pdfUri;
    private TextInputEditText textInputEditText;
    private TextView textView;
    private ImageView imageView;
    private Button button;
    private ProgressBar progressBar;
    private static final String TAG = "UploaderPDF";
    private DatabaseManager databaseManager;
    /**
     * These defaults are kept only when the stored credentials have a null token; otherwise
     * onCreate overwrites both with the stored values.
     */
    private String phoneNumberid = "PHNNO";
    private String token = "TOKEN_10";
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploader_pdf);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        databaseManager = DatabaseManager.getInstance(this);
        try {
            if (!databaseManager.isOpen)
                databaseManager.open();
        } catch (SQLDataException e) {
            e.printStackTrace();
            Log.d(TAG, "onCreateView: " + e.getMessage());
        }
        // The credential row is read right after the open attempt, so a failed open is only logged
        // and the read still goes ahead.
        CredentialModel credentialModel = databaseManager.getCredentialInfo();
        if (credentialModel.getToken() != null) {
            token = credentialModel.getToken();
            phoneNumberid = credentialModel.getPhoneid();
            Log.d(TAG, "onCreateView: ######" + phoneNumberid);
            Log.d(TAG, "onCreateView: ###### token loaded");
        } else {
            Log.d(TAG, "onCreateView: -------phn id-------" + phoneNumberid);
            Log.d(TAG, "onCreateView: -------token -------" + token);
        }
        imageView = findViewById(R.id.pdfbtn);
        textInputEditText = findViewById(R.id.filenameid);
        button = findViewById(R.id.uploadbtnid);
        textView = findViewById(R.id.tvinstruction);
        pdfView = findViewById(R.id.pdfid);
        progressBar = findViewById(R.id.proid);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Upload Files");
        permissionResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                // The result map holds only the permissions that were requested, so a missing key
                // is checked for before unboxing, which would otherwise throw on a null Boolean.
                if (result.get(Manifest.permission.READ_EXTERNAL_STORAGE) != null) {
                    isReadPermissionGranted = result.get(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // Asked for by a tap on the picker, which opens once the grant arrives.
                if (isReadPermissionGranted)
                    getPDF.launch("application/pdf");
            }
        });
        getPDF = registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri result) {
                Log.d(TAG, "onActivityResult: uri here - " + result);
                if (result != null) {
                    Log.d(TAG, "onActivityResult: result " + result);
                    Log.d(TAG, "onActivityResult: --- " + getFileSize(result));
                    pdfUri = result;
                    // For a provider type of "application/pdf", the shared MimeTypeMap returns
                    // "pdf", which then selects the preview branch below.
                    String type = getFileType(pdfUri);
                    pdfType = type;
                    textView.setText("Pdf Picked");
                    pdfView.setVisibility(View.VISIBLE);
                    // The literal comes first, so the comparison stays null-safe when no extension
                    // is known for the MIME type.
                    if ("pdf".equals(type)) {
                        // Passing this activity as the page-change, load and page-error listener
                        // routes viewer events to the three empty interface methods further down.
                        pdfView.fromUri(pdfUri)
                                .defaultPage(0).onPageChange(UploaderPDF.this)
                                .enableAnnotationRendering(true).onLoad(UploaderPDF.this)
                                .scrollHandle(new DefaultScrollHandle(UploaderPDF.this))
                                .spacing(10).onPageError(UploaderPDF.this).load();
                    }else{
                        pdfUri = null;
                        Snackbar.make(findViewById(android.R.id.content), "Select a PDF File", BaseTransientBottomBar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                } else {
                    Log.d(TAG, "onActivityResult: nothing got selected");
                }
            }
        });
        imageView.setOnClickListener(view -> {
            requestPermission();
            // The permission request above completes asynchronously, so on a first tap without
            // permission the picker opens from the permission callback once it is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                getPDF.launch("application/pdf");
            } else {
                Log.d(TAG, "onCreate:1 no permission granted");
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing selection only updates the instruction text, and the button stays
                // usable.
                if (pdfUri == null) {
                    textView.setText("Select PDF File");
                    return;
                }
                // The name is trimmed before the empty check, so a name of only spaces counts as
                // empty and is refused.
                String filename = textInputEditText.getText().toString().trim();
                if (filename.isEmpty()) {
                    textInputEditText.setError("File name is empty");
                    return;
                }
                // Hiding the button blocks a second upload while this one is in flight. An
                // unreadable file, both failure callbacks and saveToLocalDB make it visible again.
                button.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                InputStream stream= null;
                try {
                    stream = getContentResolver().openInputStream(pdfUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    button.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    textView.setText("Failed to Upload.. Try Again");
                    return;
                }

                // Given the pdfUri invariant, this always builds the media type "application/pdf"
                // and wraps the open stream as the file part.
                RequestBody file = RequestBodyUtil.create(
                        MediaType.get("application/" + pdfType), stream);


                // Three form parts are sent: a fixed messaging product field, the file part (whose
                // file name is the MIME string itself), and a type field that repeats the MIME
                // string.
                MultipartBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("messaging_product", "whatsapp")
                        .addFormDataPart("file", "application/" + pdfType, file)
                        .addFormDataPart("type", "application/" + pdfType)
                        .build();
                // phoneNumberid is either the stored phone id or the default set on the field,
                // depending on what onCreate found.
                Call<ModelGraphResponse> uploadCall = RetrofitInstance.getRetrofitClient().create(IService.class).uploadImageToGraph(phoneNumberid, body);
                Log.d(TAG, "onClick: phn id "+phoneNumberid);
                // enqueue runs the request off the main thread, and on Android Retrofit delivers
                // both callbacks back on the main thread, which lets them change views directly.
                uploadCall.enqueue(new Callback<ModelGraphResponse>() {
                    @Override
                    public void onResponse(Call<ModelGraphResponse> call, Response<ModelGraphResponse> response) {
                        Log.d(TAG, "onResponse: ");
                        if (response.isSuccessful()) {
                            // The id returned in the response body is what the local media row is
                            // keyed by.
                            String meta_id = response.body().getId();
                            saveToLocalDB(meta_id, filename);
                        } else {
                            button.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            textView.setText("Failed to Upload..");
                        }
                    }

                    @Override
                    public void onFailure(Call<ModelGraphResponse> call, Throwable t) {
                        Log.d(TAG, "onFailure: ");
                        button.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        textView.setText("Failed to Upload.. Try Again");
                    }
                });
            }
        });
    }

    /**
     * Runs only after a successful upload. It rebuilds local state from pdfUri, which still points
     * at the uploaded file because nothing clears it during the request.
     */
    private void saveToLocalDB(String meta_id, String filename) {
        if (!databaseManager.isOpen) {
            try {
                databaseManager.open();
            } catch (SQLDataException e) {
                e.printStackTrace();
            }
        }
        // The pattern yields a 15-character local-time stamp: eight date digits, an underscore,
        // then six time digits.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The thumbnail is rendered synchronously on the main thread. If rendering fails, null is
        // passed on to DbBitmapUtility.getBytes.
        Bitmap bitmap = generateImageFromPdf(pdfUri);
        Log.d(TAG, "saveToLocalDB: ");
        byte[] imgbyte = DbBitmapUtility.getBytes(bitmap);
        if (!databaseManager.isOpen)
            try {
                databaseManager.open();
            } catch (SQLDataException e) {
                e.printStackTrace();
            }
        // The media type is stored as the fixed label "PDF" next to the Graph-side id, the
        // timestamp, the thumbnail bytes and the user's name.
        boolean isInserted = databaseManager.insertMediaInfo(meta_id, timeStamp, imgbyte, "PDF", filename);
        textView.setText("PDF Uploaded Successfully");
        button.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        // The success text and the restored controls are set whatever the insert returns. The
        // activity closes only when the insert reports true, so on failure the user stays on this
        // screen.
        if (isInserted) {
            Log.d(TAG, "saveToLocalDB: saved");
            finish();
        } else
            Log.d(TAG, "saveToLocalDB: failed");
    }

    // Renders the first page of the PDF as a thumbnail; returns null on any failure
    private Bitmap generateImageFromPdf(Uri pdfUri) {
        Bitmap bitmap = null;
        int pageNumber = 0;
        PdfiumCore pdfiumCore = new PdfiumCore(this);
        try {
            ParcelFileDescriptor fd = getContentResolver().
                    openFileDescriptor(pdfUri, "r");
            PdfDocument pdfDocument = pdfiumCore.newDocument(fd);
            pdfiumCore.openPage(pdfDocument, pageNumber);
            // Sizes come in PDF points, and the bitmap gets one pixel per point. A 595 x 842 point
            // page gives a 595 x 842 ARGB_8888 bitmap of 500,990 pixels, or 2,003,960 bytes.
            int width = pdfiumCore.getPageWidthPoint(pdfDocument, pageNumber);
            int height = pdfiumCore.getPageHeightPoint(pdfDocument, pageNumber);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The page is drawn from the origin at full bitmap size, so the thumbnail shows the
            // whole first page unscaled.
            pdfiumCore.renderPageBitmap(pdfDocument, bitmap, pageNumber, 0, 0, width, height);
            pdfiumCore.closeDocument(pdfDocument);
        } catch (Exception e) {

        }
        return bitmap;
    }


    /**
     * Derives the extension from the content provider's MIME type rather than from the file name,
     * so a renamed file is still judged by its declared type.
     */
    private String getFileType(Uri uri_file) {
        ContentResolver contentR = getApplication().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String extension = mime.getExtensionFromMimeType(contentR.getType(uri_file));
        return extension;
    }

    /**
     * Required by OnLoadCompleteListener; the viewer calls it once loading finishes, and nothing
     * reacts.
     */
    @Override
    public void loadComplete(int nbPages) {

    }

    /**
     * Required by OnPageChangeListener; page changes in the preview are ignored.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    /**
     * Required by OnPageErrorListener; a page that fails to render is silently skipped.
     */
    @Override
    public void onPageError(int page, Throwable t) {

    }

    /**
     * Launches the system dialog only when read access is missing. The launcher callback then
     * updates isReadPermissionGranted.
     */
    private void requestPermission() {
        // Permission state is re-read on every tap instead of cached, so a grant or revoke made in
        // system settings is picked up.
        isReadPermissionGranted = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED;
        List<String> permissionRequest = new ArrayList<>();
        if (!isReadPermissionGranted) {
            permissionRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permissionRequest.isEmpty()) {
            permissionResultLauncher.launch(permissionRequest.toArray(new String[0]));
        }
    }

    /**
     * Used only for the log line in the picker callback. It reads the SIZE column of the first row
     * that the provider returns for the Uri.
     */
    private long getFileSize(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
        cursor.moveToFirst();
        long size = cursor.getLong(sizeIndex);
        cursor.close();
        return size;
    }
}
