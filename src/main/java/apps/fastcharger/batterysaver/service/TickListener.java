/*
 * Single-method callback interface; implementers supply onTick.
 */
package apps.fastcharger.batterysaver.service;

public interface TickListener {

    public void onTick();

}
