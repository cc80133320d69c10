/*
 * Performs one blocking HTTP exchange for a BaseRequest and returns whatever that request's
 * execute makes of the reply. It asks the request for its URL and type, builds a form body from
 * getHeaders for type 2, opens the connection with ten-second timeouts and writes the body if
 * there is one. On HTTP 200 it passes the response stream and flattened headers back to the
 * request. No connectivity, a non-200 status and I/O errors all surface as AdException code 101.
 * Streams and the connection are released in a finally block, after the request has consumed the
 * body.
 */
package com.vivo.mobilead.request;

import android.net.Uri;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.NetUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpExecutor extends BaseNetTask {

    /**
     * Supplies the URL, type, parameters, charset and response handling; this class only moves
     * bytes.
     */
    private BaseRequest request;

    public HttpExecutor(BaseRequest httpRequest) {
        this.request = httpRequest;
    }

    public Object execute() {
        // Checked exceptions such as AdException leave this method undeclared.
        try {
            InputStream inputStream = null;
            OutputStream os = null;
            BufferedOutputStream bos = null;
            HttpURLConnection connection = null;

            int responseCode = -1;
            String requestBody = "";
            Uri.Builder uriBuilder;
            if (NetUtils.isConnectNull(BaseLib.getContext())) {
                throw new AdException(101);
            }
            // getUrl runs before the body is built. For a FormRequest of type 2 it also puts the
            // signature into the parameter map read just below.
            String url = request.getUrl();
            VADLog.d(Utf8XorDecoder.decode("", ""),
                    Utf8XorDecoder.decode("", "") + url
                            + Utf8XorDecoder.decode("", ""));

            int type = request.getType();

            uriBuilder = new Uri.Builder();
            switch (type) {
                case 2:
                    // Type 2 falls through to default only to break. Every other type leaves the
                    // builder empty.
                    Map<String, String> params = request.getHeaders();
                    if (null == params) {
                        params = new HashMap<>();
                    }

                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                default:
                    break;
            }

            // Each map entry becomes one encoded pair of this query string, which is the form body
            // for type 2.
            requestBody = uriBuilder.build().getEncodedQuery();

            VADLog.d(Utf8XorDecoder.decode("", ""),
                    Utf8XorDecoder.decode("", "") + url);

            try {

                connection = openConnection(url);
                // Ten seconds each for connecting and for reading.
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(10 * 1000);
                switch (type) {
                    case 2:
                        connection.setDoOutput(true);
                        // Fixed-length mode has to be set before getOutputStream is called, and
                        // the declared length must match the bytes written.
                        connection.setFixedLengthStreamingMode(requestBody.getBytes().length);
                        connection.setRequestMethod(Utf8XorDecoder.decode("", ""));
                        os = connection.getOutputStream();
                        bos = new BufferedOutputStream(os);
                        bos.write(requestBody.getBytes(request.getCharset()));
                        bos.flush();
                        bos.close();
                        // Closed streams are not closed again in the cleanup below.
                        bos = null;
                        os.close();
                        os = null;
                        break;
                    case 1:
                        connection.setRequestMethod(Utf8XorDecoder.decode("", ""));
                        break;
                    default:
                        break;
                }

                // Reading the header fields sends the request and waits for the response head, so
                // this has to follow the body write.
                Map<String, String> headers = RequestUtils.flattenHeaders(connection.getHeaderFields());
                responseCode = connection.getResponseCode();
                VADLog.d(Utf8XorDecoder.decode("", ""),
                        Utf8XorDecoder.decode("", "") + responseCode);
                // Only 200 counts as success. Any other status, including other 2xx codes, throws
                // 101 without reading the body.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.getInputStream();

                } else {
                    VADLog.d(Utf8XorDecoder.decode("", ""),
                            Utf8XorDecoder.decode("", "") + "false");
                    throw new AdException(101);
                }
                RawResponse rawResponse = new RawResponse(inputStream, headers);

                // The request reads the stream here, inside the try, so the finally block closes
                // it only after parsing.
                return request.execute(rawResponse);

            } catch (EOFException e) {
                VADLog.e(Utf8XorDecoder.decode("", ""),
                        Utf8XorDecoder.decode("", ""), e);
                throw new AdException(101);
            } catch (AdException e) {
                throw e;
            } catch (IOException e) {
                VADLog.e(Utf8XorDecoder.decode("", ""),
                        Utf8XorDecoder.decode("", ""), e);
                throw new AdException(101);
            } finally {
                // Cleanup failures are only logged, so they cannot replace the result or the
                // exception already in flight.
                try {
                    if (bos != null) {
                        bos.close();
                    }

                    if (os != null) {
                        os.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (IOException e1) {
                    VADLog.e(Utf8XorDecoder.decode("", ""),
                            Utf8XorDecoder.decode("", "")
                                    + e1);
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }

    private HttpURLConnection openConnection(String url) throws IOException {

        return (HttpURLConnection) new URL(url).openConnection();
    }

    public Object executeWithCount(int count) throws AdException {
        // Makes a single attempt whatever the count. A count of 3 and a count of 1 both call
        // execute once. A count of 0 or below throws 101 without touching the network.
        if (count > 0) {
            VADLog.d(Utf8XorDecoder.decode("", ""),
                    Utf8XorDecoder.decode("", "") + "0");
            return execute();
        } else {
            throw new AdException(101);
        }
    }

    /**
     * Casting to an inferred unchecked type lets any Throwable, checked or not, leave a method
     * that declares nothing. The RuntimeException return type lets callers write throw
     * sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
