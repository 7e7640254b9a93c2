package A4;

/** The workout filter's focus: p is the focus name, "" for any. */
public final class a_2 {
    public String p = "";
}
