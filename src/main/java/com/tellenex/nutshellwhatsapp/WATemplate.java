/*
 * Shows the locally stored message templates in a searchable list and links its bottom bar to the
 * app's other screens, hiding the banner ad when a stored premium flag is non-zero. Picking a
 * template opens a bottom sheet, and viewing one opens a detail popup. Both get this activity back
 * as a callback, so they can start or stop a loading spinner in the options menu (showAnim) or ask
 * for the list to be reloaded from the database (refreshTemplate). A billing client set up in
 * onCreate acknowledges subscription purchases, both from the purchase listener and from a query
 * on every resume, and each successful acknowledgement sets the premium flag to 1. The flag is
 * only read in onCreate, so ads disappear the next time the activity is created.
 */
package com.tellenex.nutshellwhatsapp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.tellenex.nutshellwhatsapp.BottomSheet.BottomSheetFragment;
import com.tellenex.nutshellwhatsapp.adapter.template_adapter.TemplateAdapter;
import com.tellenex.nutshellwhatsapp.db.DatabaseManager;
import com.tellenex.nutshellwhatsapp.heavy.IDynamicIsland;
import com.tellenex.nutshellwhatsapp.model.db_model.TemplateModel;
import com.tellenex.nutshellwhatsapp.popup_msg.IRefresh;
import com.tellenex.nutshellwhatsapp.popup_msg.ViewTemplate;
import com.tellenex.nutshellwhatsapp.utils.Prefs;

import java.sql.SQLDataException;
import java.util.List;

/**
 * Acts as the item-click target for the template adapter and as the spinner and refresh callback
 * for the template dialogs it opens.
 */
public class WATemplate extends AppCompatActivity implements ImessageClick, IDynamicIsland, IRefresh{
	private static final String TAG = "WATemplate";
	
	/**
	 * Each button is paired with a row container below, and a button and its container start the
	 * same activity.
	 */
	private ImageButton btnupload,btntemplates,btnanalytics ,btnsettings, btnchat, btncontacts;
	
	private LinearLayout llupload,lltemplate,llanalytics,llsettings,llcall,llcontact;
	
	private RecyclerView recyclerView;
	private TemplateAdapter adapter;
	private DatabaseManager databaseManager;
	
	/**
	 * The adapter is built from this list object, and selectTemplate and viewDetails index into it
	 * by the clicked position.
	 */
	private List<TemplateModel> templateList;
	private SearchView searchView;
	
	private BillingClient billingClient;
	private AdView mAdView;
	private AdRequest adRequest;
	private Prefs prefs;
	private Handler handler;
	
	String jsonString = "{\"components\":[{\"parameters\":[{\"image\":{\"link\":\"image\"},\"type\":\"Image\"}],\"type\":\"header\"},{\"parameters\":[{\"text\":\"param 2 here\",\"type\":\"text\"},{\"text\":\"param 2 here\",\"type\":\"text\"}],\"type\":\"body\"},{\"text\":\"footer is herre\",\"type\":\"footer\"},{\"parameters\":[{\"payload\":\"PAYLOAD\",\"text\":\"button 1 here\",\"type\":\"payload\"}],\"sub_type\":\"quick_reply\",\"type\":\"button\"},{\"parameters\":[{\"payload\":\"PAYLOAD\",\"text\":\"button 2 here\",\"type\":\"payload\"}],\"sub_type\":\"quick_reply\",\"type\":\"button\"}],\"language\":{\"code\":\"language here\"},\"name\":\"template name here\"}\n";
	
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_watemplate);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		prefs = new Prefs(this);
		mAdView = findViewById(R.id.adView);
		

		// Only a flag of exactly 0 initializes the ads SDK and loads the banner; any other value,
		// such as the 1 written by verifySubPurchase, removes the ad view from the layout.
		if (prefs.getPremium() == 0){
			Log.d(TAG, "GetPremium "+ prefs.getPremium());
			
			MobileAds.initialize(this, initializationStatus -> { });
			adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else{
			Log.d(TAG, "GetPremium "+ prefs.getPremium());
			mAdView.setVisibility(View.GONE);
		}
		
		// The database is opened only if it is not open yet; an SQLDataException is just printed,
		// and getAllTemplate below is still called.
		databaseManager = DatabaseManager.getInstance(this);
		try {
			if (!databaseManager.isOpen){
				databaseManager.open();
			}
		} catch (SQLDataException e) {
			e.printStackTrace();
		}

		btnupload = findViewById(R.id.uploadid);
		btntemplates = findViewById(R.id.templateid);
		btnanalytics = findViewById(R.id.analyticsid);
		btnsettings = findViewById(R.id.settingsid);
		btnchat = findViewById(R.id.imageButtonchatid);
		btncontacts = findViewById(R.id.imageButton1contactsid);
		searchView = findViewById(R.id.template_searchid);
		
		searchView.setFocusable(false);
		
		llupload = findViewById(R.id.uploadllid);
		lltemplate = findViewById(R.id.templatellid);
		llanalytics = findViewById(R.id.analyticsllid);
		llsettings = findViewById(R.id.settingsllid);
		llcall = findViewById(R.id.callllid);
		llcontact = findViewById(R.id.contactsllid);
		
		recyclerView = findViewById(R.id.recyclerviewidwatem);
		// Tells the RecyclerView that changes to the list items do not change its own size.
		recyclerView.setHasFixedSize(true);
		templateList = databaseManager.getAllTemplate();
		adapter = new TemplateAdapter(this,templateList);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter.setTemplateClick(this);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		llupload = findViewById(R.id.uploadllid);
		lltemplate = findViewById(R.id.templatellid);
		llanalytics = findViewById(R.id.analyticsllid);
		llsettings = findViewById(R.id.settingsllid);
		llcall = findViewById(R.id.callllid);
		llcontact = findViewById(R.id.contactsllid);
		
		// Upload row and button open BaseSubscription, template ones open CreateTemplate,
		// analytics ones AnalyticsWA, and settings ones AccountSettings.
		llupload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WATemplate.this,BaseSubscription.class);
				startActivity(intent);
			}
		});
		
		btnupload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(WATemplate.this,BaseSubscription.class);
				startActivity(intent);
			}
		});
		
		lltemplate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(WATemplate.this,CreateTemplate.class);
				startActivity(intent);
			}
		});

		btntemplates.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(WATemplate.this,CreateTemplate.class);
				startActivity(intent);
			}
		});
		
		llanalytics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(WATemplate.this,AnalyticsWA.class);
				startActivity(intent);
			}
		});

		btnanalytics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(WATemplate.this,AnalyticsWA.class);
				startActivity(intent);
			}
		});

		llsettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(WATemplate.this,AccountSettings.class);
				startActivity(intent);
			}
		});
		
		btnsettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(WATemplate.this,AccountSettings.class);
				startActivity(intent);
			}
		});
		
		// The call row and the chat button both open Instructions, and both contact controls open
		// AddContacts.
		llcall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(WATemplate.this,Instructions.class);
				startActivity(intent);
			}
		});
		
		btnchat.setOnClickListener(view-> {
			Intent intent = new Intent(WATemplate.this,Instructions.class);
			startActivity(intent);
		});
		
		llcontact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(WATemplate.this,AddContacts.class);
				startActivity(intent);
			}
		});
		
		btncontacts.setOnClickListener(view-> {
			Intent intent = new Intent(WATemplate.this,AddContacts.class);
			startActivity(intent);
		});
		
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting a query adds nothing, because filtering already happens on each
				// keystroke; returning false keeps the SearchView's default submit behaviour.
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				// The typed text is lowercased before it goes to the adapter's Filter. For
				// example, "Promo" is filtered as "promo".
				adapter.getFilter().filter(newText.toLowerCase());
				
				return false;
			}
		});
		
		// Results of purchase flows arrive in this listener. Only an OK response with a non-null
		// list is handled, and each purchase in it goes to verifySubPurchase without the
		// purchase-state check that onResume applies.
		billingClient = BillingClient.newBuilder(this)
				.enablePendingPurchases()
				.setListener(
						new PurchasesUpdatedListener() {
							@Override
							public void onPurchasesUpdated(BillingResult billingResult,
							                               List<Purchase> purchases) {
								if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
										&& purchases != null) {
									for (Purchase purchase : purchases) {
										verifySubPurchase(purchase);
									}
								}
							}
						}).build();
		// The billing service connection has to be started before the client can acknowledge or
		// query purchases.
		establishConnection();
		
	}
	
	/**
	 * Starts the billing connection, and starts a new one by calling itself whenever the service
	 * reports a disconnect. The response code from setup is read but leads to no action.
	 */
	private void establishConnection() {
		
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				billingResult.getResponseCode();
			}
			
			@Override
			public void onBillingServiceDisconnected() {
				establishConnection();
			}
		});
	}
	
	/**
	 * Acknowledges one purchase by its token. Only an OK acknowledgement stores premium = 1; any
	 * other result leaves the flag as it was.
	 */
	private void verifySubPurchase(Purchase purchases) {
		
		AcknowledgePurchaseParams acknowledgePurchaseParams =
				AcknowledgePurchaseParams.newBuilder()
						.setPurchaseToken(purchases.getPurchaseToken())
						.build();
		
		billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
				
				prefs.setPremium(1);
			}
		});
	}
	
	/**
	 * Opens the bottom sheet for the template at the clicked position, passing the application
	 * context, the model and this activity as its callback.
	 */
	@Override
	public void selectTemplate(int position) {
		Log.d(TAG, "selectTemplate: clicked ");
		
		TemplateModel model = templateList.get(position);
		
		Log.d(TAG, "selectTemplate: json string is "+ model.getTname());
		
		BottomSheetFragment bottomSheetDialogFragment = BottomSheetFragment.newInstance(this.getApplicationContext(),model,this);
		bottomSheetDialogFragment.show(this.getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
	}
	
	/**
	 * Opens the ViewTemplate popup for the clicked template and registers this activity as its
	 * refresh callback, so changes made in the popup can trigger refreshTemplate.
	 */
	@Override
	public void viewDetails(int position) {
		Log.d(TAG, "selectTemplate: clicked ");
		
		TemplateModel model = templateList.get(position);
		
		Log.d(TAG, "selectTemplate: json string is "+ model.getTname());
		
		ViewTemplate vt = new ViewTemplate(this,model,0);
		vt.setiRefresh(this);
		vt.show();
	
	}
	
//	Menu option to show a progress
	Menu menu;
	ImageView iv;
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		getMenuInflater().inflate(R.menu.loadmenu, menu);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The spinner image is inflated without a parent because it is attached later as the
		// action view of the loadid menu item.
		iv = (ImageView)inflater.inflate(R.layout.iv_refresh, null);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * true starts the menu spinner and false stops it.
	 */
	@Override
	public void showAnim(boolean x) {
		
		if(x){
			startAnim();
		}else{
			stopAnim();
		}
	}
	
	/**
	 * Runs on the UI thread through runOnUiThread, so callers on any thread can use it. It makes
	 * the loadid item visible with iv as its action view, spins iv with rotate_refresh repeating
	 * indefinitely, and shows a sending snackbar.
	 */
	private void startAnim() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "startAnim: ### startt");
				menu.findItem(R.id.loadid).setActionView(iv).setVisible(true);
				iv.setVisibility(View.VISIBLE);
				Animation rotation = AnimationUtils.loadAnimation(WATemplate.this, R.anim.rotate_refresh);
				rotation.setRepeatCount(Animation.INFINITE);
				iv.startAnimation(rotation);
				menu.findItem(R.id.loadid).setActionView(iv);
				Snackbar.make(findViewById(android.R.id.content), "Message is Sending ", Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();
			}
		});
	}
	
	/**
	 * Also posted to the UI thread. It hides the loadid item, swaps the animation on iv to
	 * rotate_stop, makes iv invisible, and shows a snackbar pointing to Analytics.
	 */
	private void stopAnim() {
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "stopAnim: ##stopped");
				menu.findItem(R.id.loadid).setVisible(false);
				Animation rotation = AnimationUtils.loadAnimation(WATemplate.this, R.anim.rotate_stop);
				rotation.setRepeatCount(Animation.INFINITE);
				iv.startAnimation(rotation);
				iv.setVisibility(View.INVISIBLE);
				Snackbar.make(findViewById(android.R.id.content), "Completed! check in the Analytics", Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();
			}
		});
	}
	
	/**
	 * Reloads the list in place, first clearing it and reopening the database if it is closed,
	 * then adding every stored template and notifying the adapter. If opening fails, the exception
	 * is printed and getAllTemplate is still called.
	 */
	@Override
	public void refreshTemplate() {
		// Clearing and refilling this same list object, rather than assigning a new one, keeps it
		// as the list handed to the adapter in onCreate.
		templateList.clear();
		if (!databaseManager.isOpen) {
			try {
				databaseManager.open();
			} catch (SQLDataException e) {
				e.printStackTrace();
			}
		}
		templateList.addAll(databaseManager.getAllTemplate());
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * On every resume, queries subscription purchases and acknowledges each one that is PURCHASED
	 * but not yet acknowledged. This way a subscription left unacknowledged is handled on the next
	 * return to this screen. Pending or already acknowledged purchases are skipped.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		billingClient.queryPurchasesAsync(
				QueryPurchasesParams.newBuilder()
						.setProductType(BillingClient.ProductType.SUBS)
						.build(),
				new PurchasesResponseListener() {
					@Override
					public void onQueryPurchasesResponse(
							@NonNull BillingResult billingResult,
							@NonNull List<Purchase> list) {
						if (billingResult.getResponseCode()
								== BillingClient.BillingResponseCode.OK
						) {
							for (Purchase purchase : list) {
								if (purchase.getPurchaseState() ==
										Purchase.PurchaseState.PURCHASED
										&& !purchase.isAcknowledged()
								) {
									verifySubPurchase(purchase);
								}
							}
						}
					}
				});
	}
}
