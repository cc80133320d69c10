package com.vivo.unionsdk;

import java.util.Iterator;
import java.util.Map;

public final class ParamUtil {
    private ParamUtil() {
    }

    /** Key and value of the map's first entry, or an empty array when it has none. */
    public static String[] firstPair(Map params) {
        Iterator it = params.entrySet().iterator();
        if (!it.hasNext()) {
            return new String[0];
        }
        Map.Entry entry = (Map.Entry) it.next();
        return new String[]{(String) entry.getKey(), (String) entry.getValue()};
    }
}
