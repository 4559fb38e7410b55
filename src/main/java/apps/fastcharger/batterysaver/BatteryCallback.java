/*
 * Declares one callback method that implementers run when battery data is updated.
 */
package apps.fastcharger.batterysaver;

public interface BatteryCallback {
	public void notifyBatteryUpdate();
}
