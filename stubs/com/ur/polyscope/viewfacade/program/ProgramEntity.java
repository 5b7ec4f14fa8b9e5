// Stand-in for the host program's ProgramEntity: marks a thing that belongs to a program.
package com.ur.polyscope.viewfacade.program;

public interface ProgramEntity {
}
