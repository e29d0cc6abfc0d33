/*
 * Sorts contacts by the first letter of the pinyin of their nickname, or of their contact name
 * when there is no nickname, using CharacterParser for the conversion. sort() first fills in
 * pinyin and sortLetter, then calls Collections.sort with this comparator. Contacts whose pinyin
 * does not start with A–Z are pulled out and placed at the front in their original order.
 */
package com.valvivio.video.utils;

import android.text.TextUtils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.db.Preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PinyinComparatorContact implements Comparator<UserEntity> {

    /**
     * Supplies the login phone and user number used to recognise the current user's entry.
     */
    private Preferences mPref;

    public PinyinComparatorContact() {
        mPref = Preferences.getInstance(YZBApplication.getApp());
    }


    /**
     * Null entries or null letters come first, "@" leads and "#" trails; any other letters use
     * string order, clamped to -1, 0 or 1.
     */
    @Override
    public int compare(UserEntity o1, UserEntity o2) {
        if (o1 == null && o2 == null) {
            return 0;
        }
        if (o1 == null || o1.getSortLetter() == null) {
            return -1;
        }
        if (o2 == null || o2.getSortLetter() == null) {
            return 1;
        }

        if ("@".equals(o1.getSortLetter()) || "#".equals(o2.getSortLetter())) {
            return -1;
        } else if ("#".equals(o1.getSortLetter()) || "@".equals(o2.getSortLetter())) {
            return 1;
        } else {
            int v = o1.getSortLetter().compareTo(o2.getSortLetter());
            if (v > 0) {
                return 1;
            } else if (v < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    public void sort(List<UserEntity> list) {
        String loginPhone = mPref.getString("login_phone_number", "");
        String userCode = mPref.getUserNumber();
        // Contacts whose name does not start with a letter are kept out of the sort and put in front
        List<UserEntity> noSortContact = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            UserEntity userEntity = list.get(i);
            // The current user's entry, matched by phone or by a name equal to the user number,
            // keeps its existing pinyin and sortLetter.
            if (!loginPhone.equals(userEntity.getPhone()) && !userCode.equals(userEntity.getName())) {
                String name = userEntity.getContact_name();
                if (!TextUtils.isEmpty(userEntity.getNickname())) {
                    name = userEntity.getNickname();
                }

                String pinyin = CharacterParser.getInstance().getSelling(name);
                userEntity.setPinyin(pinyin);

                // Empty pinyin becomes "#", which fails the [A-Z] test and goes to the front
                // group.
                String sortString = pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    userEntity.setSortLetter(sortString.toUpperCase());
                } else {
                    noSortContact.add(list.get(i));
                    // Removing an element shifts the later ones down, so i-- makes the loop
                    // revisit the same index.
                    list.remove(i);
                    i--;
                    userEntity.setSortLetter("#");
                }
            }
        }
        Collections.sort(list, this);

        for (int j = 0, size = noSortContact.size(); j < size; j++) {
            // Inserting at index j keeps the non-letter contacts in encounter order, ahead of the
            // sorted ones.
            list.add(j, noSortContact.get(j));
        }
    }
}
