/*
 * Callback that receives an id together with its new width.
 */
package unnamed;

public interface WidthChangeListener {
	public void onWidthChange(int id, int width);
}
