package s3;

/** Told the index chosen in a list. */
public interface e_2 {
    void onIndexSelected(int index);
}
