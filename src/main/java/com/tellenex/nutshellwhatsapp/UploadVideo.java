/*
 * Lets the user pick a video from device storage, preview it, and upload it as a multipart form to
 * the graph upload call for the stored phone number id. onCreate reads the credentials from the
 * database, registers two result launchers (a permission request and a content picker) and wires
 * the select and upload buttons. Picking a video sets videoUri and videoType, and the upload
 * button needs videoUri before it sends anything. While the upload runs, the progress bar replaces
 * the upload button, and textView reports the outcome.
 */
package com.tellenex.nutshellwhatsapp;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.tellenex.nutshellwhatsapp.api.IService;
import com.tellenex.nutshellwhatsapp.api.RetrofitInstance;
import com.tellenex.nutshellwhatsapp.db.DatabaseManager;
import com.tellenex.nutshellwhatsapp.model.api_response.ModelGraphResponse;
import com.tellenex.nutshellwhatsapp.model.credential.CredentialModel;
import com.tellenex.nutshellwhatsapp.utils.RequestBodyUtil;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.sql.SQLDataException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadVideo extends AppCompatActivity {
    private static final String TAG = "UploadVideo";

    private VideoView videoView;
    private TextInputEditText textInputEditText;
    private ImageView btnSelect;
    private Button button;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Set only by the picker callback. It stays null until a video is chosen, and the upload
     * button checks it first.
     */
    private Uri videoUri;
    private byte[] byteData;
    private ActionBar actionBar;
    private DatabaseManager databaseManager;
    private boolean isReadPermissionGranted = false;
    /**
     * File extension taken from the picked video's MIME type. It is turned back into "video/" plus
     * the extension for the request.
     */
    private String videoType = "";
    /**
     * Replaced together with token in onCreate when the stored credentials carry a non-null token.
     * Otherwise these initial values stay.
     */
    private String phoneNumberid = "PHNNO";
    private String token = "TOKEN_10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //DB Initialize
        databaseManager = DatabaseManager.getInstance(this);

        try {
            if (!databaseManager.isOpen) {
                databaseManager.open();
            }
        } catch (SQLDataException e) {
            e.printStackTrace();
            Log.d(TAG, "onCreateView: "+e.getMessage());
        }

        //Getting Token And Phonenumber id
        CredentialModel credentialModel = databaseManager.getCredentialInfo();
        // A credential record with a null token leaves both phoneNumberid and token at their
        // initial values. The upload still goes out with that phone number id.
        if (credentialModel.getToken() != null){
            token = credentialModel.getToken();
            phoneNumberid = credentialModel.getPhoneid();
            Log.d(TAG, "onCreateView: ######"+phoneNumberid);
            Log.d(TAG, "onCreateView: ###### token loaded");
        }else {
            Log.d(TAG, "onCreateView: -------phn id-------" + phoneNumberid);
            Log.d(TAG, "onCreateView: -------token -------" + token);
        }


        videoView = findViewById(R.id.ivupload);
        textInputEditText = findViewById(R.id.filenameid);
        button = findViewById(R.id.uploadbtnid);
        btnSelect = findViewById(R.id.videoselectbtnid);
        textView = findViewById(R.id.tvinstruction);
        progressBar = findViewById(R.id.proid);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Upload Files");


        // Attaches play and seek controls to the preview.
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setAnchorView(videoView);

        permissionResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> o) {
                // The result map holds only the permissions that were requested. A missing key is
                // skipped, which avoids unboxing a null Boolean, and the previous flag stands.
                if (o.get(Manifest.permission.READ_EXTERNAL_STORAGE) != null) {
                    isReadPermissionGranted = o.get(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // Asked for by a tap on the picker, which opens once the grant arrives.
                if (isReadPermissionGranted)
                    getVideo.launch("video/*");
            }
        });

        getVideo = registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri o) {
                if (o != null) {
                    videoUri = o;
                    videoType = getFileType(videoUri);
                    Log.d(TAG, "onActivityResult: type ----  " + videoType);
                    videoView.setVideoURI(o);
                } else {
                    Log.d(TAG, "onActivityResult: nothing got selected");
                }
            }
        });

        // If the permission is already granted, requestPermission launches nothing and the picker
        // opens right away. Otherwise the check below fails, and the permission callback opens the
        // picker instead.
        btnSelect.setOnClickListener(v -> {
            requestPermission();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                getVideo.launch("video/*");
            } else {
                Log.d(TAG, "onCreate:1 no permission granted");
            }
        });

        // Needs both a picked video and a non-blank file name. Each missing piece shows its own
        // message, and nothing is sent.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoUri != null) {
                    if (!textInputEditText.getText().toString().trim().isEmpty()) {
                        // The upload button is hidden while the request runs so it cannot be
                        // tapped again. Every exit path below, including a failed stream open,
                        // shows it again.
                        button.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        InputStream stream = null;
                        try {
                            stream = getContentResolver().openInputStream(videoUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            button.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            textView.setText("Failed to Upload..");
                            return;
                        }

                        // The stream is wrapped as the request body with the rebuilt MIME type.
                        // For example, a picked video/mp4 file gives videoType mp4 and the media
                        // type video/mp4 again.
                        RequestBody fbody = RequestBodyUtil.create(MediaType.get("video/" + videoType), stream);
                        // The form carries the messaging product name, the file part (with the
                        // MIME string as its file name) and the type field. All of them are built
                        // from the same "video/" plus extension string.
                        MultipartBody multipartBody = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("messaging_product", "whatsapp")
                                .addFormDataPart("file", "video/" + videoType, fbody)
                                .addFormDataPart("type", "video/" + videoType)
                                .build();

                        IService service = RetrofitInstance.getRetrofitClient().create(IService.class);
                        // The call is addressed by phoneNumberid, so the credentials read in
                        // onCreate decide where the video goes.
                        Call<ModelGraphResponse> call = service.uploadImageToGraph(phoneNumberid, multipartBody);
                        Log.d(TAG, "onClick: phn id " + phoneNumberid);
                        call.enqueue(new Callback<ModelGraphResponse>() {
                            @Override
                            public void onResponse(Call<ModelGraphResponse> call, Response<ModelGraphResponse> response) {
                                Log.d(TAG, "onResponse: ");
                                // Any non-2xx response is treated as a failed upload. The id in a
                                // successful body is not kept.
                                if (response.isSuccessful()) {
                                    response.body().getId();
                                    button.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.INVISIBLE);
                                    textView.setText("Video Uploaded Successfully");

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
                                textView.setText("Failed to Upload..");
                            }
                        });

                    } else {
                        textInputEditText.setError("File Name is empty");
                    }
                } else {
                    textView.setText("Select the Video");
                }
            }
        });

    }

    ActivityResultLauncher<String[]> permissionResultLauncher;

    /**
     * Refreshes isReadPermissionGranted from the current state, then builds the list of missing
     * permissions (here only READ_EXTERNAL_STORAGE). It launches the system request only when that
     * list is non-empty.
     */
    private void requestPermission() {
        isReadPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        List<String> listPermissionReq = new ArrayList<>();
        if (!isReadPermissionGranted) {
            listPermissionReq.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }


        if (!listPermissionReq.isEmpty()) {
            permissionResultLauncher.launch(listPermissionReq.toArray(new String[0]));
        }
    }


    ActivityResultLauncher<String> getVideo;

    /**
     * Maps the content type the resolver reports for the URI to a file extension through
     * MimeTypeMap, for example video/mp4 to mp4. A type with no known mapping yields null.
     */
    private String getFileType(Uri videoUri) {
        ContentResolver cR = getApplication().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = mime.getExtensionFromMimeType(cR.getType(videoUri));
        return type;
    }
}
