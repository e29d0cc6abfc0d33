package com.valvivio.video.bean.live_new;

import java.util.List;

/**
 * The user's sign-in state and, in string, the experience each day of the week gives.
 */
public class SignInfoEntity {

    private User user;
    private List<String> string;

    public User getUser() {
        return user;
    }

    public List<String> getString() {
        return string;
    }

    /**
     * check_in when signed today; week is the days signed in a row, month the month shown.
     */
    public static class User {
        private boolean check_in;
        private int week;
        private int month;

        public boolean getCheck_in() {
            return check_in;
        }

        public int getWeek() {
            return week;
        }

        public int getMonth() {
            return month;
        }
    }
}
