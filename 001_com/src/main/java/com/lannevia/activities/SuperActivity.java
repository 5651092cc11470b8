/*
 * Base fragment activity that adds a single page string, which subclasses can set and read.
 */
package com.lannevia.activities;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class SuperActivity extends SherlockFragmentActivity {
	
	private String page;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

}
