/*
 * Static helpers that turn timestamps, elapsed spans and server date strings into display text:
 * relative "n hours ago" labels, countdowns, durations, chat headers, ages and star signs. Labels
 * come from Android string resources looked up through the passed Context, and each date
 * formatting or parsing step builds its own SimpleDateFormat inside the call. Units differ by
 * method. Some take epoch milliseconds and some take seconds. The guard and deadline helpers guess
 * the unit from the digit count, where 13 or more digits means milliseconds. Server strings use
 * the yyyy-MM-dd HH:mm:ss shape that formatToServerDate writes and that formatServerDate and
 * getFormatDate read. The two getDurationTime overloads share one static StringBuilder, Formatter
 * and argument array, which every call resets and refills.
 */
package com.valvivio.video.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ccvideo.R;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class DateTimeUtil {
    public static final String TAG = "DateTimeUtil";

    /**
     * Span units counted in seconds, not milliseconds: a minute is 60, a day 86,400, a month a
     * flat 30 days and a year 12 such months (360 days). getTimeString and getDeadlineTime divide
     * by them.
     */
    public static long T_SECOND = 1;
    public static long T_MUNITE = T_SECOND * 60;
    public static long T_HOUR = T_MUNITE * 60;
    public static long T_DAY = T_HOUR * 24;
    public static long T_MONTH = T_DAY * 30;
    public static long T_YEAR = T_MONTH * 12;

    /**
     * Five minutes in seconds (300), the gap above which shouldSaveTimeSection reports that a new
     * chat time section is needed.
     */
    public static long CHAT_TIME_MIN_INTERVAL = T_MUNITE * 5;


    /**
     * Turns an epoch-millisecond time into a relative label. Under an hour, or in the future, it
     * gives just now; under a day, whole hours; under a week, whole days; older times get a plain
     * yyyy-MM-dd date. For example, 3 h 20 min ago divides to 3 and fills before_hour.
     */
    public static String getTrendTime(Context context, long targetTime) {

        String targetTimeStr = "";

        // Zero is treated as no time at all and gives an empty string rather than the epoch date.
        if (targetTime == 0) {
            return targetTimeStr;
        }

        long nowTime = System.currentTimeMillis();
        // Millisecond spans; a week is 604,800,000, still within int range before it widens to
        // long.
        final int hour = 1000 * 60 * 60;
        final int day = hour * 24;
        final long week = day * 7;
        long elapsed = nowTime - targetTime;

        if (elapsed < hour || elapsed <= 0) {
            targetTimeStr = context.getString(R.string.just_now);
        } else if (elapsed < day) {
            long hourTime = elapsed / hour;
            targetTimeStr = context.getString(R.string.before_hour, hourTime + "");

        } else if (elapsed < week) {
            long dayTime = elapsed / day;
            targetTimeStr = context.getString(R.string.before_day, dayTime + "");

        } else {
            Date date = new Date(targetTime);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            targetTimeStr = format.format(date);
        }
        return targetTimeStr;
    }


    /**
     * Formats a millisecond duration with a resource pattern chosen by length: the short one below
     * an hour, the long one from 3,600 s on. The arguments are whole hours, total minutes, minutes
     * within the hour, total seconds and seconds within the minute, so the pattern picks the
     * positions it needs. For example, 3,725,000 ms gives [1, 62, 2, 3725, 5] with the long
     * pattern.
     */
    public static String getDurationTime(Context context, long durationTimeMs) {
        long totalSeconds = durationTimeMs / 1000;
        final String durationFormat = context.getString(totalSeconds < 3600 ? R.string.duration_format_short : R.string.duration_format_long);
        // The builder is shared by every call, so it is emptied first; otherwise the text would
        // append to the previous result before toString copies it out.
        sFormatBuilder.setLength(0);
        final Object[] timeArgs = sTimeArgs;
        timeArgs[0] = totalSeconds / 3600;
        timeArgs[1] = totalSeconds / 60;
        timeArgs[2] = totalSeconds / 60 % 60;
        timeArgs[3] = totalSeconds;
        timeArgs[4] = totalSeconds % 60;
        return sFormatter.format(durationFormat, timeArgs).toString();
    }

    /**
     * Shared state of both getDurationTime overloads: sFormatter writes into sFormatBuilder, and
     * sTimeArgs is refilled on each call, so the returned String is taken before the next call
     * resets them.
     */
    private static StringBuilder sFormatBuilder = new StringBuilder();
    private static final Object[] sTimeArgs = new Object[5];
    /**
     * 格式化化器
     */
    private static Formatter sFormatter = new Formatter(sFormatBuilder, Locale.getDefault());

    /**
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @description 输出持续多长时间
     */
    public static String getDurationTime(Context context, final long startTime, final long endTime) {
        // Same steps as the millisecond overload but on endTime minus startTime. If endTime is
        // earlier, the seconds are negative, stay below 3600, and the short pattern gets negative
        // parts.
        long totalSeconds = (endTime - startTime) / 1000;
        final String durationFormat = context.getString(totalSeconds < 3600 ? R.string.duration_format_short : R.string.duration_format_long);
        sFormatBuilder.setLength(0);
        final Object[] timeArgs = sTimeArgs;
        timeArgs[0] = totalSeconds / 3600;
        timeArgs[1] = totalSeconds / 60;
        timeArgs[2] = totalSeconds / 60 % 60;
        timeArgs[3] = totalSeconds;
        timeArgs[4] = totalSeconds % 60;
        return sFormatter.format(durationFormat, timeArgs).toString();
    }

    /**
     * Relative label for an epoch-millisecond time, adding minute and week steps to the
     * getTrendTime ladder. Past 30 days it shows the absolute date with the hour as yyyy-MM-dd HH.
     * For example, 20 days ago is 1,728,000,000 ms, which divided by a week gives 2.
     */
    public static String getSimpleTime(Context context, long timeMillis) {
        final int minute = 1000 * 60;
        final int hour = minute * 60;
        final int day = hour * 24;
        final long week = day * 7;
        // The L forces long arithmetic: 30 days in milliseconds is 2,592,000,000, past int range.
        final long month = day * 30L;
        // A future timeMillis makes elapsed negative and reads as just now. Week counts run 1 to 4
        // before the absolute date takes over.
        long elapsed = System.currentTimeMillis() - timeMillis;
        String timeText;
        if (elapsed < minute) {
            timeText = context.getString(R.string.just_now);
        } else if (elapsed < hour) {
            timeText = context.getString(R.string.before_minute, String.valueOf(elapsed / minute));
        } else if (elapsed < day) {
            timeText = context.getString(R.string.before_hour, String.valueOf(elapsed / hour));
        } else if (elapsed < week) {
            timeText = context.getString(R.string.before_day, String.valueOf(elapsed / day));
        } else if (elapsed < month) {
            timeText = context.getString(R.string.before_week, String.valueOf(elapsed / week));
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());
            // DateFormat.format takes the long boxed as a Number and reads it as epoch
            // milliseconds.
            timeText = formatter.format(timeMillis);
        }
        return timeText;
    }

    /**
     * The thresholds here are in seconds, so the argument is an elapsed span in seconds. The
     * comparisons are strict: exactly 60 is still just now, and 61 is 1 minute.
     */
    public static String getSimpleTime1(Context context, long elapsedSeconds) {
        // Checked from the largest unit down, so the first threshold passed picks the unit; 90,000
        // is over a day but not a week and gives 1 day. Because a year is 365 days and a month 30,
        // spans from 360 to 365 days read as 12 months.
        long timeSpansValue = elapsedSeconds;
        if (timeSpansValue > 60 * 60 * 24 * 365) {
            //年
            return context.getString(R.string.before_year, String.valueOf(timeSpansValue / (60 * 60 * 24 * 365)));
        }
        if (timeSpansValue > 60 * 60 * 24 * 30) {
            //月
            return context.getString(R.string.before_month, String.valueOf(timeSpansValue / (60 * 60 * 24 * 30)));
        }
        if (timeSpansValue > 60 * 60 * 24 * 7) {
            //周
            return context.getString(R.string.before_week, String.valueOf(timeSpansValue / (60 * 60 * 24 * 7)));
        }
        if (timeSpansValue > 60 * 60 * 24) {
            //天
            return context.getString(R.string.before_day, String.valueOf(timeSpansValue / (60 * 60 * 24)));
        }
        if (timeSpansValue > 60 * 60) {
            //小时
            return context.getString(R.string.before_hour, String.valueOf(timeSpansValue / (60 * 60)));
        }
        if (timeSpansValue > 60) {
            //分钟
            return context.getString(R.string.before_minute, String.valueOf(timeSpansValue / 60));
        }
        return context.getString(R.string.just_now);
    }

    /**
     * Reparses a server time in yyyy-MM-dd HH:mm:ss and rewrites it in pattern with Chinese locale
     * symbols. The ParsePosition form returns null instead of throwing and stops after the matched
     * part. So a malformed string gives "", while extra trailing text is dropped.
     */
    public static String getFormatDate(String dateTime, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        ParsePosition pos = new ParsePosition(0);
        if ("".equals(dateTime) || dateTime == null) {
            return "";
        }

        Date strtodate = sdf.parse(dateTime, pos);
        if (strtodate == null) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pattern,
                Locale.CHINA);
        return formatter.format(strtodate);
    }

    /**
     * String form of the relative label for server times, accepting dash or slash separators.
     * Unlike the long overload, beyond 30 days it shows only MM/dd without the year, and
     * unparseable input gives "".
     */
    public static String getSimpleTime(Context context, String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String time = dateTime.trim();
        // 兼容 yyyy/MM/dd HH:mm:ss 格式
        if (time.contains("/") && time.contains(" ")) {
            formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        }
        Date date = formatter.parse(time, new ParsePosition(0));
        if (date == null) {
            return "";
        }
        final int minute = 1000 * 60;
        final int hour = minute * 60;
        final int day = hour * 24;
        final long week = day * 7;
        final long month = day * 30L;
        long elapsed = System.currentTimeMillis() - date.getTime();
        String timeText;
        if (elapsed < minute) {
            timeText = context.getString(R.string.just_now);
        } else if (elapsed < hour) {
            timeText = context.getString(R.string.before_minute, String.valueOf(elapsed / minute));
        } else if (elapsed < day) {
            timeText = context.getString(R.string.before_hour, String.valueOf(elapsed / hour));
        } else if (elapsed < week) {
            timeText = context.getString(R.string.before_day, String.valueOf(elapsed / day));
        } else if (elapsed < month) {
            timeText = context.getString(R.string.before_week, String.valueOf(elapsed / week));
        } else {
            timeText = new SimpleDateFormat("MM/dd", Locale.getDefault()).format(date);
        }
        return timeText;
    }

    /**
     * Server time string to epoch milliseconds. An empty string yields the current time. A
     * non-empty string that does not parse makes formatServerTime return null, so getTime throws
     * NullPointerException.
     */
    public static long formatServerDate(String dateStr) {
        return formatServerTime(dateStr).getTime();
    }

    /**
     * Formats epoch milliseconds directly; DateFormat.format accepts the boxed long as a Number.
     */
    public static String getFormatDate(long datetime, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern,
                Locale.CHINA);
        return formatter.format(datetime);
    }

    /**
     * Parses yyyy-MM-dd through the ParsePosition form, which returns null instead of throwing
     * when the text does not match; the birthday callers turn that null into 0 or "".
     */
    private static Date formatBirthday(String birthday) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        ParsePosition pos = new ParsePosition(0);
        return sdf.parse(birthday, pos);
    }

    /**
     * Empty or null input falls back to now; only a non-empty string that does not match yields
     * null.
     */
    private static Date formatServerTime(String dateStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        ParsePosition pos = new ParsePosition(0);
        if (TextUtils.isEmpty(dateStr)) {
            return new Date();
        }
        return formatter.parse(dateStr, pos);
    }

    /**
     * Countdown text for a scheduled live start, given seconds as a negative value: the sign is
     * flipped first, so -90 means 90 s to go. Under 30 s it shows the about-to-start text, and up
     * to 60 s the seconds. Otherwise day, hour and minute parts are concatenated, each taken from
     * what the larger unit left.
     */
    public static String getCountdownTime(Context context, long countDownTime) {
        countDownTime = -countDownTime;
        String timeText = "";
        if (countDownTime < 30) {
            timeText = context.getString(R.string.video_schedule_will_start_live);
        } else if (countDownTime <= 60) {
            timeText = context.getString(R.string.countdown_second, countDownTime);
        } else {
            // Worked case: 90,061 s gives 1 day and leaves 3,661, which gives 1 hour and leaves
            // 61, which gives 1 minute. The checks are strict, so a remainder of exactly 3,600
            // skips the hour part and shows as 60 minutes. Leftover seconds are never shown.
            if (countDownTime > 60 * 60 * 24) {
                timeText += context.getString(R.string.countdown_day, countDownTime / (60 * 60 * 24));
                countDownTime %= (60 * 60 * 24);
            }
            if (countDownTime > 60 * 60) {
                timeText += context.getString(R.string.countdown_hour, countDownTime / (60 * 60));
                countDownTime %= (60 * 60);
            }
            if (countDownTime > 60) {
                timeText += context.getString(R.string.countdown_minute, countDownTime / (60));
            }
        }
        return timeText;
    }

    /**
     * Writes epoch milliseconds in the same yyyy-MM-dd HH:mm:ss shape that formatServerDate and
     * getFormatDate read back, in the device time zone.
     */
    public static String formatToServerDate(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    /**
     * 按剩余秒数显示倒计时
     */
    public static void setCountdownTimeYS(Context context, long countDownTime,
                                          TextView countText) {
        // Takes positive remaining seconds and shows only the largest unit, truncated: 7,200 gives
        // 2 hours, while exactly 3,600 fails the strict check and gives 60 minutes. 60 or less
        // shows seconds, including zero and negatives.
        if (countDownTime > 60 * 60 * 24) {
            countText.setText(context.getString(R.string.countdown_day, countDownTime / (60 * 60 * 24)));
        } else if (countDownTime > 60 * 60) {
            countText.setText(context.getString(R.string.countdown_hour, countDownTime / (60 * 60)));
        } else if (countDownTime > 60) {
            countText.setText(context.getString(R.string.countdown_minute, countDownTime / (60)));
        } else {
            countText.setText(context.getString(R.string.countdown_second, countDownTime));
        }
    }

    /**
     * Same negated-seconds input and thresholds as getCountdownTime, but it writes straight to the
     * view and shows only the largest unit. That unit's text goes with the countdown head text to
     * Utils.getSpannableString, and each branch returns once it has set the text.
     */
    public static void setCountdownTime(Context context, long countDownTime,
                                        TextView countText) {
        countDownTime = -countDownTime;
        String timeText = "";
        if (countDownTime < 30) {
            countText.setText(context.getString(R.string.video_schedule_will_start_live));
        } else if (countDownTime <= 60) {
            timeText = context.getString(R.string.countdown_second, countDownTime);
            countText.setText(timeText);
        } else {
            if (countDownTime > 60 * 60 * 24) {
                timeText = context.getString(R.string.video_schedule_countdown_head);
                timeText += context.getString(R.string.countdown_day, countDownTime / (60 * 60 * 24));
                countText.setText(Utils.getSpannableString(context.getString(R.string.video_schedule_countdown_head), context.getString(R.string.countdown_day, countDownTime / (60 * 60 * 24)), context));
                return;
            }
            if (countDownTime > 60 * 60) {
                timeText = context.getString(R.string.video_schedule_countdown_head);
                timeText += context.getString(R.string.countdown_hour, countDownTime / (60 * 60));
                countText.setText(Utils.getSpannableString(context.getString(R.string.video_schedule_countdown_head), context.getString(R.string.countdown_hour, countDownTime / (60 * 60)), context));
                return;
            }
            if (countDownTime > 60) {
                timeText = context.getString(R.string.video_schedule_countdown_head);
                timeText += context.getString(R.string.countdown_minute, countDownTime / (60));
                countText.setText(Utils.getSpannableString(context.getString(R.string.video_schedule_countdown_head), context.getString(R.string.countdown_minute, countDownTime / (60)), context));
                return;
            }
        }
    }

    /**
     * Expiry date text for a timestamp that may be in seconds or milliseconds. Fewer than 13
     * digits is taken as seconds and scaled by 1000, so a 10-digit value and its 13-digit
     * millisecond form print the same yyyy年MM月dd日 date.
     */
    public static String getGuardCountdownTime(Context context, long TimeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy年MM月dd日");
        String Str = TimeStamp + "";
        if (Str.length() < 13) {
            TimeStamp = TimeStamp * 1000;
        }
        return String.format(context.getString(R.string.expire_time), sdf.format(new Date(TimeStamp)));
    }

    /**
     * Remaining-time label from a millisecond span, showing only the largest whole unit of days,
     * hours or minutes. A span of one minute or less, zero or negative gives an empty string.
     */
    public static String getSimpleCountdownTime(Context context,
                                                long countDownTime) {
        String timeText = "";
        if (countDownTime > 1000 * 60 * 60 * 24) { // 一天
            timeText += context.getString(R.string.video_schedule_last_day,
                    countDownTime / (1000 * 60 * 60 * 24));
        } else if (countDownTime > 1000 * 60 * 60) { //一小时
            timeText += context.getString(R.string.video_schedule_last_hour,
                    countDownTime / (1000 * 60 * 60));
        } else if (countDownTime > 1000 * 60) { // 一分钟
            timeText += context.getString(R.string.video_schedule_last_min,
                    countDownTime / (1000 * 60));
        }
        return timeText;
    }

    /**
     * 判断当前的时间是否处于 开始和结束时间
     */
    public static boolean isCurrentDateInSpan(String start, String end) {
        // True only when now is strictly between the two yyyy-MM-dd HH:mm:ss times. Empty bounds
        // or a parse failure give false, and a start later than the end never matches.
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return false;
        }
        // 获取当前时间
        Date date = new Date();
        // 通过SimpleDateFormat的parse()方法，把String
        // 变成了Date对象
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date startDate = sdf.parse(start);
            Date endDate = sdf.parse(end);
            if (startDate.before(date) && endDate.after(date)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 给定开始时间，结束时间，转换为毫秒，比较的毫秒
    public static int daysBetween(String smdate, String bdate)
            throws ParseException {
        // Whole days from smdate to bdate, negative when bdate is earlier. Both parse to local
        // midnight, and the millisecond gap is divided by 86,400,000 with truncation. A parse
        // failure reaches the caller as ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(smdate));
        long startMillis = cal.getTimeInMillis();
        cal.setTime(sdf.parse(bdate));
        long endMillis = cal.getTimeInMillis();
        long days = (endMillis - startMillis) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(days));
    }

    /**
     * Days left before an expiry, as text, only within the last week. The value is taken as
     * milliseconds when it has 13 or more digits and cut to seconds. A remaining span under
     * 604,800 s (7 days) is divided by 86,400, and a 0 result is raised to 1, so 3,000 s left
     * shows 1. Expired times and spans of a week or more give null.
     */
    public static String getGuardExpireTime(long endtime) {
        String end = "" + endtime;
        // 毫秒转为秒
        if (end.length() >= 13) {
            endtime = endtime / 1000;
        }

        long start = (int) (System.currentTimeMillis() / 1000);
        if (endtime > start) {
            long timesRemain = endtime - start;
            if (timesRemain < 604800) {
                int days = (int) timesRemain / 86400;
                if ((days == 0))
                    days = 1;
                return String.valueOf(days);
            }
        }
        return null;
    }

    /**
     * Splits a yyyy-MM-dd birthday into year, month and day, with the month shifted to 1 to 12;
     * null when it does not parse.
     */
    private static int[] getYearMonthDay(String birthday) {
        Date birthDate = formatBirthday(birthday);
        if (birthDate == null) {
            return null;
        }
        Calendar date = Calendar.getInstance();
        date.setTime(birthDate);
        int birthYear = date.get(Calendar.YEAR);
        int birthMonth = date.get(Calendar.MONTH) + 1; // 0-11
        int birthDay = date.get(Calendar.DAY_OF_MONTH);
        return new int[]{birthYear, birthMonth, birthDay};
    }

    /**
     * Age in whole years: the year difference, minus one when this year's birthday month and day
     * have not yet come. For example, a birthday on day 10 of the current month, checked on day 5,
     * gives one year less. An unparseable birthday logs a warning and gives 0.
     */
    public static int getAge(String birthday) {
        Date birthDate = formatBirthday(birthday);
        Calendar now = Calendar.getInstance();
        if ((birthDate == null) || now.before(birthDate)) {
            Logger.w(TAG, "The birthDay is before Now.It's unbelievable!");
            return 0;
        }

        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        // The same Calendar is reused for the birth date, so today's fields must be read before
        // setTime replaces them.
        now.setTime(birthDate);
        int birthYear = now.get(Calendar.YEAR);
        int birthMonth = now.get(Calendar.MONTH);
        int birthDay = now.get(Calendar.DAY_OF_MONTH);

        int age = nowYear - birthYear;
        if (nowMonth <= birthMonth) {
            if (nowMonth == birthMonth) {
                if (nowDay < birthDay) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    public static int[] constellationEdgeDay = {20, 19, 21, 21, 21, 22, 23,
            23, 23, 23, 22, 22}; // 两个星座分割日


    /**
     * Signs ordered so that index m-1 is the sign that begins during month m, with Aquarius for
     * month 1; the entry before it covers the earlier days of that month.
     */
    private static final int[] CONSTELLATION_RES_ARR = {
            R.string.constellation_aquarius, R.string.constellation_pisces,
            R.string.constellation_aries, R.string.constellation_taurus,
            R.string.constellation_gemini, R.string.constellation_cancer,
            R.string.constellation_leo, R.string.constellation_virgo,
            R.string.constellation_libra, R.string.constellation_scorpio,
            R.string.constellation_sagittarius, R.string.constellation_capricorn};

    /**
     * First day of month m (index m-1) that belongs to the sign at the same index in
     * CONSTELLATION_RES_ARR.
     */
    private static final int[] CONSTELLATION_DAY_ARR = {
            20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * 根据日期取得星座名称
     */
    public static String getConstellation(Context context, int month, int day) {

        int lastIndex = CONSTELLATION_RES_ARR.length - 1;
        // The month is 1 to 12. A day before the month's cut-off falls back one sign, and index -1
        // wraps to Capricorn. For example, month 1 day 10 gives index -1 and Capricorn, while
        // month 3 day 25 stays at index 2, Aries. A month outside 1 to 12 throws
        // ArrayIndexOutOfBoundsException.
        int index = month - 1;
        if (day < CONSTELLATION_DAY_ARR[index]) {
            index = index - 1;
        }
        return context
                .getString(index >= 0 ? CONSTELLATION_RES_ARR[index] : CONSTELLATION_RES_ARR[lastIndex]);
    }

    /**
     * Star sign of a yyyy-MM-dd birthday; an unparseable birthday gives an empty string.
     */
    public static String getConstellation(Context context, String birthday) {
        int[] yearMonthDay = getYearMonthDay(birthday);
        int length = 3;

        if ((yearMonthDay == null) || (yearMonthDay.length != length)) {
            return "";
        }

        int month = yearMonthDay[1];
        int day = yearMonthDay[2];
        return getConstellation(context, month, day);
    }


    /**
     * Clock-style text for a count of seconds. Under a minute it gives 00:ss, under an hour mm:ss
     * with both parts padded, and from an hour on h:mm:ss with unpadded hours. For example, 75
     * gives 01:15 and 3,725 gives 1:02:05; negatives give 00:00.
     */
    public static String getCountDownWithLongTime(int countTime) {
        // 00:00     10:00   0:00:00
        if (countTime < 0) {
            return "00:00";
        }

        String result = "";
        if (countTime < 60) {
            if (countTime < 10) {
                return "00:0" + countTime;
            } else {
                return "00:" + countTime;
            }
        } else if ((countTime >= 60) && (countTime < 3600)) {
            int minute = countTime / 60;
            int second = countTime % 60;
            StringBuilder builder = new StringBuilder();


            if (minute < 10) {
                builder.append("0").append(minute);
            } else {
                builder.append(minute);
            }

            builder.append(":");

            if (second < 10) {
                builder.append("0").append(second);
            } else {
                builder.append(second);
            }
            result = builder.toString();
            return result;
        } else {
            int hour = countTime / 3600;
            countTime = countTime % 3600;
            int minute = countTime / 60;
            int second = countTime % 60;
            StringBuilder builder = new StringBuilder();


            builder.append(hour).append(":");

            if (minute < 10) {
                builder.append("0").append(minute);
            } else {
                builder.append(minute);
            }

            builder.append(":");

            if (second < 10) {
                builder.append("0").append(second);
            } else {
                builder.append(second);
            }

            return builder.toString();
        }
    }

    /**
     * m:ss text for a seconds count, minutes unpadded: 125 gives 2:05. Values above 6,000 or below
     * zero give 00:00, so the largest output is 100:00.
     */
    public static String getCountDown(int countTime) {
        String result = "";
        if ((countTime > 6000) || (countTime < 0)) {
            return "00:00";
        }
        result += (countTime / 60 + ":");
        countTime = countTime % 60;
        if (countTime < 10) {
            result += "0"+countTime;
        } else {
            result += countTime;
        }
        return result;
    }

    /**
     * Whole days until endtime, taking 13 or more digits as milliseconds. The seconds gap is
     * divided by T_DAY, so 90,000 s gives 1, and anything under a day or already past gives 0.
     */
    public static int getDeadlineTime(long endtime) {
        String end = "" + endtime;
        int days = 0;
        // 毫秒转为秒
        if (end.length() >= 13) {
            endtime = endtime / 1000;
        }

        long start = (int) (System.currentTimeMillis() / 1000);
        if (endtime > start) {
            days = (int) ((endtime - start) / T_DAY);
            return days;
        }
        return days;
    }

    /**
     * The units compared are the seconds-based T_ constants. The absolute value makes past and
     * future read alike: 7,200 gives 2 hours, and 0 gives "".
     */
    public static String getTimeString(Context context, long countTimeSeconds) {
        long time = Math.abs(countTimeSeconds);
        if (time < T_SECOND) {
            return "";
        } else if (time < T_MUNITE) {
            return String.format(context.getString(R.string.time_format_second), time / T_SECOND);
        } else if (time < T_HOUR) {
            return String.format(context.getString(R.string.time_format_minute), time / T_MUNITE);
        } else if (time < T_DAY) {
            return String.format(context.getString(R.string.time_format_hour), time / T_HOUR);
        } else if (time < T_MONTH) {
            // T_MONTH is a flat 30 days, so 45 days (3,888,000 s) gives 1 month, and the year step
            // starts at 360 days.
            return String.format(context.getString(R.string.time_format_day), time / T_DAY);
        } else if (time < T_YEAR) {
            return String.format(context.getString(R.string.time_format_month), time / T_MONTH);
        } else {
            return String.format(context.getString(R.string.time_format_year), time / T_YEAR);
        }
    }

    /**
     * Formats the current moment with the given pattern and Chinese locale symbols through the
     * Date overload.
     */
    public static String getCurrentTimeFormat(String pattern) {
        Date date = new Date();
        return getCurrentTimeFormat(date, pattern);

    }
    /**
     * Takes a string of epoch seconds and shows it as MM/dd HH:mm. Only plain digit strings are
     * accepted; spaces, signs or other characters give "". The value goes through
     * formatToServerDate and back through getFormatDate(String, String), which share the
     * yyyy-MM-dd HH:mm:ss form. A number too large for long is caught and gives "".
     */
    public static String formatToCustom(String date) {
        String dateStr = "";
        try {
            if (date == null || "".equals(date.trim()) || !date.matches("^[0-9]*$"))
                return dateStr;
            long timestamp = Long.parseLong(date) * 1000;
            String newFormat = "MM/dd HH:mm";
            dateStr = getFormatDate(formatToServerDate(timestamp), newFormat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }
    public static String getCurrentTimeFormat(Date date,String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(date);
    }

    public static String getCurrentTimeFormat(long date,String pattern) {
        Date time = new Date(date);
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(time);
    }
    /**
     * Seconds given as text; a value that does not parse becomes 0 and is shown as that epoch
     * second.
     */
    public static String getChatTimeString(Context context, String time) {
        return getChatTimeString(context, getLongFromString(time));
    }

    /**
     * Lenient parse: null, empty or non-numeric text gives 0 instead of an exception.
     */
    public static long getLongFromString(String text) {
        long time = 0;
        try {
            time = Long.parseLong(text);
        } catch (Exception e) {

        }
        return time;
    }
    public static boolean shouldSaveTimeSection(long curTime, long nextTime) {
        // Times are seconds, matching the 300 s CHAT_TIME_MIN_INTERVAL: 100 then 401 is a 301 s
        // gap and returns true, while 100 then 400 returns false. A next time earlier than the
        // current one never starts a section.
        return (nextTime - curTime) > CHAT_TIME_MIN_INTERVAL;
    }

    public static boolean shouldSaveTimeSection(String curTime, String nextTime) {
        return shouldSaveTimeSection(getLongFromString(curTime), getLongFromString(nextTime));
    }
    public static boolean isYestoday(long millTimeStamp) {
        // Shifts the time forward 24 hours and asks whether that lands today, so a moment in the
        // previous calendar day matches.
        long yestodayMillTimeStamp = millTimeStamp + 24 * 60 * 60 * 1000;

        return isToday(yestodayMillTimeStamp);
    }

    /**
     * Same calendar day in the default time zone, compared field by field after reading today's
     * fields from the reused Calendar.
     */
    public static boolean isToday(long millTimeStamp) {
        Calendar calendar = Calendar.getInstance();
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH);
        int todayDay = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTime(new Date(millTimeStamp));
        int millYear = calendar.get(Calendar.YEAR);
        int millMonth = calendar.get(Calendar.MONTH);
        int millDay = calendar.get(Calendar.DAY_OF_MONTH);

        return (todayYear == millYear) && (todayMonth == millMonth) && (todayDay == millDay);
    }

    /**
     * Same year and month as now, in the default time zone.
     */
    public static boolean isThisMonth(long millTimeStamp) {
        Calendar calendar = Calendar.getInstance();
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH);

        calendar.setTime(new Date(millTimeStamp));
        int millYear = calendar.get(Calendar.YEAR);
        int millMonth = calendar.get(Calendar.MONTH);

        return (todayYear == millYear) && (todayMonth == millMonth);
    }

    /**
     * Uses WEEK_OF_MONTH together with year and month, so a week that spans two months is split:
     * days in the previous month never match.
     */
    public static boolean isThisWeek(long millTimeStamp) {
        Calendar calendar = Calendar.getInstance();
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH);
        int todayWeek = calendar.get(Calendar.WEEK_OF_MONTH);

        calendar.setTime(new Date(millTimeStamp));
        int millYear = calendar.get(Calendar.YEAR);
        int millMonth = calendar.get(Calendar.MONTH);
        int millWeek = calendar.get(Calendar.WEEK_OF_MONTH);


        return (todayYear == millYear) && (todayMonth == millMonth) && (todayWeek == millWeek);
    }


    /**
     * 頭部聊天时间
     */
    public static String getChatDate(Context context, long millTimeStamp) {
        // Header date for a chat time: a weekday name when isThisWeek holds, MM月dd日 for other
        // dates this month or this year, and the full yyyy年MM月dd日 otherwise. Both middle branches
        // use the same pattern.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(millTimeStamp));
        String timeStr = "";
        if (DateTimeUtil.isThisWeek(millTimeStamp)) {
            // Calendar numbers the days from Sunday; here Sunday maps to txt_week_7 and Monday to
            // txt_week_1.
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    timeStr = context.getString(R.string.txt_week_7);
                    break;
                case Calendar.MONDAY:
                    timeStr = context.getString(R.string.txt_week_1);
                    break;
                case Calendar.TUESDAY:
                    timeStr = context.getString(R.string.txt_week_2);
                    break;
                case Calendar.WEDNESDAY:
                    timeStr = context.getString(R.string.txt_week_3);
                    break;
                case Calendar.THURSDAY:
                    timeStr = context.getString(R.string.txt_week_4);
                    break;
                case Calendar.FRIDAY:
                    timeStr = context.getString(R.string.txt_week_5);
                    break;
                case Calendar.SATURDAY:
                    timeStr = context.getString(R.string.txt_week_6);
                    break;
            }
        } else if (DateTimeUtil.isThisMonth(millTimeStamp)) {
            timeStr = getCurrentTimeFormat(millTimeStamp, "MM月dd日");
        } else if (DateTimeUtil.isThisYear(millTimeStamp)) {
            timeStr = getCurrentTimeFormat(millTimeStamp, "MM月dd日");
        } else {
            timeStr = getCurrentTimeFormat(millTimeStamp, "yyyy年MM月dd日");
        }
        return timeStr;
    }

    /**
     * 內容时间
     */
    public static String getChatTime(Context context, long millTimeStamp) {
        // Time-of-day text: a period word chosen by the hour, then zero-padded HH:mm in 24-hour
        // form. Hours 1 to 5 are before morning, 6 to 11 morning, 12 noon, 13 to 17 afternoon and
        // 18 to 22 night. Hours 0 and 23 fall to the middle-night word. For example, 9:05 gives
        // the morning word followed by 09:05.
        StringBuilder builder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(millTimeStamp));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (hour >= 1 && hour < 6) {
            builder.append(context.getString(R.string.txt_before_morning));
        } else if (hour >= 6 && hour < 12) {
            builder.append(context.getString(R.string.txt_morning));
        } else if (hour == 12) {
            builder.append(context.getString(R.string.txt_noon));
        } else if (hour >= 13 && hour < 18) {
            builder.append(context.getString(R.string.txt_afternoon));
        } else if (hour >= 18 && hour < 23) {
            builder.append(context.getString(R.string.txt_night));
        } else {
            builder.append(context.getString(R.string.txt_middle_night));
        }

        if (hour < 10) {
            builder.append("0");
        }
        builder.append(hour);

        builder.append(":");

        if (minute < 10) {
            builder.append("0");
        }
        builder.append(minute);

        return builder.toString();
    }
    /**
     * 是否为今年
     */
    public static boolean isThisYear(long millTimeStamp) {
        // Same year as now in the default time zone.
        Calendar calendar = Calendar.getInstance();
        int todayYear = calendar.get(Calendar.YEAR);

        calendar.setTime(new Date(millTimeStamp));
        int millYear = calendar.get(Calendar.YEAR);
        return todayYear == millYear;
    }

    /**
     * chat time string
     * @see #getChatDate(Context, long)
     * @see #getChatTime(Context, long)
     */
    public static String getChatTimeString(Context context, long second) {
        // The input is epoch seconds. Today shows only the time; yesterday prefixes the yesterday
        // word; other days prefix getChatDate's text. Each prefix is joined to the time by two
        // spaces.
        long millTimeStamp = second * 1000;
        if (DateTimeUtil.isToday(millTimeStamp)) {
            return DateTimeUtil.getChatTime(context, millTimeStamp);
        } else if (isYestoday(millTimeStamp)) {
            return context.getString(R.string.txt_yestoday) + "  " + DateTimeUtil.getChatTime(context, millTimeStamp);
        } else {
            String dateStr = getChatDate(context, millTimeStamp);
            return dateStr + "  " + DateTimeUtil.getChatTime(context, millTimeStamp);
        }
    }
}
