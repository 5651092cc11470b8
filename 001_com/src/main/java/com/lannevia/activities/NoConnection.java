/*
 * Shows a non-cancelable "No internet" dialog over a screen with the action bar hidden. "Try
 * Again" shows a progress dialog for 3000 ms, then starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.lannevia.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.actionbarsherlock.app.ActionBar;
import com.dallaza.lannevia.R;

public class NoConnection extends SuperActivity {
	private ActionBar ab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_connection);
		// Initiate the action bar
		ab = getSupportActionBar();
		ab.hide();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage("Connection failed").setTitle("No internet"); 
		builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialogInterface, int id) {
				final ProgressDialog dialog = ProgressDialog.show(NoConnection.this,"", "Loading. Please wait...", true);

				// Created on the UI thread, so the delayed Runnable runs there, where it can
				// dismiss the dialog and start the activity.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() { public void run() { 
						dialog.dismiss();
						Intent mainIntent = new Intent(NoConnection.this,MainActivity.class);
						mainIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );//clears the activities on top of MainActivity
						startActivity(mainIntent);
					}
				}, 3000);
				
			}
			
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();
		
	}
	/**
	 * Left empty so the back key does nothing, leaving "Try Again" as the only way on.
	 */
	@Override
	public void onBackPressed() {
		
	}

}
