/*
 * FragmentViolation subtype that carries only the fragment and message.
 */
package app.fragment.strict;

import androidx.fragment.app.Fragment;

public final class FragmentTargetViolation extends FragmentViolation {

  public FragmentTargetViolation(Fragment fragment, String message) {
    super(fragment, message);
  }
}
