package com.vivo.unionsdk.http;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.unionsdk.ConfigUtil;

public class HttpErrorResult extends HttpResult {
    private int errorCode;

    private String errorMessage;

    private boolean retryable;

    public HttpErrorResult(int type) {
        retryable = false;
        errorCode = -1;
        if (type == 0)
            errorMessage = ConfigUtil.get(Utf8XorDecoder.decode("", ""));
    }
}
