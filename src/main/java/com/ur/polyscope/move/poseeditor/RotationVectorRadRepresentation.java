/*
 * Treats a rotation as a rotation vector in radians, whose direction is the axis and whose length
 * is the angle. Matrices become such vectors through a quaternion and axis-angle, and vectors
 * become matrices through axis-angle. Both computeRotation methods then pass the vector through a
 * presentation step that keeps its leading significant component non-negative. The static helpers
 * build a throwaway instance for callers that need a single conversion.
 */
package com.ur.polyscope.move.poseeditor;

import com.ur.polyscope.move.TextResource;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Quat4d;
import javax.vecmath.Vector3d;

public class RotationVectorRadRepresentation extends RotationRepresentation {
    public RotationVectorRadRepresentation(TextResource textResource) {
        super(RotationType.VECTOR_RADIANS, "Rotation_Vector_Rad", "UNIT_rad", textResource);
    }

    RotationVectorRadRepresentation(RotationType type, String name, String unit,
        TextResource textResource)
    {
        super(type, name, unit, textResource);
    }

    // Convenience method which calculates the rotation representation from the
    // given rotation vector
    public static Vector3d getPresentableRotation(Vector3d rotationVector,
        TextResource textResource)
    {
        final RotationRepresentation rr = new RotationVectorRadRepresentation(textResource);
        return rr.computeRotation(rotationVector);
    }

    public static Matrix3d getRotationMatrixForRotationVector(
        Vector3d rotationVector,  TextResource textResource)
    {
        final RotationRepresentation rr = new RotationVectorRadRepresentation(textResource);
        return rr.getRotationMatrix(rotationVector);
    }

    @Override
    public Vector3d computeRotation(Vector3d rotationVector) {
        return getRotationForPresentation(rotationVector);
    }

    @Override
    public Vector3d getRotationVector(Vector3d rotation) {
        // The stored form is already a radian rotation vector, so only a copy is returned.
        return new Vector3d(rotation);
    }

    @Override
    public Matrix3d getRotationMatrix(Vector3d rotation) {
        Matrix3d rotMat = new Matrix3d();

        // A zero vector has no axis to normalize, so it maps to the identity matrix.
        if (rotation.x == 0.0 && rotation.y == 0.0 && rotation.z == 0.0) {
            rotMat.setIdentity();
        } else {
            Vector3d rotVec = new Vector3d(rotation);

            // Convert rotation vector to axis-angle format.
            double rotAngle = rotVec.length();
            rotVec.normalize();

            AxisAngle4d axisAngleVec = new AxisAngle4d(rotVec, rotAngle);

            // Convert axis-angle to rotation matrix
            rotMat.set(axisAngleVec);
        }

        return rotMat;
    }

    @Override
    public Vector3d computeRotation(Matrix3d rotationMatrix) {
        AxisAngle4d axisAngleVec = new AxisAngle4d();
        Quat4d quatRot = new Quat4d();

        // Convert rotation matrix to axis-angle format.
        quatRot.set(rotationMatrix);
        axisAngleVec.set(quatRot);

        double rotAngle = axisAngleVec.angle;
        Vector3d rotation = new Vector3d(axisAngleVec.x * rotAngle,
            axisAngleVec.y * rotAngle,
            axisAngleVec.z * rotAngle);

        return getRotationForPresentation(rotation);
    }

    private Vector3d getRotationForPresentation(Vector3d rotation) {
        Vector3d result = new Vector3d(rotation);
        final double epsilon = 0.001;

        // Negate negative rotations (take the opposite rotation
        // vector).
        if((Math.abs(rotation.x) >= epsilon && rotation.x < 0.0) ||
            (Math.abs(rotation.x) < epsilon && Math.abs(rotation.y) >= epsilon && rotation.y < 0.0) ||
            (Math.abs(rotation.x) < epsilon && Math.abs(rotation.y) < epsilon && rotation.z < 0.0))
        {
            final double oldAngle = rotation.length();
            final double newAngle = convertAngleToOppositeRotationVector(oldAngle);
            // The opposite axis with angle 2π − θ is the same rotation. Example: (−π/2, 0, 0) has
            // θ = π/2 and a new angle of 3π/2, so the factor is −3, giving (3π/2, 0, 0).
            result.scale(-1.0 * newAngle / oldAngle);
        }

        return result;
    }

    private double convertAngleToOppositeRotationVector(double angle) {
        return (2 * Math.PI - angle);
    }
}
