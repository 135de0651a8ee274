/*
 * Lets the user build a message template from a form and store it: a name, a language picked from
 * a drop-down, an optional header (text, image, video link or document) and any number of numbered
 * body variables. Add and Remove grow and shrink a column of EditTexts whose view ids run from 1
 * to pressCount-1, and the Create handler later walks exactly those ids to read the body values.
 * Picking the second header spinner entry builds a radio group at runtime. Its change listener
 * swaps the header input shown in h2place and resets imgViDoc, which the media picker callbacks
 * fill with the chosen media id. On Create the form is checked top to bottom and turned into a
 * Template object, which is serialized with Gson and inserted through DatabaseManager; the
 * template list screen then opens and this one finishes.
 */
package com.tellenex.nutshellwhatsapp;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.tellenex.nutshellwhatsapp.adapter.ISelectMedia;
import com.tellenex.nutshellwhatsapp.db.DatabaseManager;
import com.tellenex.nutshellwhatsapp.language.TemplateLanguage;
import com.tellenex.nutshellwhatsapp.model.templates.template0.ComponentsItem;
import com.tellenex.nutshellwhatsapp.model.templates.template0.Document;
import com.tellenex.nutshellwhatsapp.model.templates.template0.Image;
import com.tellenex.nutshellwhatsapp.model.templates.template0.Language;
import com.tellenex.nutshellwhatsapp.model.templates.template0.ParametersItem;
import com.tellenex.nutshellwhatsapp.model.templates.template0.Template;
import com.tellenex.nutshellwhatsapp.model.templates.template0.Video;
import com.tellenex.nutshellwhatsapp.popup_msg.MediaSelection;
import com.tellenex.nutshellwhatsapp.utils.Prefs;

import java.sql.SQLDataException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as its own focus listener and ISelectMedia listener; the media callbacks it
 * implements repeat the steps of the anonymous ones created inside the radio group listener.
 */
public class CreateTemplate extends AppCompatActivity implements View.OnFocusChangeListener, ISelectMedia {
    Spinner spMarketingDrop;
    private RadioButton rbdoc, rbimg, rbvideo, rbtext;
    private RadioGroup radioGroup;
    Spinner spCACount;
    private Button btnCreate;
    private TextView tvName;
    LinearLayout LcallButton;
    private AdView mAdView;
    private AdRequest adRequest;
    LinearLayout h1place, h2place;
    private AdView mAdView2;
    private AdRequest adRequest2;
    CheckBox ch;
    private TextInputEditText templateName;
    private MaterialAutoCompleteTextView materialAutoCompleteTextView;
    private Spinner spHeader;
    private CheckBox cbParams;
    EditText edCaType, edCaBt, edVal, edCaType2, edCaBt2, edVal2;
    ClipboardManager clipboard;
    RadioGroup rg1, rg2;
    private DatabaseManager databaseManager;
    private EditText headerParamEditText;
    private static final String TAG = "##### CreateTemplate";
    private Spinner spButtons;
    private EditText editTextPa;
    private ImageView ivPick;
    private Prefs prefs;
    private ActionBar actionBar;

    /**
     * Id of the field whose focus last changed, written by onFocusChange whether focus was gained
     * or lost.
     */
    private int focusedId;


    LinearLayout ll;
    Button newItemButton, newItemButtonRemove;

    /**
     * Media id chosen for an Image or Document header. Empty means nothing was chosen, and the
     * Create handler then refuses to save. It is reset to empty on every header type change.
     */
    private String imgViDoc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_template);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        prefs = new Prefs(this);


        mAdView = findViewById(R.id.adView);
        mAdView2 = findViewById(R.id.adView2);

        // A premium value of 0 loads both banner ads; any other value hides both banners with
        // GONE, so they take no space.
        if (prefs.getPremium() == 0) {
            Log.d(TAG, "GetPremium " + prefs.getPremium());
            MobileAds.initialize(this, initializationStatus -> {
            });
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            adRequest2 = new AdRequest.Builder().build();
            mAdView2.loadAd(adRequest2);
        } else {
            Log.d(TAG, "GetPremium " + prefs.getPremium());
            mAdView.setVisibility(View.GONE);
            mAdView2.setVisibility(View.GONE);
        }


        databaseManager = DatabaseManager.getInstance(this);
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // Opens the shared database only if it is not already open. A failure is only printed, and
        // the Create handler tries to open it again before writing.
        try {
            if (!databaseManager.isOpen) {
                databaseManager.open();
            }
        } catch (SQLDataException e) {
            e.printStackTrace();
        }

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Create Template");
        spHeader = findViewById(R.id.spinner_id);
        btnCreate = findViewById(R.id.btnCreate);
        templateName = findViewById(R.id.templateNameID);
        templateName.setOnFocusChangeListener(this);

        // languages drop down

        materialAutoCompleteTextView = findViewById(R.id.templateLanguageId);
        // Language names come from a string array resource; the text picked here is mapped back to
        // a code by TemplateLanguage.findLanguageCode when Create is pressed.
        String[] languages = getResources().getStringArray(R.array.lanname);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, languages);
        materialAutoCompleteTextView.setAdapter(arrayAdapter);

        materialAutoCompleteTextView.setThreshold(1); // this will let the drop down open up with one character typed


        ll = this.findViewById(R.id.layout);
        h1place = findViewById(R.id.h1placeid);
        h2place = findViewById(R.id.h2placeid);
        // One layout spec, full width and as tall as its content, shared by every body field and
        // by the text or video header field.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        newItemButton = findViewById(R.id.newItemButton);
        newItemButton.setText("Add");

        newItemButtonRemove = findViewById(R.id.newItemButtonRemove);
        newItemButtonRemove.setText("Remove");
        // Remove starts hidden because pressCount is 1 and there is no body field to take away.
        newItemButtonRemove.setVisibility(View.INVISIBLE);


        newItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pressCount is both the number shown in the new field's hint and the field's view
                // id. After two clicks, fields 1 and 2 exist with hints {{1}} and {{2}}, and
                // pressCount is 3.
                if (pressCount >= 1) {
                    createEditTextParams(pressCount, params, ll);
                    pressCount++;
                    newItemButtonRemove.setVisibility(View.VISIBLE);
                }
            }
        });

        newItemButtonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeButton();
            }
        });


        spHeader.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 clears any header inputs and position 1 builds the header type radio
                // group; other positions change nothing.
                if (position == 0) {
                    removeRadioGroup();
                    removeEditText();

                } else if (position == 1) {
                    createDocSelection(params);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

// on button Create pressed here >>>>>>

        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the template in the order name, language, header, body. Each failed check
                // sets an error and returns early, so nothing is saved.
                Template templateStructure = new Template();
                ComponentsItem headerC = null;
                ComponentsItem bodyC = null;
                List<ComponentsItem> componentsItemList = new ArrayList<>();
                List<ParametersItem> headerParamItem = new ArrayList<>();
                List<ParametersItem> bodyParamItem = new ArrayList<>();
                List<ParametersItem> buttonParamItem = new ArrayList<>();


                String tString = templateName.getText().toString().trim();


                // The name is trimmed first, so a name made only of spaces counts as empty.
                if (tString.equals("")) {
                    Log.d(TAG, "onClick: template name is empty or null");
                    templateName.setError("Template Can't be Empty");
                    return;
                } else {
                    templateStructure.setName(tString);
                }

                String acString = materialAutoCompleteTextView.getText().toString().trim();
                String languageCode = TemplateLanguage.findLanguageCode(acString);

                // An empty code is reported as a missing language, and the "PO" result is rejected
                // with a prompt to pick from the drop-down instead.
                if (languageCode.equals("")) {
                    Log.d(TAG, "onClick: template name is empty or null");
                    materialAutoCompleteTextView.setError("Language Can't be Empty");
                    return;
                } else if (languageCode.equals("PO")) {
                    materialAutoCompleteTextView.setError("select the language from Drop Down ");
                    return;
                }
                Language langObj = new Language();
                langObj.setCode(languageCode);
                templateStructure.setLanguage(langObj);


                // The header is skipped only when the spinner item text is exactly "None"; any
                // other item requires a checked button in radioGroup.
                String spn = spHeader.getSelectedItem().toString();
                if (spn.equals("None")) {
                    Log.d(TAG, "onClick: HEADER SELECTION - " + spn);

                } else {

                    int selectedId = radioGroup.getCheckedRadioButtonId();
                    RadioButton radioButton = findViewById(selectedId);
                    // With nothing checked, RadioGroup reports -1, findViewById returns null, and
                    // the user is asked to pick a header type.
                    if (radioButton == null) {
                        Log.d(TAG, "onClick: HEADER SELECTION - NOT SELECTED - Header Text is empty");
                        editTextPa.setError("Header Text is empty");
                        Toast.makeText(CreateTemplate.this, "Select Header Type", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The button label itself ("Text", "Image", "Video" or "Document") becomes the
                    // header parameter type, so changing a label in createDocSelection changes the
                    // stored JSON.
                    String typeString = radioButton.getText().toString();

                    if (typeString != null) {
                        Log.d(TAG, "onClick: HEADER type - " + typeString);

                        headerC = new ComponentsItem();
                        headerC.setType("header");
                        ParametersItem hep = new ParametersItem();
                        if (typeString.equals("Text")) {
                            String etHString = editTextPa.getText().toString().trim();
                            if (etHString.equals("")) {
                                Log.d(TAG, "onClick: header param is empty");
                                editTextPa.setError("Field is Empty");
                                return;
                            }

                            Log.d(TAG, "onClick: HEADER param - " + etHString);
                            hep.setType(typeString);
                            hep.setText(etHString);
                            headerParamItem.add(hep);
                            headerC.setParameters(headerParamItem);
                        } else if (typeString.equals("Image")) {
                            // Image and Document depend on imgViDoc, which only the media picker
                            // callback fills. While it is empty, the label and icon switch to a
                            // prompt and the save stops.
                            if (imgViDoc.equals("")) {
                                tvName.setText("Please Select the Image");
                                ivPick.setImageResource(R.drawable.ic_baseline_electric_bolt_24);
                                return;
                            } else {
                                hep.setType(typeString);
                                Image im = new Image();
                                im.setId(imgViDoc);
                                hep.setImage(im);
                                headerParamItem.add(hep);
                                headerC.setParameters(headerParamItem);
                            }
                        } else if (typeString.equals("Video")) {
                            String etHString = editTextPa.getText().toString().trim();
                            if (etHString.equals("")) {
                                editTextPa.setError("video Field is Empty");
                                ivPick.setImageResource(R.drawable.ic_baseline_electric_bolt_24);
                                return;
                            } else {
                                hep.setType(typeString);
                                Video vi = new Video();
                                // the video link is typed into the parameter field
                                String videoId = etHString;
                                vi.setLink(videoId);
                                hep.setVideo(vi);
                                headerParamItem.add(hep);
                                headerC.setParameters(headerParamItem);
                            }

                        } else if (typeString.equals("Document")) {
                            if (imgViDoc.equals("")) {
                                tvName.setText("Please Select the Document");
                                ivPick.setImageResource(R.drawable.ic_baseline_electric_bolt_24);
                                return;
                            } else {
                                hep.setType(typeString);
                                Document doc = new Document();
                                String docId = imgViDoc;
                                doc.setId(docId);
                                hep.setDocument(doc);
                                headerParamItem.add(hep);
                                headerC.setParameters(headerParamItem);
                            }

                        }
                    }
                }

                // pressCount still at 1 means no body field was added, so no body component is
                // produced.
                if (pressCount == 1) {
                    Log.d(TAG, "onClick: BODY SELECTION - NULL");
                } else {
                    bodyC = new ComponentsItem();
                    bodyC.setType("body");

                    // Reads ids 1 to pressCount-1, the same ids createEditTextParams assigned. The
                    // first empty field stops the save and takes focus.
                    for (int i = 1; i < pressCount; i++) {
                        ParametersItem bep = new ParametersItem();
                        EditText editText = findViewById(i);
                        String text = editText.getText().toString().trim();
                        if (text.equals("")) {
                            editText.setError("Field is empty");
                            editText.requestFocus();
                            Log.d(TAG, "onClick: BODY SELECTION  Param - " + i + " is Empty");
                            return;
                        } else {
                            Log.d(TAG, "onClick: BODY SELECTION - " + i + " " + text);
                            // Body parameters always get the lowercase type "text", while the
                            // header type keeps the radio label's capitalisation.
                            bep.setType("text");
                            bep.setText(text);
                            bodyParamItem.add(bep);
                            bodyC.setParameters(bodyParamItem);
                        }
                    }
                }
                Gson gson = new Gson();
                // The header is added before the body, so the JSON keeps that order; with neither
                // present, the components list is empty.
                if (headerC != null) {
                    componentsItemList.add(headerC);
                }
                if (bodyC != null) {
                    componentsItemList.add(bodyC);
                }
                templateStructure.setComponents(componentsItemList);
                String paramJsonObject = gson.toJson(templateStructure);
                Log.d(TAG, "onClick: JSON PARAMETER " + paramJsonObject);

                // Reopens the database if the open in onCreate failed or it has since closed; an
                // exception is only logged and the insert is still attempted.
                try {
                    if (!databaseManager.isOpen) {
                        databaseManager.open();
                    }
                } catch (SQLDataException e) {
                    Log.d(TAG, "onCreateView: ##3");
                    e.printStackTrace();
                }
                // Stores the template under its name, with the whole Gson JSON as its payload. On
                // success the list screen opens and this activity finishes; on failure the form
                // stays as it is and only a log line is written.
                boolean inserted = databaseManager.insertTemplate(tString, paramJsonObject);
                if (inserted) {
                    Log.d(TAG, "onClick: inserted - " + inserted);
                    Intent intent = new Intent(CreateTemplate.this, WATemplate.class);
                    startActivity(intent);
                    finish();
                } else {
                    Log.d(TAG, "onClick: inserted - failed");
                }

            }
        });

    }

    /**
     * Clears whatever header input sits in h2place, either the parameter field or the Select
     * button, label and icon.
     */
    private void removeEditText() {
        if (h2place != null) {
            h2place.removeAllViews();
        }
    }


    /**
     * Detaches the radio group and parameter field from h1place; runs together with removeEditText
     * when the header spinner returns to position 0.
     */
    private void removeRadioGroup() {
        if (radioGroup != null) {
            h1place.removeView(radioGroup);
        }
        if (editTextPa != null) {
            h1place.removeView(editTextPa);
        }
    }

    private void createEditText(LinearLayout.LayoutParams params) {

    }


    /**
     * Builds the header type chooser in code each time position 1 is picked. The views get fixed
     * ids (radio buttons 300 to 303, parameter field 90) that the listener below compares against.
     */
    private void createDocSelection(LinearLayout.LayoutParams params) {
        radioGroup = new RadioGroup(this);

        radioGroup.setId(9090);
        rbtext = new RadioButton(this);
        rbtext.setId(300);
        rbtext.setText("Text");
        radioGroup.addView(rbtext);

        rbimg = new RadioButton(this);
        rbimg.setId(303);
        rbimg.setText("Image");
        radioGroup.addView(rbimg);

        rbvideo = new RadioButton(this);
        rbvideo.setId(302);
        rbvideo.setText("Video");
        radioGroup.addView(rbvideo);

        rbdoc = new RadioButton(this);
        rbdoc.setId(301);
        rbdoc.setText("Document");
        radioGroup.addView(rbdoc);
        h1place.addView(radioGroup);


        final Button button = new Button(this);
        button.setId(304);
        button.setText("Select");

        editTextPa = new EditText(this);

        editTextPa.setId(90);
        int id = editTextPa.getId();
        editTextPa.setHint("Parameter ");


        tvName = new TextView(this);
        tvName.setId(305);
        tvName.setText("File Name here");
        tvName.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivPick = new ImageView(this);
        ivPick.setId(306);
        ivPick.setLayoutParams(params2);


        // Every change empties the parameter field and imgViDoc first, so a value typed or picked
        // for one header type never carries over into another.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                editTextPa.setVisibility(View.VISIBLE);
                editTextPa.setText("");
                RadioButton rb = findViewById(checkedId);

                editTextPa.setHint("{{1}} <- variable here");

                // 300 is Text and 302 is Video, and both show only the parameter field. Video also
                // resets the label and icon, which are not placed in h2place in that case.
                if (group.getCheckedRadioButtonId() == 300) {
                    imgViDoc = "";
                    if (h2place != null) {
                        h2place.removeAllViews();
                    }
                    h2place.addView(editTextPa, params);
                    Log.d(TAG, "onCheckedChanged: text selected");

                } else if (group.getCheckedRadioButtonId() == 302) {
                    imgViDoc = "";
                    if (h2place != null) {
                        h2place.removeAllViews();
                    }
                    h2place.addView(editTextPa, params);
                    tvName.setText("");
                    ivPick.setImageResource(R.drawable.ic_baseline_ondemand_video_24);
                    Log.d(TAG, "onCheckedChanged: text selected");
                    Log.d(TAG, "onCheckedChanged: ");

                } else if (group.getCheckedRadioButtonId() == 301) {

                    Log.d(TAG, "onCheckedChanged: none selected - doc");
                    imgViDoc = "";
                    if (h2place != null) {
                        h2place.removeAllViews();
                    }
                    h2place.addView(button);
                    h2place.addView(tvName);
                    tvName.setText("Select the Document");
                    h2place.addView(ivPick);
                    ivPick.setImageResource(R.drawable.ic_baseline_ondemand_video_24);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This callback stores the picked media id in imgViDoc and shows the
                            // file name with a check icon; deleteItem and getMediaType do nothing
                            // here.
                            MediaSelection mediaSelection = new MediaSelection(CreateTemplate.this, 2, new ISelectMedia() {
                                @Override
                                public int selectMedia(String dataMediaId, String fileName) {

                                    Log.d(TAG, "selectMedia: @@@");
                                    Log.d(TAG, "selectMedia: ##########  " + dataMediaId);
                                    imgViDoc = dataMediaId;
                                    tvName.setText("File Name - " + fileName);
                                    ivPick.setImageResource(R.drawable.ic_baseline_check_circle_24);

                                    return 0;
                                }

                                @Override
                                public boolean deleteItem(int position) {
                                    Log.d(TAG, "deleteItem: ###");

                                    return false;
                                }

                                @Override
                                public void getMediaType(String mediaType) {

                                }
                            });

                            mediaSelection.show();

                        }
                    });

                } else {
                    Log.d(TAG, "onCheckedChanged: none selected");
                    imgViDoc = "";
                    if (h2place != null) {
                        h2place.removeAllViews();
                    }
                    h2place.addView(button);
                    h2place.addView(tvName);
                    tvName.setText("Select the Image");
                    h2place.addView(ivPick);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MediaSelection mediaSelection = new MediaSelection(CreateTemplate.this, 3, new ISelectMedia() {
                                @Override
                                public int selectMedia(String dataMediaId, String fileName) {

                                    Log.d(TAG, "selectMedia: @@@");
                                    Log.d(TAG, "selectMedia: ##########  " + dataMediaId);
                                    imgViDoc = dataMediaId;
                                    tvName.setText("File Name - " + fileName);
                                    ivPick.setImageResource(R.drawable.ic_baseline_check_circle_24);


                                    return 0;
                                }

                                @Override
                                public boolean deleteItem(int position) {
                                    Log.d(TAG, "deleteItem: ###");

                                    return false;
                                }

                                @Override
                                public void getMediaType(String mediaType) {

                                }
                            });

                            mediaSelection.show();

                        }
                    });


                }
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.paste_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // item1id opens the instructions screen. Every item, handled or not, is still passed to
        // the superclass, whose result is returned.
        if (itemId == R.id.item1id) {
            Intent i = new Intent(this, TemplateInstructions.class);
            startActivity(i);

        } else {
            Log.d(TAG, "onOptionsItemSelected: nothing");
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onFocusChange(View view, boolean hasfocus) {

        // Only the template name field registers this listener in onCreate, so only its id is
        // recorded from there.
        switch (view.getId()) {
            case R.id.templateLanguageId:
                focusedId = R.id.templateLanguageId;

                break;
            case R.id.templateNameID:
                focusedId = R.id.templateNameID;
                break;

            default:

                break;
        }

    }

    /**
     * Same steps as the picker callbacks inside createDocSelection. tvName and ivPick exist only
     * after createDocSelection has run, so this must not be reached before then.
     */
    @Override
    public int selectMedia(String dataMediaId, String fileName) {
        Log.d(TAG, "selectMedia: ##########  " + dataMediaId);
        imgViDoc = dataMediaId;
        tvName.setText("File Name - " + fileName);
        ivPick.setImageResource(R.drawable.ic_baseline_check_circle_24);

        return 0;
    }

    @Override
    public boolean deleteItem(int position) {
        return false;
    }

    @Override
    public void getMediaType(String mediaType) {

    }

    /**
     * Closes the database when the activity is destroyed; a close failure is only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            databaseManager.close();
        } catch (SQLDataException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the field with the highest id (pressCount-1) and lowers the count, hiding Remove
     * again once the count is back to 1. For example, at 3 it removes field 2 and leaves the count
     * at 2.
     */
    private void removeButton() {
        if (pressCount >= 1) {
            View v = findViewById(pressCount - 1);
            ll.removeView(v);
            pressCount--;
            if (pressCount == 1) {
                newItemButtonRemove.setVisibility(View.INVISIBLE);
            } else {
                newItemButtonRemove.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts at 1, so the number of body fields is always pressCount-1.
     */
    int pressCount = 1;

    /**
     * The pressCount parameter shadows the field; the Add handler passes the field's current value
     * and increments the field afterwards.
     */
    public void createEditTextParams(int pressCount, LinearLayout.LayoutParams params, LinearLayout ll) {
        EditText editText = new EditText(this);
        editText.setId(pressCount);
        int id = editText.getId();
        editText.setHint("{{" + pressCount + "}} <- variable here");
        ll.addView(editText, params);

    }
}
