/*
 * Lets a graphics Matrix travel in a Parcel by writing its nine values as one float array and
 * reading them back; CREATOR is the hook Android calls to rebuild instances from that array.
 */
package app.sticker;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ParcelableMatrix
  extends Matrix
  implements Parcelable, Serializable
{
  public static final Parcelable.Creator<ParcelableMatrix> CREATOR = new Parcelable.Creator<ParcelableMatrix>()
  {
    public ParcelableMatrix createFromParcel(Parcel parcel)
    {
      return new ParcelableMatrix(parcel);
    }
    
    public ParcelableMatrix[] newArray(int size)
    {
      return new ParcelableMatrix[size];
    }
  };
  
  public ParcelableMatrix() {}
  
  public ParcelableMatrix(Matrix matrix)
  {
    super(matrix);
  }
  
  public ParcelableMatrix(Parcel parcel)
  {
    // Nine floats cover the full 3x3 matrix, the same count that writeToParcel writes.
    float[] values = new float[9];
    parcel.readFloatArray(values);
    setValues(values);
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    float[] values = new float[9];
    getValues(values);
    parcel.writeFloatArray(values);
  }
}
