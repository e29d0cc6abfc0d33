/*
 * Passes the TYPE_FANS constant to the UserAdapterItem constructor as its item type.
 */
package com.valvivio.video.adapter.item;

public class UserFansAdapterItem extends UserAdapterItem {

    public UserFansAdapterItem() {
        super(TYPE_FANS);
    }
}
