// Stand-in for the host program's HMCMessage: a controller reply carrying raw bytes.
package com.ur.polyscope.controllerinterface;

public class HMCMessage {
	public final byte[] buffer;

	public HMCMessage(byte[] buffer) {
		this.buffer = buffer;
	}
}
