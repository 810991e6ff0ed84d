/*
 * SeekBar subclass that maps its 0..200 progress to a signed value by subtracting 100. It acts as
 * its own change listener and forwards those values.
 */
package app.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A slider for one effect value, from -100 to 100 with 0 (the middle) as neutral. The value
 * listener hears every change; the refresh listener hears the value when the slider is let go.
 */
public class EffectControl extends SeekBar implements SeekBar.OnSeekBarChangeListener
{
	public interface OnValueChangeListener
	{
		void onValueChanged(int value);
	}

	public interface OnRefreshListener
	{
		void onRefresh(int value);
	}

	public OnValueChangeListener valueChangeListener;
	public OnRefreshListener refreshListener;

	public EffectControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setMax(200);
		setProgress(100);
		// Because the bar registers itself, a later outside call to setOnSeekBarChangeListener
		// replaces it and stops both callbacks.
		setOnSeekBarChangeListener(this);
	}

	public int getValue()
	{
		// Progress 150 gives 50; progress 0 gives -100.
		return getProgress() - 100;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Also fires for changes made in code, since fromUser is not checked.
		if (valueChangeListener != null) {
			valueChangeListener.onValueChanged(getValue());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		if (refreshListener != null) {
			refreshListener.onRefresh(getValue());
		}
	}
}
