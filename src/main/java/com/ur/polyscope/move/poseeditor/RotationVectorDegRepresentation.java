/*
 * Degree flavour of the rotation-vector representation: values shown to the user are in degrees,
 * while all matrix and axis-angle math goes to the radian parent after each component is scaled by
 * RAD_PER_DEGREE or DEGREES_PER_RAD.
 */
package com.ur.polyscope.move.poseeditor;

import com.ur.polyscope.move.TextResource;

import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

public class RotationVectorDegRepresentation extends RotationVectorRadRepresentation {
    public RotationVectorDegRepresentation(TextResource textResource) {
        super(RotationType.VECTOR_DEGREES,
            "Rotation_Vector_Deg",
            "UNIT_degrees", textResource);
    }

    @Override
    public Vector3d computeRotation(Vector3d rotationVec) {
        Vector3d rotation = super.computeRotation(rotationVec);
        rotation.scale(RotationRepresentation.DEGREES_PER_RAD);
        return rotation;
    }

    @Override
    public Vector3d getRotationVector(Vector3d rotation) {
        Vector3d rotVecRad = new Vector3d(rotation);

        // Converts by scaling to the length in radians rather than per component; the zero check
        // avoids normalizing a zero vector. Example: (90, 0, 0) has length 90, angle π/2, giving
        // (π/2, 0, 0).
        double angle = RAD_PER_DEGREE * rotation.length();

        if (angle != 0) {
            rotVecRad.normalize();
        }

        rotVecRad.scale(angle);

        return rotVecRad;
    }

    @Override
    public Matrix3d getRotationMatrix() {
        // Stored values are degrees, so they are converted here and handed to the parent's radian
        // method, not this class's override, which keeps them from being converted twice.
        return super.getRotationMatrix(
            new Vector3d(
            RAD_PER_DEGREE * rotation.x,
            RAD_PER_DEGREE * rotation.y,
            RAD_PER_DEGREE * rotation.z));
    }
    
    @Override
    public Matrix3d getRotationMatrix(Vector3d rotation) {
        final Vector3d rotationRad = new Vector3d();
        rotationRad.x = RAD_PER_DEGREE * rotation.x;
        rotationRad.y = RAD_PER_DEGREE * rotation.y;
        rotationRad.z = RAD_PER_DEGREE * rotation.z;

        return super.getRotationMatrix(rotationRad);
    }

    @Override
    public Vector3d computeRotation(Matrix3d rotationMatrix) {
        Vector3d rotation = super.computeRotation(rotationMatrix);
        rotation.x = DEGREES_PER_RAD * rotation.x;
        rotation.y = DEGREES_PER_RAD * rotation.y;
        rotation.z = DEGREES_PER_RAD * rotation.z;
        return rotation;
    }
}
