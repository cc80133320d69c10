package com.vivo.mobilead.response;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.ad.model.AdItem;
import com.vivo.ic.json.JsonUtils;
import com.vivo.mobilead.request.AdException;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListResponseParser extends ResponseParser {
    @Override // com.vivo.mobilead.response.ResponseParser
    protected Object parseBody(JSONObject json) throws AdException, JSONException {
        if (json != null) {
            int code = JsonUtils.getInt(Utf8XorDecoder.decode("", ""), json);
            String message = JsonUtils.getString(Utf8XorDecoder.decode("", ""), json);
            VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + code + Utf8XorDecoder.decode("", "") + message);
            if (code != 1) {
                throw new AdException(code, message);
            }
            JSONArray array = JsonUtils.getJSONArray(Utf8XorDecoder.decode("", ""), json);
            ArrayList arrayList = new ArrayList();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    arrayList.add(new AdItem(item));
                }
                return arrayList;
            }
        }
        throw new AdException(102, Utf8XorDecoder.decode("", ""));
    }
}
