/*
 * Passes the TYPE_FOLLOWER constant to the UserAdapterItem constructor as its item type.
 */
package com.valvivio.video.adapter.item;

public class UserFollowerAdapterItem extends UserAdapterItem {

    public UserFollowerAdapterItem() {
        super(TYPE_FOLLOWER);
    }
}
