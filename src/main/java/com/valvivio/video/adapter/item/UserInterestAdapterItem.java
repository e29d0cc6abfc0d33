package com.valvivio.video.adapter.item;

public class UserInterestAdapterItem extends UserAdapterItem {

    public UserInterestAdapterItem() {
        super(TYPE_INTEREST);
    }
}
