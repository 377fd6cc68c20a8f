/*
 * Checks free text against a set of allowed characters: each method matches the whole string
 * against one character class, and the * quantifier lets an empty string pass.
 */
package app.ui.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * description ： 字符验证
 */
public class TextValidator {

   /**
     * 文本字符验证
     *
     * @param nameText 文本
     * @return 正确true
     */
    public static boolean isValidText(String nameText)
            throws PatternSyntaxException {
        // The trailing hyphen is a literal; this class also allows ASCII parentheses, question
        // marks, colons and spaces, which the name pattern does not.
        String regExp = "^[a-zA-Z0-9\u4e00-\u9fa5/:\uff1a\uff08\uff09()\uff0c\u3002\uff01\uff01?\uff1f  -]*$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(nameText);
        return m.matches();
    }

    /**
     * 字符验证
     *
     * @param nameText 名字
     * @return 正确true
     */
    public static boolean isValidNameText(String nameText)
            throws PatternSyntaxException {
        String regExp = "^[\u4e00-\u9fa5a-zA-Z0-9/\uff08\uff09\uff0c\u3002\uff01 -]*$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(nameText);
        return m.matches();
    }
}
