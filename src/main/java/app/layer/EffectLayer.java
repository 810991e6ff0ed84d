/*
 * Parcelable and Serializable holder of one blend mode. The mode is written to a Parcel as the
 * enum constant's name and read back with valueOf.
 */
package app.layer;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Optional layer of an EffectSettings. It is parcelled inside the settings and, like them,
 * Serializable.
 */
public class EffectLayer implements Parcelable, Serializable
{
	public static final Parcelable.Creator<EffectLayer> CREATOR = new Parcelable.Creator<EffectLayer>()
	{
		public EffectLayer createFromParcel(final Parcel parcel)
		{
			return new EffectLayer(parcel);
		}
		public EffectLayer[] newArray(final int size)
		{
			return new EffectLayer[size];
		}
	};

	public enum BlendMode
	{
		/**
		 * The only mode. Since parcels store the constant's name, a renamed constant no longer
		 * reads back from a parcel written with the old name.
		 */
		NONE
	}

	public BlendMode blendMode = BlendMode.NONE;

	public EffectLayer()
	{
	}

	/**
	 * Copy constructor; the enum value can be shared because enum constants are singletons.
	 */
	public EffectLayer(final EffectLayer value)
	{
		this.blendMode = value.blendMode;
	}

	public EffectLayer(final Parcel parcel)
	{
		// Must read exactly what writeToParcel writes, one string, to keep the parcel position
		// aligned for the settings that contain this layer.
		this.blendMode = BlendMode.valueOf(parcel.readString());
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int flags)
	{
		parcel.writeString(this.blendMode.name());
	}
}
