package com.valvivio.video.adapter.item;

public class UserNearByAdapterItem extends UserAdapterItem {

    public UserNearByAdapterItem() {
        super(TYPE_NEARBY);
    }
}
