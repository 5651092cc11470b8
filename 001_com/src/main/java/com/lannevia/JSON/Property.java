/*
 * Only a property's text is kept; Gson skips the JSON's other keys.
 */
package com.lannevia.JSON;

import java.io.Serializable;

/**
 * One entry of a post's "properties", such as {"name":"Length","text":"00:15"}.
 */
public class Property implements Serializable {

	private String text;

	public String getText() {
		return text;
	}
}
