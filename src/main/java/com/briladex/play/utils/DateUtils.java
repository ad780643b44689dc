package com.briladex.play.utils;

import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.NumberUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    // 获取星期数
    public static String[] weekdayNames = new String[]{"天", "一", "二", "三", "四", "五", "六"};

    /**
     * 中国的时区 +8:00
     */
    public static final TimeZone CHINA_TIME_ZONE = TimeZone.getTimeZone("GMT+8:00");

    /**
     * "yyyy-MM-dd"
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    public static String dateFormatPattern = "yyyy-MM-dd";    // 日期格式

    /**
     * A parse failure returns the current time instead of null.
     */
    public static Date parseDate(String strDate, String patternDateFormat) {

        Date datetime = null;
        try {
            datetime = new SimpleDateFormat(patternDateFormat).parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            datetime = new Date();
        }
        return datetime;
    }

    public static String formatDate(long timesamp, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(timesamp);
    }

    /**
     * 返回相对时间格式
     *
     * @param timesamp 时间戳
     * @return
     */
    public static String formatRelativeTime(long timesamp) {
        long diff = 0;
        long now = System.currentTimeMillis();
        // Round-tripping today through "yyyy.MM.dd" yields local midnight today.
        String timestr = formatDate(now, "yyyy.MM.dd");
        // 30 days in milliseconds: 30 × 86,400,000.
        long month = 2592000000L;  //if(diff>30天)

        Date datetime = parseDate(timestr, "yyyy.MM.dd");
        long daystartime = datetime.getTime();  //(当天0点时间戳)

        // Takes this branch when the timestamp falls before today's midnight.
        if (now - timesamp > now - daystartime) {
            /**历史以前(当天0点前)**/
            if ((diff = now - timesamp) < month) {
                // Anything before midnight but under a day old shows "1天前"; older dates show whole
                // elapsed days.
                if ((diff) < 24 * 60 * 60 * 1000L) {
                    return "1天前";
                } else {
                    return String.format("%d天前", diff / (24 * 60 * 60 * 1000L));
                }
            }
        } else {
            /**当天**/
            if ((diff = now - timesamp) < month) {
                if ((diff) < 60000L) {
                    return "刚刚";
                } else if ((diff) < 3600000L) { //3600*1000L
                    return String.format("%d分钟前", (diff) / (60 * 1000L));
                } else if ((diff) < 86400000L) { //3600*24*1000L
                    return String.format("%d小时前", (diff) / (3600 * 1000L));
                } else {
                    return String.format("%d天前", (diff) / (24 * 3600 * 1000L));
                }
            }
        }
        // Anything 30 or more days old, or in the future beyond that range, is shown as an
        // absolute date such as "3月5日 14:07".
        Date date = new Date(timesamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    /**
     * Counts whole local days between today's midnight and the target's midnight; any gap under
     * one day, including past dates, reads "1天到期".
     */
    public static String formatDaysUntilExpiry(long timesamp) {
        long now = MXApplication.get().getTimeMillis();

        String timestr_now = formatDate(now, "yyyy.MM.dd");
        Date datetime_now = parseDate(timestr_now, "yyyy.MM.dd");
        long t_now = datetime_now.getTime();  //(当天0点时间戳)

        String timestr = formatDate(timesamp, "yyyy.MM.dd");
        Date datetime = parseDate(timestr, "yyyy.MM.dd");
        long t = datetime.getTime();  //(当天0点时间戳)

        long diff = (t - t_now);
        if ((diff) < 24 * 60 * 60 * 1000L) {
            return "1天到期";
        } else {
            return String.format("%d天到期", (diff) / (24 * 3600 * 1000L));
        }
    }

    /**
     * Counts calendar days, not elapsed time: 23:59 yesterday to 00:01 today gives 1; same day or
     * a future date gives 0.
     */
    public static int daysSince(long timesamp) {
        long now = MXApplication.get().getTimeMillis();

        String timestr = formatDate(timesamp, "yyyy.MM.dd");
        Date datetime = parseDate(timestr, "yyyy.MM.dd");
        long t = datetime.getTime();  //(当天0点时间戳)

        String timestr_now = formatDate(now, "yyyy.MM.dd");
        Date datetime_now = parseDate(timestr_now, "yyyy.MM.dd");
        long t_now = datetime_now.getTime();  //(当天0点时间戳)

        long diff = (t_now - t);
        if ((diff) < 24 * 60 * 60 * 1000L) {
            return 0;
        } else {
            return (int) ((diff) / (24 * 3600 * 1000L));
        }
    }


    /**
     * 返回几天前格式
     *
     * @param timesamp 时间戳
     * @return
     */
    public static String formatTimeAgo(long timesamp) {
        // Uses the app's clock, not System.currentTimeMillis.
        long diff = MXApplication.get().getTimeMillis() - timesamp;
        if ((diff) < 60000L) {
            return "刚刚";
        } else if ((diff) < 3600000L) { //3600*1000L
            return String.format("%d分钟前", (diff) / (60 * 1000L));
        } else if ((diff) < 86400000L) { //3600*24*1000L
            return String.format("%d小时前", (diff) / (3600 * 1000L));
        } else if ((diff) < 30 * 86400000L) {
            return String.format("%d天前", (diff) / (24 * 3600 * 1000L));
        } else {
            // Counts 30-day months and caps the result at 3, so one year shows "3月前".
            long mouth = (diff) / (30L * 24 * 3600 * 1000L);
            if (mouth > 3) {
                mouth = 3;
            }
            return String.format("%d月前", mouth);
        }
    }

    /**
     * 返回剩余时间格式
     *
     * @param firstTime 时间戳
     * @param time      时间戳
     * @return
     */
    public static String formatRemainingTime(long firstTime, long time) {

        // Values truncate: 59 min 59 s gives "剩余59分钟"; a negative difference yields a negative or
        // zero count.
        long diff = time - firstTime;
        if (diff < (60 * 60 * 1000L)) {
            return String.format("剩余%d分钟", (diff) / (60 * 1000L));
        } else if (diff < (24 * 3600 * 1000L)) {
            return String.format("剩余%d小时", (diff) / (3600 * 1000L));
        } else {
            return String.format("剩余%d天", (diff) / (24 * 3600 * 1000L));
        }

    }

    public static String formatDay(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        String times = format.format(time);
        return times;
    }

    public static boolean isToday(Date dateTime) {
        Calendar curCal = Calendar.getInstance();
        Calendar todayCal = Calendar.getInstance();
        todayCal.set(Calendar.YEAR, curCal.get(Calendar.YEAR));
        todayCal.set(Calendar.MONTH, curCal.get(Calendar.MONTH));
        todayCal.set(Calendar.DAY_OF_MONTH, curCal.get(Calendar.DAY_OF_MONTH));
        todayCal.set(Calendar.HOUR_OF_DAY, 0);
        todayCal.set(Calendar.MINUTE, 0);
        todayCal.set(Calendar.SECOND, 0);
        curCal.setTime(dateTime);
        // Midnight keeps the current milliseconds, so a date in the first second of today can test
        // as not today; future dates return true.
        return curCal.after(todayCal);
    }


    public static String formatDay(long time) {
        Date date = new Date();
        date.setTime(time);
        return formatDay(date);
    }

    public static String formatDayFromMillis(long time) {
        return formatDay(time);
    }

    public static Date parseDateChinese(String strDate, String patternDateFormat) {
        SimpleDateFormat datetime = new SimpleDateFormat(patternDateFormat, Locale.CHINA);
        try {
            return datetime.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String formatDuration(long millis) {
        // Negative input shows 00:00; minutes are not capped at 60, so 3,725,000 ms gives "62:05".
        millis = millis <= 0 ? 0 : millis / 1000;
        String time = String.format(String.format("%02d", millis / 60) + ":" + String.format("%02d", millis % 60));
        return time;
    }

    public static String formatCompactDate(String time) {
        // A bad string parses to the current time, so the result is today's date.
        Date date = parseDate(time, "yyyyMMdd");
        return formatDate(date.getTime(), "yyyy-MM-dd");
    }

    /**
     * 按今天、昨天或更早返回显示的时间
     *
     * @param time
     * @return
     */
    public static String formatSmartTime(long time) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int year_post = c.get(Calendar.YEAR);
        int month_post = c.get(Calendar.MONTH);
        int day_post = c.get(Calendar.DAY_OF_MONTH);
        // Only the day-of-month is compared, so within 24 h any different day is treated as
        // yesterday, even across a month change.
        c.setTimeInMillis(MXApplication.get().getTimeMillis());
        c.get(Calendar.YEAR);
        c.get(Calendar.MONTH);
        int day_now = c.get(Calendar.DAY_OF_MONTH);

        if (MXApplication.get().getTimeMillis() - time > (24 * 60 * 60 * 1000)) { //时间超过一天
            return formatDate(time, "MM.dd HH:mm");
        } else {
            if ((day_now - day_post) == 0) // 同一天
            {
                return formatDate(time, "HH:mm");

            } else {
                return formatDate(time, "昨天 HH:mm");
            }
        }
    }


    public static String formatHms(long time) {
        // 3,725,000 ms gives "01:02:05"; under an hour the hours part is dropped, e.g. "02:05".
        time = time / 1000;
        String myTime;
        long hour = time / 3600;
        long min = (time % 3600) / 60;
        long sec = time % 60;

        if (hour > 0) {
            myTime = NumberUtils.formatWithPattern(hour, "00") + ":" + NumberUtils.formatWithPattern(min, "00") + ":" + NumberUtils.formatWithPattern(sec, "00");
        } else {
            myTime = NumberUtils.formatWithPattern(min, "00") + ":" + NumberUtils.formatWithPattern(sec, "00");
        }

        return myTime;
    }
}
