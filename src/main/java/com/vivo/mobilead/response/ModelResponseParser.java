package com.vivo.mobilead.response;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.ic.json.JsonUtils;
import com.vivo.mobilead.manager.AdModelManager;
import com.vivo.mobilead.request.AdException;
import com.vivo.mobilead.util.VADLog;

import org.json.JSONObject;

public class ModelResponseParser extends ResponseParser {
    @Override // com.vivo.mobilead.response.ResponseParser
    protected Object parseBody(JSONObject json) throws AdException {
        if (json != null) {
            VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + json);
            int code = JsonUtils.getInt(Utf8XorDecoder.decode("", ""), json);
            String message = JsonUtils.getString(Utf8XorDecoder.decode("", ""), json);
            VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + code + Utf8XorDecoder.decode("", "") + message);
            if (code == 1) {
                JSONObject data = JsonUtils.getJSONObject(Utf8XorDecoder.decode("", ""), json);
                if (data == null) {
                    VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
                } else {
                    VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
                }
                return AdModelManager.getInstance().parseAdModel(data);
            }
            throw new AdException(code, Utf8XorDecoder.decode("", ""));
        }
        return null;
    }
}
