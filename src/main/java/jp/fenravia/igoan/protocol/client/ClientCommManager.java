/*
 * Client-side CommManager that also holds a Closer and its own ClientCommConfig, each with a
 * getter and setter.
 */
package jp.fenravia.igoan.protocol.client;

import jp.fenravia.igoan.protocol.CommManager;
import jp.fenravia.igoan.protocol.v3.Closer;

public interface ClientCommManager extends CommManager {
	Closer getCloser();

	void setCloser(Closer closer);

	ClientCommConfig getClientCommConfig();

	void setClientCommConfig(ClientCommConfig clientCommConfig);
}
