/*
 * Gson fills both fields from one feed response and leaves either null when its key is missing.
 */
package com.lannevia.JSON;

/**
 * One page of a feed: its posts and, while more remain, the paging links.
 */
public class PageResult {

	private Data[] data;
	private Paging paging;

	public Data[] getData() {
		return data;
	}

	public Paging getPaging() {
		return paging;
	}
}
