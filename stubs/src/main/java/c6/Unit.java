// Stand-in for kotlin.Unit under its shrunk package: the instance the app returns, handed on to kotlin-stdlib.
package c6;

public final class Unit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private Unit() {
    }
}
