/*
 * Mutable holder for a single BaseCell reference, null until assigned.
 */
package app.fitness.ui;

public final class CellHolder {
	public BaseCell cell;
}
