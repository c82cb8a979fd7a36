/*
 * Concatenates a prefix and a long, so "n" and 5 give "n5".
 */
package app.text;

final public class StringAppender {
    static public String concat(
            String prefix,
            long value
    ){
        return prefix+value;
    }
}
