// Stand-in for the host program's ProgramEventListener: told about program events.
package com.ur.polyscope.viewfacade.program;

public interface ProgramEventListener {
	/** After a new program was made. */
	void onPostNewProgram();

	/** Does nothing on every event; override the ones wanted. */
	class Template implements ProgramEventListener {
		@Override
		public void onPostNewProgram() {
		}
	}
}
