/*
 * Holds only the poster's name; Gson skips the JSON's other keys.
 */
package com.lannevia.JSON;

import java.io.Serializable;

/**
 * The "from" part of a post: who posted it.
 */
public class From implements Serializable {

	private String name;

	public String getName() {
		return name;
	}
}
