/*
 * Gson fills next from the response; it stays null when the key is absent.
 */
package com.lannevia.JSON;

/**
 * The "paging" part of a page; "next" is the address of the following page.
 */
public class Paging {

	private String next;

	public String getNext() {
		return next;
	}
}
