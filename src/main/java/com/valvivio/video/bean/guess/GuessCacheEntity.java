package com.valvivio.video.bean.guess;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The PKs the users of this device have put beans on, kept in the preferences. An entry older
 * than a day is dropped: the PK and its guessing are long over.
 */
public class GuessCacheEntity implements Serializable {

    private static final long KEEP_TIME = 24 * 60 * 60 * 1000L;

    private List<PKGuess> list = new ArrayList<>();

    public void add(PKGuess pkGuess) {
        list.add(pkGuess);
    }

    /**
     * Whether name has put beans on the PK pkId; now is the current time in milliseconds.
     */
    public boolean hasPk(String pkId, String name, long now) {
        boolean found = false;
        Iterator<PKGuess> iterator = list.iterator();
        while (iterator.hasNext()) {
            PKGuess pkGuess = iterator.next();
            if (now - pkGuess.time > KEEP_TIME) {
                iterator.remove();
            } else if (TextUtils.equals(pkId, pkGuess.pkId) && TextUtils.equals(name, pkGuess.name)) {
                found = true;
            }
        }
        return found;
    }

    public static class PKGuess implements Serializable {
        private String pkId;
        private String name;
        private long time;

        public PKGuess(String pkId, String name, long time) {
            this.pkId = pkId;
            this.name = name;
            this.time = time;
        }
    }
}
