/*
 * Sends one blocking HTTP request per Builder and returns its status code and body in a Response.
 * The Builder gathers a URL, optional session credentials and an optional JSON payload, then
 * build() checks the URL, adds the auth header, runs the call on a shared lazily created
 * OkHttpClient and logs the outcome. The client lives in a static field that getHttpClient() fills
 * and clear() resets, so every request made after clear() gets a new client. Failures are reported
 * through the Response fields, not by throwing.
 */
package com.jalladex.middlewareapi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.WsLogger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class MWAPIBridge
{
    /**
     * Shared by all requests, created on first use and set to null by clear().
     */
    private static OkHttpClient HTTP_CLIENT;
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    // ----------------------------------------------------------------------------------------------------------------
    public static void clear()
    {
        synchronized (MWAPIBridge.class)
        {
            // The next getHttpClient() call will create a fresh client.
            HTTP_CLIENT = null;
        }
    }

    // ------------------------------------------------------------------------------------------------
    public static class Response
    {
        /**
         * Set to 999 when the URL is rejected; stays 0 if the call throws before a response
         * arrives.
         */
        public int    httpCode;
        /**
         * Body text re-encoded as UTF-8 bytes; null when there is no body or the read fails.
         */
        public byte[] data;

        /**
         * Only build() creates instances.
         */
        private Response() {}
    }

    // ----------------------------------------------------------------------------------------------------------------
    public static class Builder
    {
        private String mUrl;
        private String mSessionId; // private, for MWSessionAuth authentication
        private String mUsername;// private, for MWSessionAuth authentication
        private byte[] mData;

        public Builder url(@NonNull String url)
        {
            mUrl = url;
            return this;
        }

        /**
         * Package-private; callers outside the package set it through credentials().
         */
        Builder sessionId(@NonNull String sessionId)
        {
            mSessionId = sessionId;
            return this;
        }

        public Builder credentials(@NonNull MWAPICredentials credentials)
        {
            return sessionId(credentials.getSessionId()).username(credentials.getUser());
        }

        public Builder username(@NonNull String username)
        {
            mUsername = username;
            return this;
        }

        public Builder data(@Nullable byte[] data)
        {
            mData = data;
            return this;
        }

        @NonNull
        public Response build()
        {
            // ----- Prepare the request
            final Response response = new Response();

            // No network call is made and nothing is logged on this path.
            if(!isValidUrl(mUrl))
            {
                response.httpCode = 999;

                return response;
            }

            final Request.Builder request = new Request.Builder();

            request.url(mUrl);
            // The header is sent only when both values are set, so user "a" with session "s" gives
            // "MWSessionAuth rea:a:s", and a session id alone sends nothing.
            if(mSessionId != null && mUsername != null)
            {
                request.addHeader("Authorization", "MWSessionAuth rea:" + mUsername + ":" + mSessionId);
            }
            if(mData != null)
            {
                // Any non-null data, even an empty array, makes this a POST with a JSON content
                // type; otherwise OkHttp sends a GET.
                request.post(RequestBody.create(MEDIA_TYPE_JSON, mData));
            }

            try
            {
                // ----- Execute the request
                final okhttp3.Response httpResponse = getHttpClient().newCall(request.build()).execute();

                response.httpCode = httpResponse.code();

                // ----- Store the server result
                ResponseBody body = httpResponse.body();

                if(body != null)
                {
                    String value = readString(body.byteStream());
                    // A null from readString leaves data null even though httpCode has been set.
                    if(value != null) { response.data = value.getBytes(Charset.forName("UTF-8")); }
                    body.close();
                }
            }
            catch(Exception exception) { exception.printStackTrace(); }

            // ----- Log the result
            WsLogger.log(WsLogger.LogCategory.WS_API_SESSION_CALLS, toLogString(mUrl, response));

            // Returned on success and failure alike; after an exception the fields keep whatever
            // was set before it.
            return response;
        }

    } // End Builder

    // ------------------------------------------------------------------------------------------------------------------------------------
    // STATIC PRIVATE
    // ------------------------------------------------------------------------------------------------------------------------------------

    private static synchronized OkHttpClient getHttpClient()
    {
        // The outer check skips the inner lock once the client exists; the method is already
        // synchronized on the class, so the inner lock is re-entrant.
        if(HTTP_CLIENT == null)
        {
            synchronized (MWAPIBridge.class)
            {
                if(HTTP_CLIENT == null)
                {
                    HTTP_CLIENT = new OkHttpClient();
                }
            }
        }

        return HTTP_CLIENT;
    }

    // ------------------------------------------------------------------------------------------------------------------------------------
    private static boolean isValidUrl(@Nullable String url)
    {
        if(url == null) { return false; }

        // Only the syntax and protocol are checked; nothing is contacted.
        try { new URL(url); return true; } catch (MalformedURLException exception) { return false; }
    }

    // ------------------------------------------------------------------------------------------------------------------------------------
    private static String toLogString(@Nullable String url, @Nullable Response response)
    {
        final StringBuilder sb = new StringBuilder();

        // Log level 0 turns off logging, so no log string is built.
        if(WsLogger.logLevel == 0) { return ""; }

        // ----- Create a log string with the query result and its results
        try
        {
            String httpCode = (response == null) ? "NULL" : String.valueOf(response.httpCode);
            String data     = (response == null || response.data == null) ? null : new String(response.data, Charset.forName("UTF-8"));

            sb.append("======================================"); sb.append("\n");
            sb.append("| query URL: ");                        sb.append(url); sb.append("\n");
            sb.append("| query HTTP response code: ");          sb.append(httpCode); sb.append("\n");

            if(data != null)
            {
                // ----- Pretty print data if possible
                try { data = new JSONObject(data).toString(1); }
                catch(Throwable exception) { try { data = new JSONArray(data).toString(1); } catch(Throwable exception2) { /* Ignore */ } }
            }

            sb.append("| query HTTP response body:");
            if(data == null)
            {
                sb.append("NULL");
            }
            else
            {
                // Level 2 logs the whole body, while other levels cut it to 32 characters, so a
                // 50-character body logs characters 0 to 31 followed by "...".
                sb.append((WsLogger.logLevel == 2 || data.length() <= 32) ? data : (data.subSequence(0, 32) + "..."));
            }
            sb.append("\n");
        }
        catch(Throwable throwable)
        {
            sb.append("| query log exception : ");
            sb.append(throwable.getMessage());
            sb.append("\n");
        }

        sb.append("======================================"); sb.append("\n");

        return sb.toString();
    }

    // ------------------------------------------------------------------------------------------------------------------------------------
    @Nullable
    private static String readString(InputStream inputStream)
    {
        String result       = null;
        final byte[] buffer = new byte[8192];
        int nbRead;

        // A null stream or a failed read gives null, while an empty stream gives "".
        if(inputStream != null)
        {
            // Bytes are decoded once at the end so multi-byte characters split across reads stay intact
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            // Reading stops when read() returns -1 at end of stream or 0.
            try { while((nbRead = inputStream.read(buffer)) > 0) { bytes.write(buffer, 0, nbRead); } }
            catch(Throwable throwable) { WsLogger.log(WsLogger.LogCategory.WS_API_CALLS, "readString exception: " + throwable.toString()); return null; }

            result = new String(bytes.toByteArray(), Charset.forName("UTF-8"));
        }

        return result;
    }

}
