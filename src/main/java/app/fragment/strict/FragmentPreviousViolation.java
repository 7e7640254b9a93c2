/*
 * FragmentViolation subtype that carries only the fragment and message.
 */
package app.fragment.strict;

import androidx.fragment.app.Fragment;

public final class FragmentPreviousViolation extends FragmentViolation {

  public FragmentPreviousViolation(Fragment fragment, String message) {
    super(fragment, message);
  }
}
