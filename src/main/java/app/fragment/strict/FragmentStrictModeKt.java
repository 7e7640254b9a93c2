/*
 * Reports fragment reuse. checkFragmentReuse builds a FragmentReuseViolation naming the fragment
 * and its previous id, passes it to logViolation, and then asks findPolicy for a policy. The
 * violation is never thrown.
 */
package app.fragment.strict;

import android.util.Log;

import androidx.fragment.app.Fragment;

public abstract class FragmentStrictModeKt {

  public static final FragmentStrictPolicy defaultPolicy = FragmentStrictPolicy.DEFAULT;

  // Walks up the parent chain; always ends with the default policy
  public static FragmentStrictPolicy findPolicy(Fragment fragment) {
    Fragment current = fragment;
    while (current != null) {
      if (current.isAdded()) {
        current.getParentFragmentManager();
      }
      // The loop ends only when this reaches null, whatever each fragment's added state is.
      current = current.J;
    }
    return defaultPolicy;
  }

  public static void logViolation(FragmentException violation) {
    if (Log.isLoggable("FragmentManager", Log.DEBUG)) {
      violation.fragment.getClass();
    }
  }

  public static final void checkFragmentReuse(Fragment fragment, String previousFragmentId) {
    // For a previous id of "abc", the message reads "Attempting to reuse fragment <fragment> with
    // previous ID abc".
    FragmentReuseViolation violation = new FragmentReuseViolation(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + previousFragmentId);
    logViolation(violation);
    FragmentStrictPolicy policy = findPolicy(fragment);
    policy.getClass();
  }
}
