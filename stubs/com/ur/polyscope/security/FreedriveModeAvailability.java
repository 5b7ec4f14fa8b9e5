// Stand-in for the host program's FreedriveModeAvailability: when freedrive (the teach button) may be used.
package com.ur.polyscope.security;

public enum FreedriveModeAvailability {
	ALWAYS, ONLY_IN_REDUCED_MODE, DENIED;

	/** The restricted point for freedrive; it starts at ALWAYS. */
	public static final Privileges.Point<FreedriveModeAvailability> POINT = new Privileges.Point<FreedriveModeAvailability>() {
		@Override
		public FreedriveModeAvailability defaultLevel() {
			return ALWAYS;
		}
	};
}
