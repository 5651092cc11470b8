/*
 * The whole screen is one button, which asks for any video through ACTION_GET_CONTENT. The picked
 * video's Uri comes back in onActivityResult and goes out as the stream of an ACTION_SEND inside a
 * chooser.
 */
package com.lannevia.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * Lets the user pick a video and hands it on, through a chooser, to the app they upload it with.
 */
public class UploadActivity extends SuperActivity {

	static final int PICK_VIDEO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button pick = new Button(this);
		pick.setText("Choose a video to upload");
		pick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
				pickIntent.setType("video/*");
				startActivityForResult(pickIntent, PICK_VIDEO);
			}
		});
		setContentView(pick);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes are left alone.
		if (requestCode != PICK_VIDEO) {
			return;
		}
		// A cancelled pick may come back with no intent at all, so data is checked before it is
		// used.
		Uri video = data == null ? null : data.getData();
		if (resultCode != RESULT_OK || video == null) {
			Toast.makeText(this, "No video selected", Toast.LENGTH_LONG).show();
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("video/*");
		send.putExtra(Intent.EXTRA_STREAM, video);
		// The chooser asks the user for the target app every time.
		startActivity(Intent.createChooser(send, "Upload video with"));
	}
}
