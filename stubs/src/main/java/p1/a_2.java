// Stand-in for Realm's callback under its shrunk name: told a background result.
package p1;

public interface a_2 {
    void onResult(Object result);

    /** The same call, under the name the app's realm tasks use. */
    default void onResult_2(Object result) {
        onResult(result);
    }
}
