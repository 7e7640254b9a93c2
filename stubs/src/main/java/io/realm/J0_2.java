// Stand-in for Realm (its AAR needs native code): the accessors SensorReading implements, shrunk names.
package io.realm;

public interface J0_2 {
    void b(byte type);

    void c(long timestamp);

    long d();

    void e(double value);

    int f();

    void h(int seconds);

    double i();

    byte j();
}
