/*
 * Single-method callback taking no arguments and returning nothing, so a lambda can implement it.
 */
package jp.fenravia.igoan.client.view;

public interface SwitchSceneListener {
	void handle();
}
