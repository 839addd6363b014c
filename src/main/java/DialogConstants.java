/**
 * Holds a single public string constant, DIALOG_TYPE, set to "DIALOG".
 */
public class DialogConstants {
    public static final String DIALOG_TYPE = "DIALOG";
}
