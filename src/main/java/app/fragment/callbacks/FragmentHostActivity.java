package app.fragment.callbacks;

/** An activity that hosts fragments and gives out its manager. */
public interface FragmentHostActivity {
    FragmentManagerHost getFragmentHost();
}
