package gatt;

/**
 * Where a BLE sensor writes: the connection manager of its device and the GATT characteristic.
 */
public final class CharacteristicBinding {
    public final Object manager;
    public final Object characteristic;

    public CharacteristicBinding(Object manager, Object characteristic) {
        this.manager = manager;
        this.characteristic = characteristic;
    }
}
