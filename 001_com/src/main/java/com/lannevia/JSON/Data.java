/*
 * Holds one post as Gson fills it from the feed's JSON. No field has a setter, so a Data is only
 * ever built by parsing, as the tests also do, and then read through the getters.
 */
package com.lannevia.JSON;

import java.io.Serializable;

/**
 * One post of a page feed, filled by Gson from the Graph API's JSON; the fields carry the JSON
 * keys' names. Serializable, as it travels in intents and in the favorites file.
 */
public class Data implements Serializable {

	private String object_id;
	private String created_time;
	private String type;
	private From from;
	/**
	 * Stays null when the post's JSON has no "properties" key.
	 */
	private Property[] properties;
	private String picture;
	private String source;
	private String link;

	public String getObject_id() {
		return object_id;
	}

	public String getCreated_time() {
		return created_time;
	}

	public String getType() {
		return type;
	}

	public From getFrom() {
		return from;
	}

	/**
	 * The post's "properties", e.g. the video's length.
	 */
	public Property[] getProporties() {
		return properties;
	}

	public String getPicture() {
		return picture;
	}

	public String getSource() {
		return source;
	}

	public String getLink() {
		return link;
	}
}
