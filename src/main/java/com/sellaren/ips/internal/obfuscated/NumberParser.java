/*
 * Parses decimal text into int, long, double and BigDecimal values. Short digit strings are summed
 * by hand, and anything else goes to the standard Integer, Long, Double and BigDecimal parsers.
 * The ...Or methods trim their input and return the caller's default instead of throwing.
 * parseLongFast hands strings of up to nine characters to parseIntFast, and parseLongChars splits
 * its segment into two parseIntChars calls. fitsInLong decides overflow by comparing digit text
 * against the constant digit strings, which are the only shared state.
 */
package com.sellaren.ips.internal.obfuscated;

import java.math.BigDecimal;

/**
 * Number parsing helpers.
 */
public final class NumberParser
{
    /**
     * Digits of the smallest and largest long values, used to check whether a digit string
     * fits into a long.
     */
    final static String MIN_LONG_DIGITS = String.valueOf(Long.MIN_VALUE).substring(1);
    /**
     * Both strings have 19 characters and differ only in the last digit (8 for the minimum, 7 for
     * the maximum), so fitsInLong can pick one by sign and compare lengths before digits.
     */
    final static String MAX_LONG_DIGITS = String.valueOf(Long.MAX_VALUE);

    /**
     * The value must be non-empty, since charAt(0) is read first. A leading minus followed by up
     * to nine digits, or up to nine digits with no sign, is summed by hand; nine digits can't
     * leave int range. Anything else goes to Integer.parseInt, which either parses it or throws.
     * Example "-123": isNegative is set and parsed goes 1, then 12, then 123, and the result is
     * negated to -123.
     */
    public static int parseIntFast(String value) {
        int firstCharNum = (int) value.charAt(0);
        int strLength = value.length();

        boolean isNegative = false;
        int startIndex= 1;
        if(firstCharNum == 45) {
            // A lone "-", or a minus followed by more than nine characters, goes straight to the
            // standard parser.
            if (strLength== 1 || strLength > 10) {
                return Integer.parseInt(value);
            }
            isNegative = true;
            firstCharNum = (int)value.charAt(1);
            startIndex= 2;
        } else if(strLength > 9){
            return Integer.parseInt(value);
        }

        int parsed;
        // A non-digit first character ends the fast path. For example "+5" falls back because '+'
        // is not a digit, and Integer.parseInt accepts it.
        if(firstCharNum <= 57 && firstCharNum >= 48){
            parsed = (firstCharNum - 48);
        }
        else  {
            return Integer.parseInt(value);
        }
        // The second and third digits are unrolled and the loop takes the rest; the nesting means
        // a one-digit string such as "7" skips every step.
        if(startIndex < strLength) {
            int currentCharNum = (int)value.charAt(startIndex++);
            if(currentCharNum <= 57 && currentCharNum >= 48){
                parsed = (parsed * 10) + (currentCharNum - 48);
            }
            else  {
                return Integer.parseInt(value);
            }
            if(startIndex < strLength) {
                currentCharNum = (int)value.charAt(startIndex++);
                if(currentCharNum <= 57 && currentCharNum >= 48){
                parsed = (parsed * 10) + (currentCharNum - 48);
                }
                else  {
                    return Integer.parseInt(value);
                }
                if(startIndex < strLength) {
                    do {
                        currentCharNum = (int)value.charAt(startIndex++);
                        if(currentCharNum <= 57 && currentCharNum >= 48){
                            parsed = (parsed * 10) + (currentCharNum - 48);
                        }
                        else  {
                            // A stray character such as "12a" reaches Integer.parseInt, which
                            // throws NumberFormatException for it.
                            return Integer.parseInt(value);
                        }
                    } while(startIndex < strLength);
                }
            }
        }

        // The sign is applied only at the end, and the magnitude is at most 999,999,999, so
        // negating it can't overflow.
        if (isNegative) {
            parsed = -parsed;
        }
        return parsed;
    }

    /**
     * Helper method to try to parse <code>String</code> into
     * a double, returning the default value on failure
     */
    public static double parseDoubleOr(String str, double defaultValue)
    {
      // Null or blank input gives the default, and " 3.5 " parses to 3.5 after trimming; any
      // NumberFormatException from parseDouble also gives the default.
      if(str == null)
        {
          return defaultValue;
        }
      str = str.trim();
      if (str.length() == 0)
        {
          return defaultValue;
        }

      try
        {
          return parseDouble(str);
        }
      catch (NumberFormatException e)
        {
          return defaultValue;
        }
    }
    /**
     * The length test counts a minus sign. "123456789" is parsed by parseIntFast and widened,
     * while "-123456789" (ten characters) goes to Long.parseLong.
     */
    public static long parseLongFast(String value){
        if(value.length() > 9) {
            return Long.parseLong(value);
        }
        return parseIntFast(value);
    }
    /**
     * Null, blank or unparsable input returns defaultValue. Pure digit strings are parsed exactly,
     * and other text is read as a double and truncated.
     */
    public static int parseIntOr(String str, int defaultValue)
    {
        if(str == null)
        {
            return defaultValue;
        }
        str = str.trim();
        int slen = str.length();
        if (slen == 0)
        {
          return defaultValue;
        }
        int i= 0;
        if (slen > 0)
        {
            char c = str.charAt(0);
            // A leading '+' is cut off before the scan. A leading '-' stays in the string for the
            // final parse, and the scan starts past it.
            if (c == '+')
            {
                str= str.substring(1);
                slen= str.length();
            }
            else if (c == '-')
            {
                i = 1;
            }
        }
        for (; i < slen; ++i)
        {
            char ch = str.charAt(i);
            // On the first non-digit the whole string is read as a double and cast, truncating
            // toward zero: "12.7" gives 12 and "-3.9" gives -3. Java's narrowing cast clamps
            // values out of range, so "1e12" gives 2147483647.
            if (ch > '9' || ch < '0')
            {
                try
                {
                    return (int) parseDouble(str);
                }
                catch (NumberFormatException e)
                {
                    return defaultValue;
                }
            }
        }
        try
        {
            // All-digit strings that overflow int throw here and give the default. So does a lone
            // "-", or the empty string left after a lone "+".
            return Integer.parseInt(str);
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    /**
     * Parses up to nine decimal digits from a char segment without validating them.
     */
    public static int parseIntChars(char[] ch, int start, int len)
    {
        // No digits are checked, and no sign is handled; len must be 1 to 9, because one character
        // is always read and at most nine are consumed. Example for digits "12345" with len 5: i
        // starts at 1, the four-digit block gives 12345, len drops to 1 and no further step runs.
        int i = ch[start] - '0';
        start++;
        // Lengths 5 to 9 take the first block of four. Length 9 takes a second block and returns,
        // and lengths 6 to 8 finish with the single steps below. Example with len 8: 1 + 4 digits,
        // len becomes 4, then three single digits follow.
        if (len > 4)
        {
            i = ((i * 10) + (ch[start++] - '0'));
            i = ((i * 10) + (ch[start++] - '0'));
            i = ((i * 10) + (ch[start++] - '0'));
            i = (i * 10) + (ch[start++] - '0');
            len -= 4;
            if (len > 4)
            {
                i = ((i * 10) + (ch[start++] - '0'));
                i = ((i * 10) + (ch[start++] - '0'));
                i = ((i * 10) + (ch[start++] - '0'));
                i = (i * 10) + (ch[start++] - '0');
                return i;
            }
        }
        if (len > 1)
        {
            i = ((i * 10) + (ch[start++] - '0'));
            if (len > 2)
            {
                i = ((i * 10) + (ch[start++] - '0'));
                if (len > 3)
                {
                    i = (i * 10) + (ch[start] - '0');
                }
            }
        }
        return i;
    }

    /**
     * Works like parseIntOr but for long. The cast from double clamps to the long range, and digit
     * strings that overflow long return the default.
     */
    public static long parseLongOr(String str, long defaultValue)
    {
        if(str == null)
        {
            return defaultValue;
        }
        str = str.trim();
        int slen = str.length();
        if (slen == 0)
        {
            return defaultValue;
        }
        int i= 0;
        if (slen > 0)
        {
            char c = str.charAt(0);
            if (c == '+')
            {
                str= str.substring(1);
                slen= str.length();
            }
            else if (c == '-')
            {
                i = 1;
            }
        }
        for (; i < slen; ++i)
        {
            char ch = str.charAt(i);
            if (ch > '9' || ch < '0')
            {
                try
                {
                    return (long) parseDouble(str);
                }
                catch (NumberFormatException e)
                {
                    return defaultValue;
                }
            }
        }
        try
        {
            return Long.parseLong(str);
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    /**
     * The segment is split into its leading len-9 digits and its last nine, so len must be 10 to
     * 18. Example "12345678901": i1 = 12 and i2 = 345678901, giving 12 × 1,000,000,000 + 345678901
     * = 12345678901.
     */
    public static long parseLongChars(char[] ch, int start, int len)
    {
        int len1 = len - 9;
        int i1 = parseIntChars(ch, start, len1);
        int i2 = parseIntChars(ch, start+len1, 9);
        return (long) i1 * L_BILLION + i2;
    }
    public static double parseDouble(String str) throws NumberFormatException
    {
      // this literal is answered with a fixed value instead of being parsed
      if ("2.2250738585072012e-308".equals(str)) {
          return Double.MIN_VALUE;
      }
      // Double.parseDouble throws NumberFormatException for bad text, which the ...Or callers
      // catch.
      return Double.parseDouble(str);
    }

    public static BigDecimal parseBigDecimal(char[] ch) throws NumberFormatException
    {
        // Parses the whole array.
        return parseBigDecimalChars(ch, 0, ch.length);
    }

    /**
     * Any NumberFormatException from BigDecimal is replaced by one whose message quotes the
     * rejected text.
     */
    public static BigDecimal parseBigDecimalChars(char[] ch, int off, int len)
        throws NumberFormatException
    {
        try {
            return new BigDecimal(ch, off, len);
        } catch (NumberFormatException e) {
            throw numberFormatError(new String(ch, off, len));
        }
    }
    public static BigDecimal parseBigDecimal(String value) throws NumberFormatException
    {
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException e) {
            throw numberFormatError(value);
        }
    }

    private static NumberFormatException numberFormatError(String value) {
      return new NumberFormatException("Value \""+value+"\" can not be represented as BigDecimal");
    }
    /**
     * Expects unsigned digits with no leading zeros, with the sign passed as explicitNegative;
     * leading zeros would make the length test wrong. Example "9223372036854775808": with
     * explicitNegative it equals the minimum's digits and fits, and without it the last digits
     * compare 8 against 7, so it doesn't fit.
     */
    public static boolean fitsInLong(String value, final boolean explicitNegative)

    {
        // One more check; to avoid 2's complement (wrap-around) value, easier
        // just compare String; this does require slightly harder look at negative
        // values, since "min" is bigger than more positive numbers.
        String cmpStr = explicitNegative ? MIN_LONG_DIGITS : MAX_LONG_DIGITS;
        int value_Length = value.length(), cmpStrLength = cmpStr.length();
        if (value_Length < cmpStrLength) {
            return true;
        }
        if (value_Length > cmpStrLength) {
            return false;
        }
        int diff = 0;

        // With equal lengths, the first differing digit decides, since digit order matches numeric
        // order. A string equal to the limit fits.
        for(int i =0; i<cmpStrLength; i++){
            diff = value.charAt(i) - cmpStr.charAt(i);

            if(diff != 0){
                return diff < 0;
            }
        }

        return true;
    }
    /**
     * Same test as the String form, over the value_Length characters that start at index.
     */
    public static boolean fitsInLong(char[] value,int index,int value_Length, final boolean explicitNegative)
    {
        // One more check; to avoid 2's complement (wrap-around) value, easier
        // just compare String; this does require slightly harder look at negative
        // values, since "min" is bigger than more positive numbers.
        String cmpStr = explicitNegative ? MIN_LONG_DIGITS : MAX_LONG_DIGITS;
        int cmpStrLength = cmpStr.length();
        if (value_Length < cmpStrLength) {
            return true;
        }
        if (value_Length > cmpStrLength) {
            return false;
        }
        int diff = 0;

        for(int i =0; i<cmpStrLength; i++){
            diff = value[index+i] - cmpStr.charAt(i);
            if(diff != 0){
                return diff < 0;
            }
        }

        return true;
    }

    // Constants needed for parsing longs from basic int parsing methods
    private final static long L_BILLION = 1000000000;
}
