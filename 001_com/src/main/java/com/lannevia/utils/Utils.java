/*
 * Both helpers read the input to its end and leave closing both streams to the caller.
 */
package com.lannevia.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers for the feed download and the image loader.
 */
public class Utils {

	/**
	 * Reads the whole stream as UTF-8 text.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		CopyStream(is, os);
		// Decoding waits until every byte is read, so a character split across two reads still
		// comes out whole.
		return os.toString("UTF-8");
	}

	/**
	 * Copies everything left in the input to the output; neither stream is closed.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[1024];
		int count;
		// Only count bytes are written, because the last read may fill just part of the buffer.
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
		}
	}
}
