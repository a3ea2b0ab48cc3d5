/*
 * Runs one GET of the constructor's URL in doInBackground, keeping the status, the body and any
 * IOException in fields, and reports them in onPostExecute, which AsyncTask runs on the main
 * thread afterwards. The strings passed to execute are ignored. A cancelled task gets onCancelled
 * instead of a result.
 */
package jp.obnotia.vamp.util;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * An HTTP GET off the main thread; its callback is called on the main thread.
 */
public class HttpRequestTask extends AsyncTask<String, Void, Void> {

    public interface HttpCallback {
        /**
         * A 2xx answer.
         */
        void onSuccess(int statusCode, String body);

        /**
         * Any other answer, or none: then e holds why.
         */
        void onError(Exception e, int statusCode, String body);

        void onCancelled();
    }

    /**
     * Ten seconds, in milliseconds, for the connect and for each read.
     */
    private static final int TIMEOUT = 10000;

    private final String url;

    private final HttpCallback callback;

    private int statusCode = 0;

    private String body = null;

    private Exception exception = null;

    public HttpRequestTask(String url, HttpCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            statusCode = connection.getResponseCode();
            // Below 400 the normal stream is read; for 4xx and 5xx it is the error stream, which
            // can be null and then leaves body null.
            InputStream in = (statusCode < 400) ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                StringBuilder text = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are rejoined with '\n', so a body "ok" becomes "ok\n" and CRLF
                        // endings become LF.
                        text.append(line).append('\n');
                    }
                }
                body = text.toString();
            }
        } catch (IOException e) {
            exception = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // A 3xx, 4xx or 5xx answer read without an exception goes to onError with exception null
        // but with its status and body.
        if (exception == null && statusCode >= 200 && statusCode < 300) {
            callback.onSuccess(statusCode, body);
        } else {
            callback.onError(exception, statusCode, body);
        }
    }

    @Override
    protected void onCancelled() {
        callback.onCancelled();
    }
}
