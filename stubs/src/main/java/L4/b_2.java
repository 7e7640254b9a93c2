// Stand-in for Firebase's Provider under its shrunk name: gives an instance when asked.
package L4;

public interface b_2 {
    Object get();
}
