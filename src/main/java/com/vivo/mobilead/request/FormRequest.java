/*
 * Sends a form-style ad request and turns the reply into a parsed object. The constructor fills
 * the parameter map with device data. getUrl then either puts those parameters and a signature
 * into the URL (type 1) or signs the map in place. In the second case the map travels as the body
 * that HttpExecutor builds from getHeaders. execute decodes the raw reply with the charset named
 * in its headers, parses it as JSON and hands the result to the ResponseParser.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.mobilead.response.ResponseParser;
import com.vivo.mobilead.util.VADLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FormRequest extends BaseRequest {

    /**
     * Never null after construction. The map is stored without copying, so what is added here and
     * during signing also appears in the caller's map.
     */
    protected HashMap<String, String> params;

    private ResponseParser parser;

    private String cachedUrl;

    public FormRequest(int httpMethod, String url, HashMap<String, String> params, Callback callback, ResponseParser parser) {
        super(httpMethod, url, callback);
        this.params = params;
        this.parser = parser;
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        UrlParams.addDeviceInfo(this.params);
    }


    @Override
    public Object execute(RawResponse response) throws AdException {
        String json = "";
        try {
            byte[] bytes = new byte[0];
            try {
                bytes = RequestUtils.readAllBytes(response.stream);
            } catch (IOException e) {
                e.printStackTrace();
                throw new AdException(101);
            }
            // An unknown charset name throws UnsupportedEncodingException, which the outer catch
            // reports as code 102. Read failures are 101 and JSON failures are 104.
            json = new String(bytes, RequestUtils.extractParam(response.headers, Utf8XorDecoder.decode("", "")));
            JSONObject jsonObject = null;
            try {
                json = RequestUtils.passThrough(json);
                jsonObject = new JSONObject(json);
                VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + json);
            } catch (JSONException e) {
                VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""), e);
                throw new AdException(104);
            } catch (Exception e) {
                VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""), e);
                throw new AdException(104);
            }
            // A null parser yields null even when the JSON was valid.
            return parser != null ? parser.parse(jsonObject) : null;
        } catch (UnsupportedEncodingException | JSONException e) {
            VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""), e);
            throw new AdException(102);
        }

    }

    @Override
    public String getUrl() {
        // Built only once: later calls return the cached string. Parameters changed afterwards
        // never reach the URL, and the signature is added a single time.
        if (TextUtils.isEmpty(cachedUrl)) {
            String url = super.getUrl();
            int type = getType();
            if (type == 1) {
                url = UrlParams.fillParams(url, params);
                url = RequestUtils.signUrl(url);
                VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + url);
            } else {
                // The URL stays unsigned here. The signature goes into params, which getHeaders
                // hands to HttpExecutor as the form body.
                RequestUtils.signParams(url, params);

            }
            cachedUrl = url;
        }
        return cachedUrl;
    }


    @Override
    public Map<String, String> getHeaders() {
        return params;
    }
}
