// Stand-in for Dagger's Factory under its shrunk name: a provider that builds its value from other providers.
package Q2;

public interface b_2 extends b6.a_2 {
}
