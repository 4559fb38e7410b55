/*
 * Declares a final class with no members that cannot be subclassed.
 */
package apps.fastcharger.batterysaver;

public final class BatteryHelper {
}
