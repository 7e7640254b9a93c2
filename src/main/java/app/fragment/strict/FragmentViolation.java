package app.fragment.strict;

import androidx.fragment.app.Fragment;

/**
 * Base class for violations that apply to fragments.
 */
public abstract class FragmentViolation extends FragmentException {

  /**
   * Subclasses pass the fragment and message through unchanged.
   */
  public FragmentViolation(Fragment fragment, String message) {
    super(fragment, message);
  }
}
