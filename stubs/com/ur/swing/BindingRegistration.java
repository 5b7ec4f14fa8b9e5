// Stand-in for the host program's BindingRegistration: a handle that undoes a binding made on a widget.
package com.ur.swing;

public interface BindingRegistration {
	void removeRegistration();
}
