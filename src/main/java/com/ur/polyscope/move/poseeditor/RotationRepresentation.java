package com.ur.polyscope.move.poseeditor;

import com.ur.polyscope.move.TextResource;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Quat4d;
import javax.vecmath.Vector3d;

/**
 * Base for the rotation display formats. The rotation field holds the values in the units of the
 * concrete representation.
 */
public abstract class RotationRepresentation
{
    final static double RAD_PER_DEGREE = Math.PI / 180.0;
    final static double DEGREES_PER_RAD = 180.0 / Math.PI;
    final static double PI_2 = Math.PI / 2.0;

    public enum RotationType { VECTOR, VECTOR_DEGREES, VECTOR_RADIANS,
                                     ANGLES_DEGREES,  ANGLES_RADIANS  };

    private final String name;
    private final String unit;
    private final RotationType type;
    protected final TextResource textResource;
    protected Vector3d rotation = new Vector3d();

    RotationRepresentation(RotationType type, String name, String unit,
        TextResource textResource)
    {
        this.type = type;
        // Name and unit are text keys, resolved once at construction.
        this.name =  textResource.get(name);
        this.unit =  textResource.get(unit);
        this.textResource = textResource;
    }

    /**
     * Strict comparison: a difference equal to epsilon is not equal.
     */
    protected boolean epsilonEquals(double d1, double d2, double epsilon) {
        return Math.abs(d1 - d2) < epsilon;
    }

    public void resetState() {}
    
    public RotationType getRotationType() {
        return type;
    }

    public String getUnits() {
        return unit;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Returns a copy, and setValues copies components, so callers never share the internal vector.
     */
    public Vector3d getValues() {
        return new Vector3d(rotation);
    }

    public void setValues(Vector3d rotation) {
        this.rotation.x = rotation.x;
        this.rotation.y = rotation.y;
        this.rotation.z = rotation.z;
    }

    // Calculates the rotation representation from the given rotation matrix
    public abstract Vector3d computeRotation(Matrix3d rotationMatrix);

    // Calculates the rotation representation from the given rotation vector
    public abstract Vector3d computeRotation(Vector3d rotationVec);

    // Creates a 3x3 rotation matrix from the rotation for use with 3d transforms
    public abstract Matrix3d getRotationMatrix(Vector3d rotation);

    // Calculates the rotation vector from the (UR) rotation
    public Vector3d getRotationVector(Vector3d rotation) {

        // Round-trips through matrix, quaternion and axis-angle. The result is axis times angle
        // and describes the same rotation, but need not match the input components. Zero rotation
        // gives the zero vector.
        Matrix3d rotMat = getRotationMatrix(rotation);
        Quat4d quatRot = new Quat4d();

        quatRot.set(rotMat);

        AxisAngle4d axisAngleVec = new AxisAngle4d();
        axisAngleVec.set(quatRot);

        Vector3d rotVec = new Vector3d();
        rotVec.set(axisAngleVec.x, axisAngleVec.y, axisAngleVec.z);
        rotVec.x *= axisAngleVec.angle;
        rotVec.y *= axisAngleVec.angle;
        rotVec.z *= axisAngleVec.angle;

        return rotVec;
    }

    // Returns a 3x3 rotation matrix based on the current rotation for use with 3d transforms
    public Matrix3d getRotationMatrix() {
        return getRotationMatrix(rotation);
    }
}
