/*
 * Checks phone number strings against fixed patterns that must match the whole string.
 * isValidMobile and isValid accept only the 11-digit mainland form, isValidHkPhone only the
 * 8-digit form, and isValidPhone accepts either. A null argument reaches Pattern.matcher, which
 * throws a NullPointerException.
 */
package app.ui.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * description ： 手机号验证
 */
public class PhoneValidator {

    /**
     * 手机号 大陆验证
     *
     * @param strPhone 手机号
     * @return 正确true
     */
    public static boolean isValidMobile(String strPhone)
            throws PatternSyntaxException {
        // The pattern is 1, then a digit from 3 to 9, then nine more digits: an 11-digit string
        // starting 13 passes, and one starting 12 fails.
        String regExp = "^(1[3-9]\\d{9}$)";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(strPhone);
        return m.matches();
    }

    /**
     * 电话 港澳验证：5、6、8、9开头的8位数
     *
     * @return 正确true
     */
    public static boolean isValidHkPhone(String strPhone)
            throws PatternSyntaxException {
        String regExp = "^(5|6|8|9)\\d{7}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(strPhone);
        return m.matches();
    }

    /**
     * 手机号综合验证（大陆或港澳）
     */
    public static boolean isValidPhone(String strPhone)
            throws PatternSyntaxException {
        boolean isValid = false;
        String regExp = "^(1[3-9]\\d{9}$)";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(strPhone);
        isValid = m.matches();
        // Tries the mainland pattern first, then the 8-digit check only when it fails.
        if (!isValid) {
            isValid = isValidHkPhone(strPhone);
        }
        return isValid;
    }

    public static boolean isValid(String strPhone) {
        return isValidMobile(strPhone);
    }
}
