package com.valvivio.video.bean;

public class CountryCodeEntity {
    private String sortLetter;

    public String getSortLetter() {
        return sortLetter;
    }
}
