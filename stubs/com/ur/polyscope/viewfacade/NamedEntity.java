// Stand-in for the host program's NamedEntity: marks a thing that has a name.
package com.ur.polyscope.viewfacade;

public interface NamedEntity {
}
