/*
 * Declares an empty interface with no methods, so it serves only as a type.
 */
package apps.fastcharger.batterysaver;

public interface BatteryEventMarker {
}
