package app.ranking;

/** An item sorted by ascending rank. */
public class RankedItem {
    public int rank;

    public RankedItem(int rank) {
        this.rank = rank;
    }
}
