/*
 * Holds colour settings, builds a ColorMatrix from them and draws the stored source bitmap through
 * it into a new bitmap, which goes to resultListener. onCreateView hooks each of the four colour
 * controls to a value-change listener and a refresh listener, both built on this fragment.
 * setBitmap and resultListener must both be set before applyEffect runs.
 */
package com.BeldeRa.PhotoEditor.PhotoED.lbirdlibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.BeldeRa.PhotoEditor.PhotoED.R;

import app.effect.EffectApplyListener;
import app.effect.EffectControl;
import app.effect.EffectIndexListener;
import app.effect.EffectLevelListener;
import app.effect.EffectOffsetListener;
import app.effect.EffectPreviewListener;
import app.effect.EffectResetListener;
import app.effect.EffectSettings;
import app.effect.EffectStrengthListener;
import app.effect.EffectUpdateListener;

/**
 * Colour controls of the editor. The host hands in its photo with setBitmap and a resultListener;
 * applyEffect renders the photo with settings (red, green and blue shift their channel, tint
 * shifts green against magenta; -100..100 is a shift of -255..255) and hands the new bitmap back.
 */
public class EffectFragment extends Fragment
{
	public interface OnEffectAppliedListener
	{
		void onEffectApplied(Bitmap bitmap);
	}

	public EffectSettings settings = new EffectSettings();
	public Bitmap sourceBitmap;
	public OnEffectAppliedListener resultListener;

	public void setBitmap(Bitmap bitmap)
	{
		this.sourceBitmap = bitmap;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_effect, container, false);
		EffectControl red = view.findViewById(R.id.effect_red);
		red.valueChangeListener = new EffectIndexListener(this);
		red.refreshListener = new EffectApplyListener(this);
		EffectControl tint = view.findViewById(R.id.effect_tint);
		tint.valueChangeListener = new EffectLevelListener(this);
		tint.refreshListener = new EffectPreviewListener(this);
		EffectControl blue = view.findViewById(R.id.effect_blue);
		blue.valueChangeListener = new EffectOffsetListener(this);
		blue.refreshListener = new EffectResetListener(this);
		EffectControl green = view.findViewById(R.id.effect_green);
		green.valueChangeListener = new EffectStrengthListener(this);
		green.refreshListener = new EffectUpdateListener(this);
		return view;
	}

	public void applyEffect()
	{
		// Settings of -100..100 become offsets of -255..255 on the 0..255 channel scale, so red 40
		// gives 102.
		float red = settings.red * 2.55f;
		float green = settings.green * 2.55f;
		float blue = settings.blue * 2.55f;
		float tint = settings.tint * 2.55f;
		// Each row keeps its channel and adds the last column as an offset, clamped to 0..255.
		// Tint 100 gives 255, so green falls by 255 while red and blue rise by 127.5.
		ColorMatrix matrix = new ColorMatrix(new float[] {
				1, 0, 0, 0, red + tint / 2,
				0, 1, 0, 0, green - tint,
				0, 0, 1, 0, blue + tint / 2,
				0, 0, 0, 1, 0 });
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		// Always drawn from sourceBitmap, so new settings replace earlier effects rather than
		// stack on them; each call makes a new bitmap.
		Bitmap filterBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		new Canvas(filterBitmap).drawBitmap(sourceBitmap, 0, 0, paint);
		resultListener.onEffectApplied(filterBitmap);
	}
}
