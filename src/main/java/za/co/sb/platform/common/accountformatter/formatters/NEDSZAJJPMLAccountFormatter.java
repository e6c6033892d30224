package za.co.sb.platform.common.accountformatter.formatters;

public class NEDSZAJJPMLAccountFormatter extends SeveralFixedLengthAccountFormatter {
    public NEDSZAJJPMLAccountFormatter() {
        super("NEDSZAJJPML", 10, 13);
    }
}
