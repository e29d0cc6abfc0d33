/*
 * Orders country entries by sortLetter: equal letters tie, "@" leads, "#" trails, and any other
 * letters compare as plain strings.
 */
package com.valvivio.video.utils;

import com.valvivio.video.bean.CountryCodeEntity;

import java.util.Comparator;

public class PinyinComparatorCountry implements Comparator<CountryCodeEntity> {
    @Override
    public int compare(CountryCodeEntity o1, CountryCodeEntity o2) {
        if (o1.getSortLetter().equals(o2.getSortLetter())) {
            return 0;
        } else if (o1.getSortLetter().equals("@")
                || o2.getSortLetter().equals("#")) {
            return -1;
        } else if (o1.getSortLetter().equals("#")
                || o2.getSortLetter().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetter().compareTo(o2.getSortLetter());
        }
    }
}
