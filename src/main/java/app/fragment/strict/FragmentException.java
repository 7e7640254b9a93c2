package app.fragment.strict;

import androidx.fragment.app.Fragment;

// Base exception that keeps the fragment it concerns
public abstract class FragmentException extends RuntimeException {

  public final Fragment fragment;

  /**
   * The fragment is stored as given and exposed through the public final field.
   */
  public FragmentException(Fragment fragment, String message) {
    super(message);
    this.fragment = fragment;
  }
}
