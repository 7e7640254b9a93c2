package app.state;

/** The text an athlete list is searched for; empty keeps everyone. */
public final class SearchQuery {
    public String text = "";
}
