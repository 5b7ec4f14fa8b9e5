// Stand-in for the host program's ProgramUiControl: prints what it is asked; stop sends "stop program".
package com.ur.polyscope.viewfacade.program;

import com.ur.polyscope.controllerinterface.ControllerSocket;

public class ProgramUiControl {
	public void playProgram() {
		System.out.println("program: play");
	}

	public void stepProgram() {
		System.out.println("program: step");
	}

	public void stopProgram() {
		System.out.println("program: stop");
		ControllerSocket.writeBytes("stop program\n");
	}
}
