/*
 * Converts text to counts of seconds, returning 0 when parsing fails instead of throwing.
 */
package app.ui.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * description ： 时间处理
 */
public class TimeUtils {

   /**
     * 日期转换时间戳
     *
     * @return 秒
     */
    public static long parseDateTimeToSeconds(String dateStr) {
        SimpleDateFormat sba = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeSeconds = 0;
        try {
            // Parsed in the device's default time zone; integer division drops the milliseconds.
            timeSeconds = sba.parse(dateStr).getTime() / 1000;
        } catch (ParseException e) {
        }
        return timeSeconds;
    }

    /**
     * 分秒转秒
     *
     * @return 秒
     */
    public static int parseDurationSeconds(String time) {
        int duration = 0;
        try {
            String[] times = time.split(":");
            // "3:25" gives 3*60+25 = 205 and "45" gives 45; three or more parts, non-numeric text
            // or a null string leave 0.
            if (times.length == 2) {
                duration = Integer.parseInt(times[0]) * 60
                        + Integer.parseInt(times[1]);
            } else if (times.length == 1) {
                duration = Integer.parseInt(times[0]);
            }
        } catch (Exception e) {
        }
        return duration;
    }

}
