/*
 * Fetches each given URL with an HTTP GET on a background thread and parses each response body as
 * JSON into a PageResult, returning one result per URL in the same order as the input. When a
 * request throws, the error is logged and the NoConnection activity is started from the stored
 * context. The loop then still parses whatever body it has, which is empty after a failure or a
 * missing entity. Gson returns null for empty input, so that URL's slot ends up null.
 */
package com.lannevia.threads;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.lannevia.JSON.PageResult;
import com.lannevia.activities.NoConnection;
import com.lannevia.utils.Utils;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MultipleUrlsThread extends
        AsyncTask<String, Integer, PageResult[]> {

    /**
     * Used only to start NoConnection when a request fails, so it must be able to start
     * activities.
     */
    private Context mContext;

    public MultipleUrlsThread(Context ctx) {
        mContext = ctx;
    }

    @Override
    protected PageResult[] doInBackground(String... params) {

        // Sized to the input, so result[i] always belongs to params[i]; with no URLs an empty
        // array is returned.
        PageResult[] result = new PageResult[params.length];

        for (int i = 0; i < params.length; i++) {
            // Starts empty so a failed request or a response with no entity leaves an empty body
            // for the parser below.
            String resultPage = "";
            // A new client is built per URL, so no connection state carries between iterations.
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(params[i]);

            try {
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream instream = entity.getContent();
                    try {
                        resultPage = Utils.convertStreamToString(instream);
                    } finally {
                        // Closed in finally so the stream is released even when reading it throws.
                        instream.close();
                    }
                }
            } catch (Exception e) {
                Log.e("Best of Dubsmash", "exception in MultipleUrlsThread",
                        e);
                Intent i_no_internet = new Intent(mContext, NoConnection.class);
                mContext.startActivity(i_no_internet);
            }

            // Parsing json
            Gson gson = new Gson();

            // store the parsed result
            PageResult page = gson.fromJson(resultPage, PageResult.class);

            result[i] = page;
        }

        return result;
    }
}
