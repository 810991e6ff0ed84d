/*
 * Carries one sticker's placement, an index, two offsets and two matrices, across a Parcel;
 * writeToParcel and the parcel constructor must keep the same field order.
 */
package app.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StickerTransform
  implements Parcelable, Serializable
{
  public static final Parcelable.Creator<StickerTransform> CREATOR = new Parcelable.Creator<StickerTransform>()
  {
    public StickerTransform createFromParcel(Parcel parcel)
    {
      return new StickerTransform(parcel);
    }
    
    public StickerTransform[] newArray(int size)
    {
      return new StickerTransform[size];
    }
  };
  public ParcelableMatrix cachedMatrix;
  public int index;
  public ParcelableMatrix matrix;
  public float offsetX;
  public float offsetY;
  
  /**
   * Starts at the given index with an identity matrix, zero offsets and no cached matrix.
   */
  public StickerTransform(int index)
  {
    this.matrix = new ParcelableMatrix();
    this.matrix.reset();
    this.index = index;
  }
  
  public StickerTransform(Parcel parcel)
  {
    this.offsetX = parcel.readFloat();
    this.offsetY = parcel.readFloat();
    // Reads back in the order written: offsetX, offsetY, matrix, cachedMatrix, index; a null
    // cachedMatrix written as null comes back as null.
    this.matrix = parcel.readParcelable(ParcelableMatrix.class.getClassLoader());
    this.cachedMatrix = parcel.readParcelable(ParcelableMatrix.class.getClassLoader());
    this.index = parcel.readInt();
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeFloat(this.offsetX);
    parcel.writeFloat(this.offsetY);
    parcel.writeParcelable(this.matrix, flags);
    parcel.writeParcelable(this.cachedMatrix, flags);
    parcel.writeInt(this.index);
  }
}
