/*
 * Degree variant of the roll-pitch-yaw representation. It converts degrees to radians before
 * calling the parent's matrix builder and converts the parent's decoded radians back to degrees.
 * This keeps the parent's branch flag and PI_2 checks working in radians.
 */
package com.ur.polyscope.move.poseeditor;

import com.ur.polyscope.move.TextResource;

import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

public class RPYRotationDegRepresentation extends RPYRotationRadRepresentation {

   RPYRotationDegRepresentation(TextResource textResource){
       super(RotationType.ANGLES_DEGREES, "RPY_Deg", "UNIT_degrees", textResource);
   }

    @Override
    public Matrix3d getRotationMatrix(){
        // Converts the degree values in the rotation field, then calls the parent's one-argument
        // method directly so the values are not converted twice.
        return super.getRotationMatrix(new Vector3d(RAD_PER_DEGREE * rotation.x, RAD_PER_DEGREE * rotation.y, RAD_PER_DEGREE * rotation.z));
    }

    @Override
    public Vector3d computeRotation(Vector3d rotationVector){
        // Decodes through computeRotation(Matrix3d); dynamic dispatch picks this class's override,
        // so the result comes out in degrees.
        Matrix3d rotMat = RotationVectorRadRepresentation.getRotationMatrixForRotationVector(rotationVector, textResource);
        return computeRotation(rotMat);
    }

    @Override
    public Matrix3d getRotationMatrix(Vector3d rotation){
        // Builds a new vector, so the caller's degree vector is not modified.
        Vector3d rotationRad = new Vector3d();
        rotationRad.x = RAD_PER_DEGREE * rotation.x;
        rotationRad.y = RAD_PER_DEGREE * rotation.y;
        rotationRad.z = RAD_PER_DEGREE * rotation.z;
        return super.getRotationMatrix(rotationRad);
    }

    @Override
    public Vector3d computeRotation(Matrix3d rotationMatrix){
        // The parent returns a newly created vector, which is then scaled in place to degrees.
        Vector3d rotation = super.computeRotation(rotationMatrix);
        rotation.x = DEGREES_PER_RAD * rotation.x;
        rotation.y = DEGREES_PER_RAD * rotation.y;
        rotation.z = DEGREES_PER_RAD * rotation.z;
        return rotation;
    }
}
