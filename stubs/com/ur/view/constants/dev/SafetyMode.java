// Stand-in for the host program's safety mode constants.
package com.ur.view.constants.dev;

public enum SafetyMode {
	NORMAL, RECOVERY
}
