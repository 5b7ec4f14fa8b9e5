// Stand-in for the host program's UIInvokeAndWait: marks a listener method that is to run on the
// Swing event thread, the caller waiting until it is done. Only a marker here: whoever calls such a
// method honours it (see the method's isAnnotationPresent).
package com.ur.swing.aspects;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UIInvokeAndWait {
}
