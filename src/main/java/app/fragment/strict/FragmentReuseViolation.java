package app.fragment.strict;

import androidx.fragment.app.Fragment;

/**
 * Violation that is detected when a fragment is attempted to be reused with a previous id.
 */
public final class FragmentReuseViolation extends FragmentException {

  /**
   * checkFragmentReuse passes a message naming the fragment and its previous ID.
   */
  public FragmentReuseViolation(Fragment fragment, String message) {
    super(fragment, message);
  }
}
