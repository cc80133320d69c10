package com.vivo.sdkplugin.validation;

import android.text.TextUtils;

import com.ralledor.drift.Utf8XorDecoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternValidator {
    public static boolean isValidFormat(String orderInfo) {
        if (TextUtils.isEmpty(orderInfo) || !orderInfo.contains(Utf8XorDecoder.decode("", ""))) {
            return false;
        }
        String pattern0 = Utf8XorDecoder.decode("",
                "");
        Pattern pattern = Pattern.compile(pattern0);
        Matcher matches = pattern.matcher(orderInfo);
        boolean isCheck = matches.matches();
        if (isCheck) {
            return true;
        }
        return false;
    }

    public static boolean isValidCode(String couponPwdInfo) {

        String discountPwdPattern = Utf8XorDecoder.decode("", "");
        Pattern pattern = Pattern.compile(discountPwdPattern);
        Matcher matches = pattern.matcher(couponPwdInfo);
        boolean isCheck = matches.matches();
        if(isCheck){
            return true;
        }
        return false;
    }


}
