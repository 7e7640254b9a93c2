/*
 * A plain mutable holder for a trainer status, sequence, power and millisecond timestamp.
 */
package app.sensors2;

import java.math.BigDecimal;

public final class TrainerSnapshot {
	
	public int status;
	
	public int sequence;
	
	public BigDecimal power;
	
	public long timestampMs;
	
}
