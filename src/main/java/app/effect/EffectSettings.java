/*
 * Holds one set of image adjustment values plus an optional EffectLayer, and can be reset to
 * defaults, copied from another instance or sent through a Parcel. Each no-arg construction takes
 * the next id from a shared atomic counter. copyFrom and the Parcel constructor carry an existing
 * id over instead, so copies keep their source's identity. The Parcel read order must mirror
 * writeToParcel field for field.
 */
package app.effect;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import app.layer.EffectLayer;

public class EffectSettings implements Parcelable, Serializable
{
	public static final Parcelable.Creator<EffectSettings> CREATOR = new Parcelable.Creator<EffectSettings>()
	{
		public EffectSettings createFromParcel(final Parcel parcel)
		{
			return new EffectSettings(parcel);
		}
		public EffectSettings[] newArray(final int size)
		{
			return new EffectSettings[size];
		}
	};
	/**
	 * Assigned in the static block; ids start at 0 and stay unique within the process because
	 * getAndIncrement is atomic.
	 */
	public static AtomicInteger idCounter;
	public int instanceId;
	public EffectLayer layer;
	public int brightness;
	public int contrast;
	public int saturation;
	/**
	 * Defaults to 50, which getRatio maps to 1.0.
	 */
	public int range;
	public int grain;
	public int tint;
	public int red;
	public int green;
	public int blue;
	public int hue;
	public int vignette;
	public float warmth;
	public float exposure;
	public float sharpness;
	@Override
	public int describeContents()
	{
		// 0 means no file descriptors are written to the parcel.
		return 0;
	}
	
	/**
	 * reset leaves vignette alone, so it is zeroed here as well; the layer is still null, so reset
	 * changes no blend mode.
	 */
	public EffectSettings()
	{
		this.hue = 0;
		this.sharpness = 0.0f;
		this.vignette = 0;
		this.exposure = 0.0f;
		this.warmth = 0.0f;
		this.reset();
		this.instanceId = EffectSettings.idCounter.getAndIncrement();
		this.vignette = 0;
	}
	
	public float getRatio()
	{
		// Example: a range of 25 gives 0.5, 50 gives 1.0 and 100 gives 2.0.
		return this.range / 50.0f;
	}
	
	/**
	 * Restores the defaults for every adjustment except vignette, and keeps the id and the layer,
	 * only setting the layer's blend mode to NONE.
	 */
	public void reset()
	{
		this.brightness = 0;
		this.contrast = 0;
		this.saturation = 0;
		this.range = 50;
		this.grain = 0;
		this.tint = 0;
		this.red = 0;
		this.green = 0;
		this.blue = 0;
		this.warmth = 0.0f;
		this.hue = 0;
		this.sharpness = 0.0f;
		this.exposure = 0.0f;
		if (this.layer != null) {
			this.layer.blendMode = EffectLayer.BlendMode.NONE;
		}
	}
	
	public void copyFrom(final EffectSettings value)
	{
        this.brightness = value.brightness;
        this.saturation = value.saturation;
        this.contrast = value.contrast;
        this.range = value.range;
        this.grain = value.grain;
        this.tint = value.tint;
        this.red = value.red;
        this.green = value.green;
        this.blue = value.blue;
	   	this.warmth = value.warmth;
		this.hue = value.hue;
		this.sharpness = value.sharpness;
		this.exposure = value.exposure;
		this.vignette = value.vignette;
		// The id is copied too, so this instance then reports the source's identity.
		this.instanceId = value.instanceId;
		// A new EffectLayer is built from the source's layer, so the two settings never hold the
		// same layer object.
		if (value.layer != null) {
			this.layer = new EffectLayer(value.layer);
		}
		else {
			this.layer = null;
		}
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; the counter is not touched,
	 * so the unparcelled copy keeps the sender's id.
	 */
	public EffectSettings(final Parcel parcel)
	{
		this.brightness = parcel.readInt();
		this.contrast = parcel.readInt();
		this.saturation = parcel.readInt();
		this.range = parcel.readInt();
		this.grain = parcel.readInt();
		this.tint = parcel.readInt();
		this.red = parcel.readInt();
		this.green = parcel.readInt();
		this.blue = parcel.readInt();
		this.vignette = parcel.readInt();
		this.warmth = parcel.readFloat();
		this.hue = parcel.readInt();
		this.sharpness = parcel.readFloat();
		this.exposure = parcel.readFloat();
		this.instanceId = parcel.readInt();
		// The class loader lets the Parcel rebuild the EffectLayer, and a layer written as null
		// comes back as null.
		this.layer = parcel.readParcelable(EffectLayer.class.getClassLoader());
	}
	
	@Override
	public void writeToParcel(final Parcel parcel, final int flags)
	{
		parcel.writeInt(this.brightness);
		parcel.writeInt(this.contrast);
		parcel.writeInt(this.saturation);
		parcel.writeInt(this.range);
		parcel.writeInt(this.grain);
		parcel.writeInt(this.tint);
		parcel.writeInt(red);
		parcel.writeInt(this.green);
		parcel.writeInt(this.blue);
		parcel.writeInt(this.vignette);
		parcel.writeFloat(this.warmth);
		parcel.writeInt(this.hue);
		parcel.writeFloat(this.sharpness);
		parcel.writeFloat(this.exposure);
		parcel.writeInt(this.instanceId);
		parcel.writeParcelable(this.layer, flags);
	}
	
	static {
		idCounter = new AtomicInteger();
	}
}
