/*
 * Holds two shared string keys and one integer limit for use elsewhere in the app.
 */
package calrovik.hightool.com.vibratorpro;

public class Constant {
    public static final String RATE_CLICKED = "RATE_CLICKED";
    public static final String ASK_REMAD = "ASK_REMAD";
    public static final int MAX_VALUE=3000;


}
