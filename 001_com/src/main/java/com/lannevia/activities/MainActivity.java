/*
 * Loads posts from fixed sets of Graph API page feeds, keeps only video posts and shows each batch
 * newest first in a pull-to-refresh list whose footer button fetches the next page of every feed.
 * refresh(String[]) appends the access token to each feed URL and starts a CustomUrlsThread. When
 * that thread finishes, it passes the fetched PageResult array to refresh(PageResult[]), which
 * stores it and fills videoResults, the list the adapter shows. refreshAddNew reads the stored
 * paging links to ask for more. A shared counter in AndroidApplication decides when the
 * interstitial ad is shown.
 */
package com.lannevia.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dallaza.lannevia.R;
import com.lannevia.JSON.Data;
import com.lannevia.JSON.PageResult;
import com.lannevia.threads.MultipleUrlsThread;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mobvista.cloud.sdk.MobvistaAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MainActivity extends SuperActivity {
	public static String page = "random"; 
	/**
	 * The Graph API's address; the page feed URLs below are built from it.
	 */
	public static String graphUrl = "https://graph.facebook.com/v2.3/";
	/**
	 * Shared by CustomUrlsThread: created in onPreExecute and dismissed in onPostExecute, so only
	 * one load should be in flight at a time.
	 */
	private ProgressDialog dialog;
	private ActionBar ab;
	private VideoListAdapter adapter;
	private PullToRefreshListView listView;
	private ListView mListView;
	private RelativeLayout main,button,contact,moreButton,egyButton,itButton,
	info,likeUs,porButton,espButton,trButton,deButton,enButton;
	private ImageView menuicon, inficon, favicon,uploadicon;
	private SlidingMenu menu;
	private InterstitialAd mInterstitialAd;
	private MobvistaAd mMobvistaAd;
	private RelativeLayout footerLayout;
	/**
	 * Row selected after results are rebuilt: 0 for a fresh load, near the old end of the list
	 * when loading more.
	 */
	private int focusPosition;
	/**
	 * Latest fetched results, one slot per requested URL; refreshAddNew reads their paging links,
	 * so it relies on a load having finished first.
	 */
	private PageResult[] pageResults;
	/**
	 * The adapter is built around this list object, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	private ArrayList<Data> videoResults;
	/**
	 * When true, refresh(PageResult[]) jumps to focusPosition; when false it jumps to just after
	 * the header and sets this back to true.
	 */
	private boolean lang = true;
	private boolean refreshing = false;

	private final String TAG = "MainActivity";
	/**
	 * Appended directly after "access_token=" in each feed URL; the "|" separator is already
	 * URL-encoded as %7c, the same form refreshAddNew restores in paging links.
	 */
	private final String APP_ACCESS_TOKEN_ENCODED = "YOUR_APP_ID%7cYOUR_APP_TOKEN";


	/**
	 * One array per language; each URL ends in "access_token=" so the token can be appended as is,
	 * and limit caps posts per feed per request, e.g. 3 feeds × 2 = at most 6 posts before
	 * non-video posts are dropped.
	 */
	private String[] pageUrls_EN = {graphUrl + "1648349558711540/posts?&limit=2&access_token=",
			graphUrl + "525703704260330/posts?&limit=2&access_token=",
			graphUrl + "1512733949038945/posts?&limit=2&access_token="};

	private String[] pageUrls_ESP = {graphUrl + "332550506936512/posts?&limit=5&access_token=",
			graphUrl + "336198103254008/posts?&limit=5&access_token="};

	private String[] pageUrls_DE = {graphUrl + "927979980559944/posts?&limit=9&access_token="};

	private String[] pageUrls_POR = {graphUrl + "432024516989263/posts?&limit=3&access_token=",
			graphUrl + "445926612236449/posts?&limit=3&access_token=",
			graphUrl + "291261557711054/posts?&limit=3&access_token="};

	private String[] pageUrls_TR = {graphUrl + "1745605695664621/posts?&limit=3&access_token=",
			graphUrl + "1483438521916994/posts?&limit=3&access_token=",
			graphUrl + "586970984766645/posts?&limit=3&access_token="};

	private String[] pageUrls_IT = {graphUrl + "780837815334041/posts?&limit=9&access_token="};

	private String[] pageUrls_EGY = {graphUrl + "1594621717441232/posts?&limit=9&access_token="};

	private String language = "english";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_main, new SherlockFragment()).commit();

		// Setup the menu
		SetupMenu();

		// Inflated without a parent so SetupListView can add it as the list footer; its button
		// loads the next page.
		footerLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.footer, null);

		listView = (PullToRefreshListView) findViewById(R.id.dubsmash_list);
		mListView = listView.getRefreshableView();

		moreButton = (RelativeLayout) footerLayout.findViewById(R.id.button);
		moreButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				refreshAddNew();

			}
		});
		
		// Must exist before SetupListView, which hands this list to the adapter.
		videoResults = new ArrayList<Data>();
		SetupListView();
		// The first load uses the English feeds, matching the default value of language.
		refresh(pageUrls_EN);
		// on create of your activity
		RateMeMaybe rmm = new RateMeMaybe(this);
		rmm.setPromptMinimums(5, 0, 0, 2);
		rmm.setDialogMessage("You really seem to like this app, since you have already used it %totalLaunchCount% times! It would be great if you took a moment to rate it.");
		rmm.setDialogTitle("Rate this app");
		rmm.setPositiveBtn("Rate it!");
		rmm.run();

		// Loaded up front so onResume and refreshAddNew have an ad ready to show.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest2 = new AdRequest.Builder().build();	
		mAdView.loadAd(adRequest2);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key's down event is consumed here but tracked, so its up event calls onBackPressed.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){ 
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				event.startTracking();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);    
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once three or more views are counted, the ad is shown and the counter reset, e.g. 3 →
		// shown, back to 0; either way a fresh ad is requested for next time.
		if(AndroidApplication.videosViewed >= 3){
			Log.i("MAIN_ACTIVITY","Showing fullscreen ad");
			AndroidApplication.videosViewed = 0;
			mInterstitialAd.show();
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}else{
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}
		// Redraws the rows when the activity comes back to the front.
		if(adapter!=null) adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Log.i("test", "back1");
		finish();
	}
	private void SetupMenu() {
		// Initiate the actionbar
		ab = getSupportActionBar();
		ab.setTitle("");
		ab.setIcon(getResources().getDrawable(R.drawable.logo));
		ab.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[]{Color.parseColor("#ed0707"), Color.parseColor("#960606")}));

		// Only the custom view is shown, so the logo and empty title set above do not appear; the
		// three icons are found after the custom layout is set.
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(R.layout.actionbar);


		favicon = (ImageView) findViewById(R.id.favorites);
		favicon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent favoriteIntent = new Intent(MainActivity.this,FavoritesActivity.class);
				startActivity(favoriteIntent);

			}
		});
		uploadicon = (ImageView) findViewById(R.id.upload);
		uploadicon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent uploadIntent = new Intent(MainActivity.this,UploadActivity.class);
				startActivity(uploadIntent);

			}
		});
		inficon = (ImageView) findViewById(R.id.info);
		inficon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final TextView tv = new TextView(MainActivity.this);
				// Needed so the link in the HTML text opens when tapped.
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				tv.setText(Html.fromHtml("Best of Acapella is the best app to view and upload the best and funniest Acapella video's out there! You will find the best videos and the option to upload your own. <br> <br> If you wish to create your own video's then download the Acapella app:<br><br> <a href=\"https://play.google.com/store/apps/details?id=com.flambestudios.picplaypost\"><b>Acapella App</b></a>"));
				tv.setPadding(40, 15, 40, 15);
				tv.setTextSize(16);
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
				 
				alertDialogBuilder.setTitle("App information");
				// Not cancelable, so the Close button is the only way out.
				alertDialogBuilder
				.setView(tv)
				.setCancelable(false)
				.setPositiveButton("Close",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
						}
					});
 
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
			}
		});
	}
	private void SetupListView() {
		adapter = new VideoListAdapter(MainActivity.this,videoResults);
		// Added before setAdapter, which older Android versions require for footer views.
		mListView.addFooterView(footerLayout);
		listView.setAdapter(adapter);
		
		// A pull runs GetDataTask, whose onPostExecute reloads the current language's feeds from
		// scratch.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshing = true;
				new GetDataTask().execute();
			}	
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	// The position counts the pull-to-refresh header row.
		    	position -= mListView.getHeaderViewsCount();
		    	String videoURL = videoResults.get(position).getSource();
		    	String from = videoResults.get(position).getFrom().getName();
		    	
		    	// Above API 10 the video opens in VideoActivity with its URL, poster name and
		    	// whole Data item; older devices hand the URL to any app that plays video/mp4.
		    	// Both paths turn every "https" in the URL into "http".
		    	if (Build.VERSION.SDK_INT > 10) {
					Intent videoIntent = new Intent(MainActivity.this, VideoActivity.class);
					videoIntent.putExtra("URL", videoURL.replace("https", "http"));
					videoIntent.putExtra("FROM", from);
					videoIntent.putExtra("VIDEOS", videoResults.get(position));
					startActivity(videoIntent);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri data = Uri.parse(videoURL.replace("https", "http"));
					intent.setDataAndType(data, "video/mp4");
					startActivity(intent);
				}
		    }
		});
	}

	/**
	 * Hides the list behind a blocking progress dialog while MultipleUrlsThread fetches the URLs,
	 * then feeds the results to refresh(PageResult[]).
	 */
	private class CustomUrlsThread extends MultipleUrlsThread {

		public CustomUrlsThread(Context context) {
			super(context);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(MainActivity.this, "", "Loading. Please wait...", true);
			listView.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(PageResult result[]) {
			super.onPostExecute(result);
			refreshing = false;
	        // Ends the pull indicator after every load, including loads not started by a pull.
	        listView.onRefreshComplete();
	        dialog.hide();
	        dialog.dismiss();
			listView.setVisibility(View.VISIBLE);
			refresh(result);
		}
	}
	/**
	 * Does no background work; it only defers the reload to onPostExecute on the UI thread. A
	 * language value not listed there starts no reload.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... arg0) {
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			if(language.equals("english")){
				refresh(pageUrls_EN);
			} else if(language.equals("spanish")){
				refresh(pageUrls_ESP);
			} else if(language.equals("german")){
				refresh(pageUrls_DE);
			} else if(language.equals("portuguese")){
				refresh(pageUrls_POR);
			} else if(language.equals("turkish")){
				refresh(pageUrls_TR);
			} else if(language.equals("italian")){
				refresh(pageUrls_IT);
			} else if(language.equals("egypt")){
				refresh(pageUrls_EGY);
			}
			super.onPostExecute(result);
		}
	}
	
	public class CustomComparator implements Comparator<Data> {
	    @Override
	    public int compare(Data o1, Data o2) {
	        // Ascending by created time; refresh sorts with this and then reverses, so the newest
	        // post comes first.
	        return o1.getCreated_time().compareTo(o2.getCreated_time());
	    }
	}
	
	private void refreshAddNew(){
		// getCount includes the header and footer rows, so with one of each, 8 rows → 6, the last
		// video row, keeping the view near where the user was.
		focusPosition = mListView.getCount()-2;
		String[] params = new String[pageResults.length];
		boolean stopGettingMore=false;
		// Each load-more tap counts toward the shared counter; the ad is shown on odd counts (1st,
		// 3rd, …) if one is loaded.
		AndroidApplication.videosViewed++;
		if(AndroidApplication.videosViewed%2 != 0){
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
				AdRequest adRequest = new AdRequest.Builder().build();
				mInterstitialAd.loadAd(adRequest);
			}
		}
		// If any feed lacks a paging link, a toast is shown and nothing is requested, even for
		// feeds that still have one.
		for(int i=0; i<pageResults.length;i++){
			if(pageResults[i]!=null && pageResults[i].getPaging()!=null){
				String newPageUrl = pageResults[i].getPaging().getNext(); 
				newPageUrl = newPageUrl.replace("|", "%7c");
				params[i]=newPageUrl;
		    }else{
		    	Toast.makeText(getApplicationContext(), "No more videos", Toast.LENGTH_LONG).show();
		    	stopGettingMore = true;
		    }
		}
		if(!stopGettingMore){
			// videoResults is not cleared here, so the new batch is appended below the videos
			// already shown.
			new CustomUrlsThread(MainActivity.this).execute(params);
		}
	}

	private void refresh(String[] pageUrls) {
		// Starts over: the list is emptied and the focus is reset to the top before the new
		// request.
		videoResults.clear();
		focusPosition = 0;
		String[] params = new String[pageUrls.length];
		for(int i=0; i< pageUrls.length;i++){
	    	params[i]=pageUrls[i] + APP_ACCESS_TOKEN_ENCODED;
		}
		new CustomUrlsThread(MainActivity.this).execute(params);
	}
	private void refresh(PageResult[] result) {
		// Each non-null result contributes its posts whose type is "video" in any case; a null
		// result or one without data only shows a toast. The batch is sorted newest first and
		// appended, so on load-more each batch is ordered only within itself.
		pageResults = result;
		ArrayList<Data> newVideoData = new ArrayList<Data>(); 
		for(int k=0;k<pageResults.length;k++){
			if(pageResults[k]!=null&&pageResults[k].getData()!=null){
				for(int i=0;i<pageResults[k].getData().length;i++){
					if(pageResults[k].getData()[i].getType().equalsIgnoreCase("video")){
						newVideoData.add(pageResults[k].getData()[i]);
					}
				}
		    }else{
		    	Toast.makeText(getApplicationContext(), "Page could not be loaded", Toast.LENGTH_LONG).show();
		    }
		}
		Collections.sort(newVideoData, new CustomComparator());
		Collections.reverse(newVideoData);
		for(int i=0;i<newVideoData.size();i++){
			videoResults.add(newVideoData.get(i));
		}
		if(lang)
        {
            mListView.setSelection(focusPosition);
            adapter.notifyDataSetChanged();
        }
        else
        {
            mListView.setSelectionAfterHeaderView();
            lang = true;
        }
		adapter.notifyDataSetChanged();
	}

}
