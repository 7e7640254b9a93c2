package app.sensors2;

import app.sync2.FieldType;
import app.sync2.RealmDataPoint;
import data.store.AttributeStore;

/**
 * The stored data point carries power under POWER_BALANCE. getValue() always returns 0, so callers
 * read the power and balance fields directly.
 */
public final class PowerBalanceSample extends BaseSample {
    public static final AttributeStore POOL = new AttributeStore(2);
    public final double power;
    public final double balance;

    public PowerBalanceSample(double power, double balance) {
        this.power = power;
        this.balance = balance;
    }

    @Override
    public final RealmDataPoint nextSample() {
        return new RealmDataPoint(this.timestamp, FieldType.POWER_BALANCE, this.power);
    }

    @Override
    public final double getValue() {
        return 0.0d;
    }

    @Override
    public final void publish() {
        POOL.notifyListeners(this);
    }
}
