/*
 * Callback that receives the HttpResult of a finished HTTP request.
 */
package com.vivo.unionsdk.http;

public interface HttpResponseListener {
    void onResult(HttpResult result);
}
