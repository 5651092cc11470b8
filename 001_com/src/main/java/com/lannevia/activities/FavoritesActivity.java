/*
 * Shows the saved favorites in a list and lets the user play one, open the upload screen or read
 * an info dialog. onCreate styles the action bar with a red gradient and a custom view, and its
 * menu button shows a back arrow and just finishes the activity. The list shown is the
 * AndroidApplication._FavoritesList object itself, not a copy, so changes made through
 * AndroidApplication's static methods appear after notifyDataSetChanged. SetupListView has to run
 * after setContentView because it looks up the list, upload and info views from that layout.
 */
package com.lannevia.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.android.gms.ads.InterstitialAd;
import com.dallaza.lannevia.R;
import com.lannevia.JSON.Data;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

public class FavoritesActivity extends SherlockActivity {

	private ActionBar ab;
	private ImageView menuicon;
	private ImageView favicon, inficon;
	private ImageView uploadicon;
	private SlidingMenu menu;
	private ListView listView;
	private InterstitialAd mInterstitialAd;

	// list items
	private ArrayList<Data> favorites = new ArrayList<Data>();
	FavoritesListAdapter adapter;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);

		ab = getSupportActionBar();
		ab.setTitle("");
		ab.setIcon(getResources().getDrawable(R.drawable.logo));

		GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				Color.parseColor("#ed0707"), Color.parseColor("#960606") });
		
		ab.setBackgroundDrawable(grad);
		ab.setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(R.layout.actionbar);

		Drawable menuicondraw = getResources().getDrawable(R.drawable.back);

		// action bar buttons
		menuicon = (ImageView) findViewById(R.id.menu);
		menuicon.setImageDrawable(menuicondraw);
		menuicon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listView = (ListView) findViewById(R.id.dubsmash_favoriteslist);
		
		// Assigning the reference shares one list with AndroidApplication, so edits made there
		// also change what this screen shows.
		favorites = AndroidApplication._FavoritesList;
		
		SetupListView();
	}

	@Override
	protected void onResume() {
		// Refreshes the rows on return, because the shared favorites list may have changed while
		// another screen was in front.
		super.onResume();
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void SetupListView() {
		
		adapter = new FavoritesListAdapter(this, favorites);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String videoURL = favorites.get(position).getSource();
				String from = favorites.get(position).getFrom().getName();

				// API 11 and above play the video in VideoActivity and pass the URL, the uploader
				// name and the whole Data item. Older versions hand the URL to any app that
				// accepts video/mp4.
				if (Build.VERSION.SDK_INT > 10) {
					Intent videoIntent = new Intent(FavoritesActivity.this,
							VideoActivity.class);
					videoIntent.putExtra("URL", videoURL.replace("https", "http"));
					videoIntent.putExtra("FROM", from);
					// Data can travel in the intent because it is Serializable, which the
					// favorites file also needs.
					videoIntent.putExtra("VIDEOS", favorites.get(position));
					startActivity(videoIntent);

				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri data = Uri.parse(videoURL.replace("https", "http"));
					intent.setDataAndType(data, "video/mp4");
					startActivity(intent);
				}
			}
		});

		uploadicon = (ImageView)findViewById(R.id.upload);

		uploadicon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent uploadIntent = new Intent(FavoritesActivity.this, UploadActivity.class);
				startActivity(uploadIntent);
			}
		});

		inficon = (ImageView)findViewById(R.id.info);
		inficon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				TextView tv = new TextView(FavoritesActivity.this);		
				
				// LinkMovementMethod makes the anchor in the HTML text clickable inside the
				// dialog.
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				tv.setText(Html.fromHtml("Best of Acapella is the best app to view and upload the best and funniest Acapella video's out there! You will find the best videos and the option to upload your own. <br> <br> "

						+ "If you wish to create your own video's then download the Acapella app:<br><br> "
						+ "<a href=\"https://play.google.com/store/apps/details?id=com.flambestudios.picplaypost\"><b>Acapella App</b></a>"
						));

				tv.setPadding(25, 15, 25, 35);
				tv.setTextSize(16.0f);
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FavoritesActivity.this);
				alertDialogBuilder.setTitle("App information");
				// The dialog is not cancelable, so Back and taps outside do nothing and only Close
				// dismisses it.
				alertDialogBuilder.setView(tv).setCancelable(false)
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

}
