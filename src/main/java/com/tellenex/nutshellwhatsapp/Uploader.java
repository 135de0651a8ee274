/*
 * Lets the user pick a gallery picture, give it a name and upload it as a multipart form to a
 * remote media endpoint keyed by a phone-number id, then keeps a copy in the local database.
 * Control runs from a tap on the preview through requestPermission and the permission launcher to
 * the getImg picker, which sets imgUri and imgType and shows a Picasso preview. The upload button
 * reads imgUri, imgType and the typed name, enqueues a Retrofit call, and on success hands the
 * returned id to saveToLocalDB. saveToLocalDB reads the picture again and stores it with the id, a
 * timestamp and the name, then closes the screen if the insert worked. imgUri, imgType and the
 * credentials loaded in onCreate are the fields these steps share.
 */
package com.tellenex.nutshellwhatsapp;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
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

import com.google.android.material.textfield.TextInputEditText;
import com.squareup.picasso.Picasso;
import com.tellenex.nutshellwhatsapp.api.IService;
import com.tellenex.nutshellwhatsapp.api.RetrofitInstance;
import com.tellenex.nutshellwhatsapp.db.DatabaseManager;
import com.tellenex.nutshellwhatsapp.model.api_response.ModelGraphResponse;
import com.tellenex.nutshellwhatsapp.model.credential.CredentialModel;
import com.tellenex.nutshellwhatsapp.model.upload.ModelDownloadMedia;
import com.tellenex.nutshellwhatsapp.model.upload.ModelUpload;
import com.tellenex.nutshellwhatsapp.utils.DbBitmapUtility;
import com.tellenex.nutshellwhatsapp.utils.RequestBodyUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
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
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Uploader extends AppCompatActivity {

    private static final String TAG = "Uploader";
    /**
     * Launched by requestPermission with an array of permission names; its callback stores the
     * grant and opens the picker.
     */
    ActivityResultLauncher<String[]> permissionResultLauncher;
    ActivityResultLauncher<String> getImg;
    private ImageView imageView;
    private TextInputEditText textInputEditText;
    private Button button;
    private ProgressBar progressBar;
    private DatabaseManager databaseManager;
    private TextView textView;
    /**
     * Null until a picture is picked. The upload button and saveToLocalDB each open their own
     * stream on it, so the picture is read twice per upload.
     */
    private Uri imgUri;
    private ActionBar actionBar;
    /**
     * Refreshed from the live grant by requestPermission and overwritten by the permission
     * callback when the result map carries the key.
     */
    private boolean isReadPermissionGranted = false;
    private byte[] byteData;
    /**
     * Extension taken from the picked content's MIME type, for example "image/png" gives "png". It
     * is later joined as "image/" + imgType for the part type and the form fields.
     */
    private String imgType = "";
    /**
     * These defaults are used unless onCreate finds a stored token; phoneNumberid is the path
     * argument of the upload call.
     */
    private String phoneNumberid="PHNNO";
    private String token="TOKEN_10";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploader);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A failed open is only logged and onCreate goes on; saveToLocalDB checks isOpen again and
        // retries the open before it writes.
        databaseManager=DatabaseManager.getInstance(this);
        try {
            if(!databaseManager.isOpen){
                databaseManager.open();
            }
        } catch (SQLDataException throwables) {
            throwables.printStackTrace();
            Log.d(TAG, "onCreateView: "+throwables.getMessage());
        }

        // Both the token and the phone id are replaced only when a token is stored; the phone id
        // is copied as stored, without its own null check.
        CredentialModel credentialModel=databaseManager.getCredentialInfo();
        if(credentialModel.getToken()!=null){
            token=credentialModel.getToken();
            phoneNumberid=credentialModel.getPhoneid();
            Log.d(TAG, "onCreateView: ######"+phoneNumberid);
            Log.d(TAG, "onCreateView: ###### token loaded");
        }else{
            Log.d(TAG, "onCreateView: -------phn id-------"+phoneNumberid);
            Log.d(TAG, "onCreateView: -------token -------"+token);
        }

        imageView=findViewById(R.id.ivupload);
        textInputEditText=findViewById(R.id.filenameid);
        button=findViewById(R.id.uploadbtnid);
        textView=findViewById(R.id.tvinstruction);
        progressBar=findViewById(R.id.proid);

        actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Upload Files");

        // A key missing from the result map leaves the earlier value, since unboxing a null
        // Boolean into the field would throw.
        permissionResultLauncher=registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                if(result.get(Manifest.permission.READ_EXTERNAL_STORAGE)!=null){
                    isReadPermissionGranted=result.get(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // Asked for by a tap on the picture, so the picker opens once the grant arrives.
                if(isReadPermissionGranted){
                    getImg.launch("image/*");
                }
            }
        });

        // A null result means the user backed out; the previous imgUri and imgType then stay, so
        // an earlier pick can still be uploaded.
        getImg=registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri result) {
                if(result!=null){
                    imgUri=result;
                    imgType=getFileType(imgUri);
                    Log.d(TAG, "onActivityResult: type ----  "+imgType);
                    // Picasso loads on its own schedule, showing the placeholder first and the
                    // error drawable if loading fails; the preview is for display only and plays
                    // no part in the upload.
                    Picasso
                            .get()
                            .load(imgUri)
                            .placeholder(R.drawable.ic_baseline_image_24)
                            .error(R.drawable.ic_baseline_error_24)
                            .into(imageView);
                }else{
                    Log.d(TAG, "onActivityResult: nothing got selected");
                }
            }
        });

        // Each tap first refreshes and, if needed, requests the read permission, then opens the
        // picker straight away when it is already granted.
        imageView.setOnClickListener(view -> {
            requestPermission();
            // requestPermission only launches the dialog, which answers later, so this check still
            // sees the old state. On a first tap without the grant, the permission callback opens
            // the picker once the user grants it.
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
                getImg.launch("image/*");
            } else {
                Log.d(TAG, "onCreate:1 no permission granted");
            }
        });

        // An upload needs both a picked picture and a name that is not empty after trimming; "
        // cat " is sent as "cat", and a name of only spaces counts as empty.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(imgUri!=null){
                    String s=textInputEditText.getText().toString().trim();
                    if(!s.isEmpty()){
                        // The button stays hidden while the request is in flight, so a second tap
                        // cannot start another upload. An unreadable picture, the failure response
                        // and onFailure show it again.
                        button.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.VISIBLE);

                        InputStream imgStream=null;
                        try {
                            // This stream is handed to RequestBodyUtil.create with the media type
                            // and is not closed in this method.
                            imgStream=getContentResolver().openInputStream(imgUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            button.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            textView.setText("Failed to Upload..");
                            return;
                        }

                        // "jpg" is no MIME subtype; JPEG pictures go up as "image/jpeg".
                        if(imgType.equals("jpg")){
                            imgType="jpeg";
                        }

                        RequestBody requestBody = RequestBodyUtil.create(
                                MediaType.get("image/"+imgType),
                                imgStream);

                        // For a PNG the form carries messaging_product, a part named "file" whose
                        // file name is "image/png" with the picture bytes, and a "type" field of
                        // "image/png".
                        MultipartBody body = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("messaging_product","whatsapp")
                                .addFormDataPart("file","image/"+imgType,requestBody)
                                .addFormDataPart("type","image/"+imgType)
                                .build();

                        // A service is built from the shared Retrofit client on each click.
                        // enqueue returns at once and Retrofit delivers the callbacks on the main
                        // thread, so they may change views directly.
                        IService service=RetrofitInstance.getRetrofitClient().create(IService.class);
                        Call<ModelGraphResponse> call = service.uploadImageToGraph(phoneNumberid,body);
                        Log.d(TAG, "onClick: phn id "+phoneNumberid);
                        call.enqueue(new Callback<ModelGraphResponse>() {
                            @Override
                            public void onResponse(Call<ModelGraphResponse> call, Response<ModelGraphResponse> response) {
                                Log.d(TAG, "onResponse: ");
                                // The name s is captured from the click, so the stored row gets
                                // the name typed when the upload started, even if the field
                                // changed meanwhile.
                                if(response.isSuccessful()){
                                    ModelGraphResponse modelGraphResponse=response.body();
                                    String id=modelGraphResponse.getId();
                                    // The button and progress bar are left as they are here;
                                    // saveToLocalDB restores them once the local write is done.
                                    saveToLocalDB(id,s);
                                }else{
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
                                textView.setText("Failed to Upload..");
                            }
                        });
                    }else{
                        // No request was started and the progress bar was never shown, so only the
                        // button and the field error are set.
                        button.setVisibility(View.VISIBLE);
                        textView.setText("Image Selected Successfully");
                        button.setVisibility(View.VISIBLE);
                        textInputEditText.setError("Image Name is Empty");
                    }
                }else{
                    Log.d(TAG, "onCreate: No image Picked");
                    // Without a picked picture no request is made and the views return to their
                    // idle state.
                    textView.setText("Select a Image from Gallery");
                    button.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    private void getMediaURL(String id){
        IService service=RetrofitInstance.getRetrofitClient().create(IService.class);
        Call<ModelDownloadMedia> call = service.getMediaURL(id);
        call.enqueue(new Callback<ModelDownloadMedia>() {
            @Override
            public void onResponse(Call<ModelDownloadMedia> call, Response<ModelDownloadMedia> response) {
                Log.d(TAG, "onResponse: ");
                if(response.isSuccessful()){
                    ModelDownloadMedia m=response.body();

                }else{
                    Log.d(TAG, "onResponse: ");
                }
            }

            @Override
            public void onFailure(Call<ModelDownloadMedia> call, Throwable t) {
                Log.d(TAG, "onFailure: ");
            }
        });
    }

    private void downloadImage(String id){
        IService service=RetrofitInstance.getRetrofitClient().create(IService.class);
        Call<ResponseBody> call = service.getImage(id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "onResponse: ");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: ");
            }
        });
    }

    private void saveToRD(String name,String id,String date){
        ModelUpload modelUpload=new ModelUpload();
        modelUpload.setName(name);
        modelUpload.setIdref(id);
        modelUpload.setType("Image");
        modelUpload.setId(date+"");

    }

    /**
     * The extension comes from the file's absolute path and is then mapped to a MIME type, for
     * example "/pics/cat.png" gives "png" and then "image/png".
     */
    private String getMimeType(File f) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(f.getAbsolutePath());
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return null;
    }

    /**
     * Goes the other way from getMimeType: the resolver reports the content's MIME type and
     * MimeTypeMap turns it into an extension, for example "image/webp" gives "webp".
     */
    private String getFileType(Uri uri) {
        ContentResolver resolver = getApplication().getContentResolver();
        String type = resolver.getType(uri);

        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(type);
    }

    /**
     * Refreshes isReadPermissionGranted from the current grant and asks only when it is missing.
     * An empty request list launches nothing.
     */
    private void requestPermission() {
        isReadPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        List<String> permissionRequest = new ArrayList<>();

        if(!isReadPermissionGranted){
            permissionRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if(!permissionRequest.isEmpty()){
            permissionResultLauncher.launch(permissionRequest.toArray(new String[0]));
        }
    }

    /**
     * Runs inside the upload's onResponse on the main thread, with the server's media id and the
     * typed name.
     */
    private void saveToLocalDB(String id,String name){

        if (!databaseManager.isOpen) {
            try {
                databaseManager.open();
            } catch (SQLDataException throwables) {
                throwables.printStackTrace();
            }
        }

        // The stamp has fifteen characters, eight date digits, an underscore and six time digits,
        // in the device's default locale.
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        InputStream imgStream=null;
        try {
            // The picture is opened again from imgUri because the stream used for the upload was
            // handed to the request body.
            imgStream=getContentResolver().openInputStream(imgUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The bitmap is decoded before the stream is closed, and DbBitmapUtility.getBytes turns it
        // into the byte array stored with the row.
        Bitmap b= BitmapFactory.decodeStream(imgStream);
        try {
            if (imgStream != null) imgStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] image=DbBitmapUtility.getBytes(b);

        if (!databaseManager.isOpen) {
            try {
                databaseManager.open();
            } catch (SQLDataException throwables) {
                throwables.printStackTrace();
            }
        }

        // The row holds the server id, the stamp, the picture bytes, the kind "IMAGE" and the
        // user's name; insertMediaInfo reports with a boolean whether the insert worked.
        boolean b1= databaseManager.insertMediaInfo(id,date,image,"IMAGE",name);
        // The upload itself has already succeeded, so the success text and idle views are set
        // whether or not the local insert worked.
        textView.setText("Image Uploaded Successfully");
        button.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        if(b1){
            Log.d(TAG, "saveToLocalDB: saved");
            // The screen closes only after a successful insert; if it fails, the user stays on the
            // screen with the success text shown.
            finish();
        }else{
            Log.d(TAG, "saveToLocalDB: failed");
        }
    }
}
