/*
 * Player screen for one video handed over in the launching intent. All the work happens in
 * onCreate. It counts the view, styles the action bar and wires the back, info, favorites and
 * upload icons, then loads a banner ad. It then reads the URL, sender name and Data object from
 * the extras and starts playback. The favorite star is drawn from the shared favorites list in
 * AndroidApplication and toggled against that list. A share button sends the item's link as plain
 * text. The lifecycle overrides only call the superclass.
 */
package com.lannevia.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.actionbarsherlock.app.ActionBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dallaza.lannevia.R;
import com.lannevia.JSON.Data;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mobvista.cloud.sdk.MobvistaAd;

public class VideoActivity extends SuperActivity {

	private ImageView inficon;
	private ImageView menuicon;
	private ImageView uploadicon;
	private ImageView favicon;
	private SlidingMenu menu;
	private ActionBar ab;
	private boolean showAd = false;
	private String videoURL; 
	private String fromName;
	private Data videoData; 

	private  MobvistaAd mMobvistaAd;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Static counter shared through AndroidApplication, raised once on every onCreate of this
		// screen.
		++AndroidApplication.videosViewed;
		// Must come before the findViewById calls below, which look up views in the content set
		// here.
		setContentView(R.layout.activity_video);
		//Get actionbar
		ab = getSupportActionBar();
		
		//Red gradient background, no title
		ab.setTitle("");
		ab.setIcon(getResources().getDrawable(R.drawable.logo));
		@SuppressWarnings("deprecation")
		GradientDrawable actionbackground = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, 
                new int[] {Color.parseColor("#ed0707"),Color.parseColor("#960606")}); 
        ab.setBackgroundDrawable(actionbackground);
		// setDisplayOptions replaces every display flag, so passing only DISPLAY_SHOW_CUSTOM hides
		// the title and icon set above and shows just the custom layout.
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM );
		ab.setCustomView(R.layout.actionbar);
		@SuppressWarnings("deprecation")
		final Drawable backbutton = this.getResources().getDrawable(R.drawable.back);
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		//Get customview
		menuicon = (ImageView)findViewById(R.id.menu);
		// The back drawable replaces the menu icon, so the left icon acts as a back button and
		// closes this screen.
		menuicon.setImageDrawable(backbutton);
		menuicon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VideoActivity.this.finish();
				
			}
		});
		inficon = (ImageView)findViewById(R.id.info);
		inficon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final TextView tv = new TextView(VideoActivity.this);
				// The movement method is what lets a tap on the HTML anchor below open its link.
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				tv.setText(Html.fromHtml("Best of Acapella is the best app to view and upload the best and funniest Acapella video's out there! You will find the best videos and the option to upload your own. <br> <br> If you wish to create your own video's then download the Acapella app:<br><br> <a href=\"https://play.google.com/store/apps/details?id=com.flambestudios.picplaypost\"><b>Acapella App</b></a>"));
				tv.setPadding(25, 15, 25, 35);
				tv.setTextSize(16);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VideoActivity.this);
				alertDialogBuilder.setTitle("App information");
				
				// Not cancelable, so back or an outside tap does not close the dialog; only the
				// Close button dismisses it.
				alertDialogBuilder.setView(tv)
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
		favicon = (ImageView)findViewById(R.id.favorites);
		favicon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent favoriteIntent = new Intent(VideoActivity.this,FavoritesActivity.class);
				startActivity(favoriteIntent);
			}
		});
		uploadicon = (ImageView)findViewById(R.id.upload);
		
		uploadicon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent uploadIntent = new Intent(VideoActivity.this,UploadActivity.class);
				startActivity(uploadIntent);
			}
		});
		
		// getExtras() returns null when the intent has no extras, so the caller must supply URL,
		// FROM and VIDEOS or this line throws.
		videoURL = getIntent().getExtras().getString("URL");
		fromName = getIntent().getExtras().getString("FROM");
		videoData = (Data) getIntent().getExtras().getSerializable("VIDEOS");
		
		final ImageView playButton = (ImageView)findViewById(R.id.dubmash_playpause1);
		final VideoView videoView = (VideoView)findViewById(R.id.dubsmash_video1);
		ImageView favorite = (ImageView)findViewById(R.id.video_addfavorite);
		ImageView share = (ImageView)findViewById(R.id.video_share);
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		mediaController.setPadding(0, 0, 0, 0);
		
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(Uri.parse(videoURL));
		// Playback starts at once. The play overlay keeps whatever visibility the layout gives it
		// until playback completes or the view is touched.
		videoView.start();
		videoView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// A touch restarts a stopped or finished video and hides the overlay. Returning
				// false passes the touch on to the VideoView, so the MediaController can still
				// appear.
				if(!videoView.isPlaying()){
					videoView.start();
					playButton.setVisibility(View.GONE);
				}
				return false;
			}
		});
		
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Shows the overlay when playback ends; the next touch hides it again.
				playButton.setVisibility(View.VISIBLE);
				
			}
		});
		@SuppressWarnings("deprecation")
		Drawable notFavorite = getResources().getDrawable(R.drawable.ic_action_important);
		// Sets the not-favorite star first, then swaps it if the item is already in the shared
		// list, so the initial state matches that list.
		favorite.setImageDrawable(notFavorite);
		
		if(AndroidApplication.CheckIfFavoriteslist(videoData)){
			@SuppressWarnings("deprecation")
			Drawable isFavorite = getResources().getDrawable(R.drawable.ic_action_important2);
			favorite.setImageDrawable(isFavorite);
		}
		
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND); 
				share.setType("text/plain");  
				// The message is built at click time from the sender's name and the item link on
				// separate lines.
				share.putExtra(Intent.EXTRA_TEXT, "Check out this dubsmash by \"" +  videoData.getFrom().getName() +"\"\n" +  videoData.getLink() + " \nShared from the best of dubsmash app on the playstore!");  
				startActivity(share);
				
			}
		});
		
		favorite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageView imageView = (ImageView) v;
				// Checks the shared list on every click instead of the current icon, so the toggle
				// stays correct even if the list changed on another screen.
				if(AndroidApplication.CheckIfFavoriteslist(videoData)){
					AndroidApplication.RemoveFromFavoriteslist(videoData);
					//Change bitmap
					Drawable notFavorite = getResources().getDrawable(R.drawable.ic_action_important);
					imageView.setImageDrawable(notFavorite);
					
				}else{
					AndroidApplication.AddToFavoriteslist(videoData);
					Drawable isFavorite = getResources().getDrawable(R.drawable.ic_action_important2);
					imageView.setImageDrawable(isFavorite);
				}
			}
		});
	
	}	
	

	@Override
	protected void onResume() {
		super.onResume();
		

	}

	
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}


	

	
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    }


	
	
	
}
