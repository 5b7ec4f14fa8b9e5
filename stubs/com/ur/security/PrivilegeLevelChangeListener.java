// Stand-in for the host program's PrivilegeLevelChangeListener: told when a privilege's level changes.
package com.ur.security;

public interface PrivilegeLevelChangeListener<L> {
	void levelChanged(L lastLevel, L newLevel);
}
