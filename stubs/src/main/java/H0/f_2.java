// Stand-in for Firebase's ComponentContainer under a shrunk name (the type component factories are handed).
package H0;

/** Where a component's dependencies come from (an n4.c_2 in practice). */
public interface f_2 {
}
