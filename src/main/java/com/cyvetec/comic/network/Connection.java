/*
 * Runs one HTTP GET or POST through HttpURLConnection and reports the outcome as a NetworkError
 * value instead of throwing. A caller builds it with a URL, optionally fills a Parameter (which
 * registers itself as the current one), picks GET or POST, then calls requestJson, requestText or
 * requestToFile. Each of these passes a ResettableOutputStream to request, which builds the query
 * string or body. requestUrl then opens the connection, applies headers, sends the body, maps the
 * status code and copies the response body into the stream. Results land in instance fields, and
 * subclasses can reshape or abort a request through the three prepare hooks.
 */
package com.cyvetec.comic.network;

import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.NetWorkUtil;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.HttpInstrumentation;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class Connection {

    private final static String TAG = "KKMH" + Connection.class.getSimpleName();
    /**
     * Static, so a value given to setCookie is sent by every Connection; applyHeaders skips it
     * while it is empty.
     */
    private static String cookie;

    /**
     * responseCode and responseHeaders are set whenever a status line is read, even for error
     * statuses; responseText and responseJson are set only on OK.
     */
    protected int responseCode;
    protected String responseText;
    protected JSONObject responseJson;
    protected Map<String, List<String>> responseHeaders;

    protected URL url;
    /**
     * The parameter set used by request; the inner Parameter constructor assigns itself here, and
     * request makes an empty one if none exists.
     */
    protected Parameter parameter;
    protected boolean isGet;
    protected boolean useHeaders;
    /**
     * Raw request body; when unset, request fills it from the parameters for a single call and
     * clears it again afterwards.
     */
    private byte[] postData;
    private String contentType;

    public static void setCookie(String c) {
        cookie = c;
    }

    /**
     * A malformed URL, or one that is not http/https, leaves url null, so every later request
     * returns URL_ERROR instead of throwing.
     */
    public Connection(String urlString) {
        super();

        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            Log.e(TAG, "URL error: " + e);
            url = null;
        }
        setUrl(url);
    }

    /**
     * Also resets the defaults: POST and headers on.
     */
    private void setUrl(URL url) {
        isGet = false;
        useHeaders = true;
        if (isValidUrl(url))
            this.url = url;
    }

    public JSONObject getJson() {
        return responseJson;
    }

    public String getText() {
        return responseText;
    }

    public void setGet(boolean isGet) {
        this.isGet = isGet;
    }

    /**
     * The body is buffered in memory; a parse failure turns OK into RESULT_ERROR and leaves
     * responseJson as it was.
     */
    public NetworkError requestJson() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        NetworkError error = request(new MemoryResettableOutputStream(baos));
        try {
            try {
                if (LogUtil.debugEnabled)
                    Log.d(TAG, "Connection result: " + baos.toString());
                if (error == NetworkError.OK)
                    responseJson = new JSONObject(baos.toString());
                else
                    Log.e(TAG, "Connection failed : " + error);
            } catch (JSONException e) {
                Log.e(TAG, "JSON error: " + e);
                error = NetworkError.RESULT_ERROR;
            }
        } finally {
            try {
                baos.close();
            } catch (IOException e) { }
        }
        return error;
    }

    public NetworkError requestText() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        NetworkError error = request(new MemoryResettableOutputStream(baos));
        if (LogUtil.debugEnabled)
            Log.d(TAG, "Connection result: " + baos.toString());
        if (error == NetworkError.OK)
            responseText = baos.toString();
        else
            Log.e(TAG, "Connection failed : " + error);
        try {
            baos.close();
        } catch (IOException e) { }
        return error;
    }

    /**
     * A null file throws IllegalArgumentException; on any non-OK result the file is deleted so no
     * empty or partial download is left behind.
     */
    public NetworkError requestToFile(File file) throws FileNotFoundException {
        if (file == null)
            throw new IllegalArgumentException();

        FileResettableOutputStream fros = null;
        try {
            fros = new FileResettableOutputStream(file);
        } catch (FileNotFoundException error) {
            Log.e(TAG, "File not found: " + error);
            throw error;
        }
        NetworkError error = request(fros);
        try {
            fros.close();
            if (error != NetworkError.OK) {
                Log.e(TAG, "Connection failed : " + error);
                file.delete();
            }
        } catch (IOException e) { }
        return error;
    }

    protected NetworkError request(ResettableOutputStream ros) {
    	return request(ros, false);
    }
    
    /**
     * Checks run in order: URL, network availability, parameter hook, URL hook, body; the first
     * failure returns its error without opening a connection.
     */
    protected NetworkError request(ResettableOutputStream ros, boolean onlyGetHeaders) {
        if (url == null)
            return NetworkError.URL_ERROR;

        if (!NetWorkUtil.isNetworkAvailable(KKMHApp.getInstance()))
        	return NetworkError.NETWORK_ERROR;

        if (parameter == null)
            parameter = new Parameter();

        Parameter param = null;
        String url = null;
        long start = 0;

        try {
            param = prepareParameter(parameter);
        } catch (ConnectionException e) {
            return e.networkError;
        }

        String surl = this.url.toString();
        if (isGet && !param.isEmpty()) {
            String query = this.url.getQuery();
            surl = this.url.toString();
            if (TextUtils.isEmpty(query))
                surl += "?" + param.buildEncoded();
            else
                surl += "&" + param.buildEncoded();
        }

        try {
            // This local string, not the url field, is what gets connected to and logged.
            url = prepareUrl(surl, param);
        } catch (ConnectionException e) {
            return e.networkError;
        }

        if (LogUtil.debugEnabled)
            Log.d(TAG, "connection url: " + url);

        boolean bodyFromParam = false;
        // For POST a preset body wins and forces the octet-stream content type; otherwise the
        // encoded parameters become the body. A POST with no body at all returns CLIENT_ERROR.
        if (!isGet) {
            if (postData != null && postData.length > 0) {
                contentType = "application/octet-stream";
            } else if (!param.isEmpty()) {
                postData = param.buildEncoded().getBytes();
                bodyFromParam = true;
                if (LogUtil.debugEnabled) Log.d(TAG, "[post]" + param);
            }
            if (postData == null || postData.length == 0)
                return NetworkError.CLIENT_ERROR;
        }

        start = System.currentTimeMillis();

        NetworkError error = requestUrl(url, ros, onlyGetHeaders);
        // Dropping a parameter-built body lets the next call rebuild it from current parameters,
        // while a preset body is kept for reuse.
        if (bodyFromParam)
            postData = null;
        if (error == NetworkError.AUTH_ERROR) {
        }

        if (LogUtil.debugEnabled) {
            long end = System.currentTimeMillis();
            Log.d(TAG, "Time(ms) spent in request: " + (end - start) + ", " + url);
        }

        return error;
    }

    /**
     * Cookie, X-Device and User-Agent are sent only when non-empty; Muid is always sent, after
     * Client.ensureIdentity has run.
     */
    private void applyHeaders(HttpURLConnection conn) {
        if (conn == null)
            return;

        if (!TextUtils.isEmpty(cookie))
            conn.setRequestProperty("Cookie", cookie);
        if(!TextUtils.isEmpty(Client.identity))
        	conn.setRequestProperty("X-Device", Client.identity);
        if(!TextUtils.isEmpty(Client.userAgent))
        	conn.setRequestProperty("User-Agent", Client.userAgent);
        
        Client.ensureIdentity();
        conn.setRequestProperty("Muid", Client.deviceIdHash);
    }

    /**
     * Every failure path inside the loop ends in NETWORK_ERROR after it, and the finally block
     * disconnects the connection each time.
     */
    private NetworkError requestUrl(String url, ResettableOutputStream ros, boolean onlyGetHeaders) {
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(url);
      
        for (String eachUrl : urls) {
            if (LogUtil.debugEnabled)
                Log.d(TAG, "hosted connection url: " + eachUrl);

            HttpURLConnection conn = null;
            URL urlObject;
            try {
                urlObject = new URL(eachUrl);
            } catch (MalformedURLException e) {
                Log.e(TAG, " URL error :" + e);
                continue;
            }

            NetworkError result = NetworkError.NETWORK_ERROR;
            BufferedInputStream is = null;

            try {
                if(urlObject instanceof URL)
                	conn = (HttpURLConnection) HttpInstrumentation.openConnection((URL) urlObject);
                else 
                	conn = (HttpURLConnection) urlObject.openConnection();
                // Connect timeout is 10 s; read timeout is 10 s on Wi-Fi and 30 s otherwise.
                conn.setConnectTimeout(10 * 1000);
                if (NetWorkUtil.isWifi(KKMHApp.getInstance()))
                    conn.setReadTimeout(10 * 1000);
                else
                    conn.setReadTimeout(30 * 1000);

                if (useHeaders)
                    applyHeaders(conn);

                if (isGet) {
                    conn.setRequestMethod("GET");
                    conn.setDoOutput(false);
                } else {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    // Content-Length is the exact body size in bytes, for example 7 for "a=1&b=2".
                    if (postData != null && postData.length > 0) {
                        conn.setRequestProperty("Content-Length", Integer.toString(postData.length));
                    }
                    if (!TextUtils.isEmpty(contentType))
                        conn.setRequestProperty("Content-Type", contentType);
                }

                // The hook may replace the connection or abort with its own error; the finally
                // block still disconnects.
                try {
                    conn = prepareConnection(conn);
                } catch (ConnectionException e) {
                    result = e.networkError;
                    return result;
                }

                conn.connect();

                // The body is written after connect and before getResponseCode, which reads the
                // server's status.
                if (!isGet && postData != null && postData.length > 0) {
                    OutputStream os = conn.getOutputStream();
                    os.write(postData);
                    os.close();
                }

                responseCode = conn.getResponseCode();
                responseHeaders = conn.getHeaderFields();

                result = toNetworkError(responseCode);
                // only the status and headers are wanted, the body is left unread
                if (onlyGetHeaders)
                    return result;

                // For an error status the input stream is opened only to be closed;
                // HttpURLConnection usually throws here for codes of 400 and above, which the
                // empty catch absorbs.
                if (result != NetworkError.OK) {
                    try {
                        InputStream eis = conn.getInputStream();
                        if (eis != null)
                            eis.close();
                    } catch (IOException e) {}
                    return result;
                }

                // With no output stream only the status is reported.
                if (ros == null)
                    return result;

                try {
                    byte[] buffer = new byte[1024];
                    int byteRead = 0;
                    is = new BufferedInputStream(conn.getInputStream(), 8192);
                    // Copies in 1 KB chunks through an 8 KB buffer until read returns -1.
                    while ((byteRead = is.read(buffer, 0, 1024)) > 0) {
                        ros.write(buffer, 0, byteRead);
                    }

                    ros.flush();
                    return result;
                } catch (Exception e) {
                    Log.e(TAG, "Connection Exception for " + urlObject.getHost() + " : read file stream error " + e);
                    // Discards the partly written body; control then falls out of the loop and
                    // NETWORK_ERROR is returned.
                    ros.reset();
                }
            } catch (Exception e) {
                Log.e(TAG, "Connection Exception for " + urlObject.getHost() + " :" + e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {}
                }
                if (conn != null)
                    conn.disconnect();
            }
        }
        return NetworkError.NETWORK_ERROR;
    }

    /**
     * The default hooks pass values through unchanged; subclasses override them and throw
     * ConnectionException to stop the request with a chosen error.
     */
    protected Parameter prepareParameter(Parameter p) throws ConnectionException {
        return p;
    }

    protected String prepareUrl(String u, Parameter p) throws ConnectionException {
        return u;
    }

    protected HttpURLConnection prepareConnection(HttpURLConnection c) throws ConnectionException {
        return c;
    }


    /**
     * Only http and https are accepted.
     */
    protected boolean isValidUrl(URL url) {
        return url != null && (TextUtils.equals(url.getProtocol(), "http") || 
        		TextUtils.equals(url.getProtocol(), "https"));
    }

    /**
     * Only 200 counts as OK, so 204 or 302 give SERVER_ERROR and 401 gives AUTH_ERROR; each branch
     * assigns, so UNKNOWN_ERROR never comes back from here.
     */
    private NetworkError toNetworkError(int httpCode) {
        NetworkError error = NetworkError.UNKNOWN_ERROR;

        if (httpCode == 200) {
            error = NetworkError.OK;
        } else if (httpCode == 401) {
            Log.e(TAG, "Network Error : " + httpCode);
            error = NetworkError.AUTH_ERROR;
        } else {
            Log.e(TAG, "Network Error : " + httpCode);
            error = NetworkError.SERVER_ERROR;
        }

        return error;
    }

    /**
     * URL-encodes the value, so with UTF-8 "x y" becomes "x+y"; if the encoding is unsupported,
     * only "key=" is appended.
     */
    private static StringBuilder appendParam(StringBuilder params,
            String key, String value, String enc) {
        if (params.length() > 0)
            params.append("&");

        params.append(key);
        params.append("=");

        try {
            params.append(URLEncoder.encode(value, enc));
        } catch (UnsupportedEncodingException e) {
        }

        return params;
    }

    /**
     * Appends the value unencoded; toString uses this form for logging.
     */
    private static StringBuilder appendParam(StringBuilder params,
            String key, String value, char seperator) {
        if (params.length() > 0)
            params.append(seperator);

        params.append(key);
        params.append("=");
        params.append(value);

        return params;
    }

    /**
     * A TreeMap keeps keys sorted, so output order is stable, and adding a key again replaces its
     * earlier value.
     */
    public class Parameter {
        private TreeMap<String, String> params;
        private boolean allowEmpty = false;

        /**
         * When isCurrent is true this set becomes the enclosing Connection's parameter, replacing
         * any earlier one.
         */
        public Parameter(boolean isCurrent) {
            this.params = new TreeMap<String, String>();
            allowEmpty = false;
            if (isCurrent)
                parameter = this;
        }

        public Parameter() {
            this(true);
        }

        public Parameter add(String key, String value) {
            return add(key, value, allowEmpty);
        }

        /**
         * A null or empty value is skipped, or stored as "" when allowEmpty is true; since the
         * field is always false, the two-argument add drops empty values.
         */
        public Parameter add(String key, String value, boolean allowEmpty) {
            if (TextUtils.isEmpty(value)) {
                if (allowEmpty)
                    value = "";
                else
                    return this;
            }
            params.put(key, value);
            return this;
        }

        public boolean isEmpty() {
            return params.isEmpty();
        }

        @Override
        public String toString() {
            return build('&');
        }

        /**
         * For {b=2, a=x y} with '&' this gives "a=x y&b=2"; an empty set gives "".
         */
        public String build(char seperator) {
            if (params.isEmpty()) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            Iterator<String> iter = params.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                appendParam(sb, key, params.get(key), seperator);
            }
            return sb.toString();
        }

        public String buildEncoded() {
            return build("UTF-8");
        }

        /**
         * Same order as build(char) but encoded, so the example above gives "a=x+y&b=2".
         */
        public String build(String enc) {
            if (params.isEmpty()) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            Iterator<String> iter = params.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                appendParam(sb, key, params.get(key), enc);
            }
            return sb.toString();
        }
    }

    /**
     * Passes every write through to the wrapped stream; reset lets requestUrl discard data already
     * written when a body read fails partway.
     */
    protected abstract class ResettableOutputStream extends OutputStream {
        protected OutputStream wrapped;

        public ResettableOutputStream(OutputStream os) {
            if (os == null) { throw new IllegalArgumentException("output stream is null"); }
            wrapped = os;
        }

        @Override
        public void close() throws IOException {
            wrapped.close();
        }

        @Override
        public void flush() throws IOException {
            wrapped.flush();
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            wrapped.write(buffer);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            wrapped.write(buffer, offset, count);
        }

        @Override
        public void write(int oneByte) throws IOException {
            wrapped.write(oneByte);
        }

        public abstract void reset();
    }

    protected class MemoryResettableOutputStream extends ResettableOutputStream {
        public MemoryResettableOutputStream(ByteArrayOutputStream os) {
            super(os);
        }

        /**
         * Empties the in-memory buffer so a failed read leaves no partial text or JSON.
         */
        @Override
        public void reset() {
            ((ByteArrayOutputStream) wrapped).reset();
        }
    }

    protected class FileResettableOutputStream extends ResettableOutputStream {
        private File file;

        public FileResettableOutputStream(File file) throws FileNotFoundException {
            super(new FileOutputStream(file));
            this.file = file;
        }

        /**
         * Closes, deletes and reopens the file empty; exceptions from closing and reopening are
         * swallowed.
         */
        @Override
        public void reset() {
            try {
                wrapped.close();
            } catch (IOException ignore) {}
            file.delete();
            try {
                wrapped = new FileOutputStream(file);
            } catch (FileNotFoundException ignore) {}
        }
    }

    /**
     * Carries the NetworkError that request or requestUrl returns; the thrower must set
     * networkError, since no constructor does.
     */
    protected class ConnectionException extends Exception {
        protected NetworkError networkError;
    }

    /**
     * The result of every request; only OK means the body was received in full.
     */
    public enum NetworkError {
        OK,
        URL_ERROR,
        NETWORK_ERROR,
        AUTH_ERROR,
        CLIENT_ERROR,
        SERVER_ERROR,
        RESULT_ERROR,
        UNKNOWN_ERROR,
    }
}
