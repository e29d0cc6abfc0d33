/*
 * Passes the TYPE_BOTH_FOLLOWER constant to the UserAdapterItem constructor as its item type.
 */
package com.valvivio.video.adapter.item;

public class UserBothFollowerAdapterItem extends UserAdapterItem {

    public UserBothFollowerAdapterItem() {
        super(TYPE_BOTH_FOLLOWER);
    }
}
