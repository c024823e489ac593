/*
 * Stand-in for Phonematter's PhoneFormat (com.terrakok.phonematter), which no registry here serves.
 * Only what the app calls: formatting a phone number as typed for one country, done by the served
 * libphonenumber.
 */
package com.terrakok.phonematter;

import android.content.Context;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class PhoneFormat {
    private final String region;

    /** @param countryIso2 the country's two-letter code, in any case; null formats as an unknown region */
    public PhoneFormat(String countryIso2, Context context) {
        this.region = countryIso2 == null ? "ZZ" : countryIso2.toUpperCase(Locale.ROOT);
    }

    /** The number formatted for the country as it would be typed: digits and a leading '+' count, the rest is dropped. */
    public String format(String phone) {
        AsYouTypeFormatter formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(region);
        String formatted = "";
        for (char c : phone.toCharArray()) {
            if (Character.isDigit(c) || (c == '+' && formatted.isEmpty())) {
                formatted = formatter.inputDigit(c);
            }
        }
        return formatted;
    }
}
