package app.sensors2;

import app.sync2.FieldType;
import app.sync2.RealmDataPoint;
import data.store.AttributeStore;

/**
 * A cadence sample.
 */
public class CadenceData extends BaseSample {

	public static final AttributeStore CADENCE_CODEC = new AttributeStore(2);
	
	public final double cadence;
	
	
	public CadenceData(double rpm) {
		this.cadence = rpm;
	}
	


	/**
	 * Returns the RealmDataPoint equivalent of this cadence data sample.
	 * @return DataPoint; never <b>null</b>
	 */
	@Override
	public final RealmDataPoint nextSample() {
		return new RealmDataPoint(timestamp, FieldType.CADENCE, cadence);
	}



	/**
	 * Gets the value of this cadence data sample.
	 * @return double;
	 */
	@Override
	public final double getValue() {
		return cadence;
	}



	/**
	 * Notifies listeners of this cadence sample.
	 */
	@Override
	public final void publish() {
		CADENCE_CODEC.notifyListeners(this);
	}
}
