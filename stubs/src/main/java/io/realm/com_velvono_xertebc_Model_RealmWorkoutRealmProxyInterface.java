// Stand-in for Realm (its AAR needs native code): the accessors RealmWorkout implements.
package io.realm;

public interface com_velvono_xertebc_Model_RealmWorkoutRealmProxyInterface {
    String realmGet$chat_channel();
    int realmGet$elapsed_time();
    int realmGet$interval_index();
    int realmGet$interval_progress();
    String realmGet$path();
    long realmGet$start_time();
    int realmGet$total_progress();
    String realmGet$workout();
    void realmSet$chat_channel(String chat_channel);
    void realmSet$elapsed_time(int elapsed_time);
    void realmSet$interval_index(int interval_index);
    void realmSet$interval_progress(int interval_progress);
    void realmSet$path(String path);
    void realmSet$start_time(long start_time);
    void realmSet$total_progress(int total_progress);
    void realmSet$workout(String workout);
}
