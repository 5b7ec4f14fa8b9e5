/*
 * An empty interface with no methods, usable only as a type.
 */
package com.ur.polyscope.move.viewfacade;

public interface MoveCameraView {
}
