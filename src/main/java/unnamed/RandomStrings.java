/*
 * Builds random strings of a given length. Each character is drawn independently and uniformly
 * from a fixed table of digits, letters or both, using one shared static Random. randomChineseText
 * instead builds each character from a random pair of bytes decoded as GBK.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public class RandomStrings {
    private static char[] DIGITS="0123456789".toCharArray();
    private static char[] LETTERS="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static char[] ALPHANUMERIC="0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static Random RANDOM=new Random();
    private int counter;
    private Random random = new Random();


    /**
     * 随机生成数字字符串
     * @param length 字符串长度
     */
    public static String randomDigits(int length){
        // A length of 0 gives an empty string. A negative length throws NegativeArraySizeException
        // here and in the other table-based methods.
        char[] chars=new char[length];
        for(int i=0;i<length;i++) {
            chars[i]=DIGITS[RANDOM.nextInt(DIGITS.length)];
        }
        return new String(chars);
    }

    /**
     * 随机生成字母字符串
     * @param length 字符串长度
     */
    public static String randomLetters(int length){
        char[] chars=new char[length];
        for(int i=0;i<length;i++) {
            chars[i]=LETTERS[RANDOM.nextInt(LETTERS.length)];
        }
        return new String(chars);
    }

    /**
     * 随机生成数字字母字符串
     * @param length 字符串长度
     */
    public static String randomAlphanumeric(int length){
        char[] chars=new char[length];
        for(int i=0;i<length;i++) {
            chars[i]=ALPHANUMERIC[RANDOM.nextInt(ALPHANUMERIC.length)];
        }
        return new String(chars);
    }


    /**
     * 随机生成中文文字
     * @param length 字符串长度
     */
    public static String randomChineseText(int length){
        String strRet = "";
        // A negative or zero length skips the loop and returns the empty string.
        for (int i = 0; i < length; i++) {
            Random rand = new Random();
            // height falls in 176 to 214 and lower in 161 to 253. Math.abs leaves these
            // non-negative values unchanged.
            Integer height = Math.abs(rand.nextInt(39)) + 176;
            Integer lower = Math.abs(rand.nextInt(93)) + 161;
            // byteValue keeps the low eight bits, so values above 127 become negative bytes with
            // the same bit pattern.
            byte[] bb = new byte[] {
                    new Integer(height).byteValue(),
                    new Integer(lower).byteValue(), };
            String str = null;
            try {
                str = new String(bb, "GBk");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // If decoding failed, str is null and the concatenation appends the text null.
            strRet += str;
        }
        return strRet;
    }

}
