package M;

/** Told as a pager scrolls (position and offset) and when a page is selected. */
public interface b_2 {
    void onPageScrolled(int position, float positionOffset);

    void onPageSelected(int position);
}
