package app.text;

final public class StringAppender {
    static public String concat(
            String locked,
            long value
    ){
        // value is appended in decimal, so "id" and 42 give "id42".
        return locked+value;
    }
}
