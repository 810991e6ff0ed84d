/*
 * Draws a bitmap through a matrix kept in a StickerTransform and lets touches edit that matrix.
 * ACTION_DOWN decides the gesture: delete, scale-and-turn from the corner handle, drag, or pass
 * the touch on; later ACTION_MOVE events apply it against the previous touch point kept in lastX
 * and lastY. getPoints maps the bitmap's corners and centre through the matrix. Both the handle
 * drawing and the handle hit tests use it, so the handles follow any rotation and scale.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * One sticker on the photo, as large as its container. A drag moves it; when it is selected, the
 * delete handle (top-left corner) removes it and the scale handle (bottom-right corner) scales and
 * turns it around its centre. Its matrix lives in a StickerTransform, so it can be kept across a
 * configuration change.
 */
public class StickerView
  extends View
{
  /**
   * Told when the user touches a sticker, so the editor can deselect the others.
   */
  public interface StickerViewSelectedListener
  {
    void onStickerSelected(StickerView stickerView);
  }

  public Bitmap bitmap;
  public Bitmap deleteIcon;
  public Bitmap scaleIcon;
  public int resId;
  public StickerTransform transform;
  public StickerViewSelectedListener selectedListener;
  public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  /**
   * A new sticker (no saved transform) is centred once the view knows its size.
   */
  public boolean centreOnLayout;
  public boolean scaling;
  public float lastX;
  public float lastY;

  public StickerView(Context context, Bitmap bitmap, StickerTransform transform, Bitmap deleteIcon,
      Bitmap scaleIcon, int resId)
  {
    super(context);
    this.bitmap = bitmap;
    this.deleteIcon = deleteIcon;
    this.scaleIcon = scaleIcon;
    this.resId = resId;
    // A null transform means a new sticker: a fresh one is made with resId, and the view waits
    // until it knows its size to centre it.
    centreOnLayout = transform == null;
    this.transform = transform != null ? transform : new StickerTransform(resId);
  }

  public void setStickerViewSelectedListener(StickerViewSelectedListener listener)
  {
    selectedListener = listener;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    // Centres only once, the first time a real width is known, so a restored transform is never
    // overwritten; a 300 px view and a 100 px bitmap give a shift of 100.
    if (centreOnLayout && w > 0)
    {
      transform.matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
      centreOnLayout = false;
    }
  }

  /**
   * Top-left corner, bottom-right corner and centre of the sticker, in view coordinates.
   */
  public float[] getPoints()
  {
    // Pairs of x,y in bitmap pixels, namely (0,0), (width,height) and the middle, mapped in place
    // by the matrix.
    float[] points = {0, 0, bitmap.getWidth(), bitmap.getHeight(), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
    transform.matrix.mapPoints(points);
    return points;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    canvas.drawBitmap(bitmap, transform.matrix, paint);
    if (isSelected())
    {
      float[] points = getPoints();
      // Each icon is centred on its corner point.
      canvas.drawBitmap(deleteIcon, points[0] - deleteIcon.getWidth() / 2f, points[1] - deleteIcon.getHeight() / 2f, paint);
      canvas.drawBitmap(scaleIcon, points[2] - scaleIcon.getWidth() / 2f, points[3] - scaleIcon.getHeight() / 2f, paint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    float x = event.getX();
    float y = event.getY();
    float[] points = getPoints();
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
    {
      // Handles react only while the sticker is selected, and the delete check comes first, so a
      // touch on it removes the view at once.
      if (isSelected() && isOnIcon(x, y, points[0], points[1], deleteIcon))
      {
        ((ViewGroup) getParent()).removeView(this);
        return true;
      }
      // Whether the gesture scales is fixed here at ACTION_DOWN and holds for the rest of the
      // gesture.
      scaling = isSelected() && isOnIcon(x, y, points[2], points[3], scaleIcon);
      if (!scaling && !isOnSticker(x, y))
      {
        // Not for this sticker: the touch goes on to the stickers below.
        setSelected(false);
        return false;
      }
      setSelected(true);
      if (selectedListener != null)
      {
        selectedListener.onStickerSelected(this);
      }
    }
    else if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
    {
      if (scaling)
      {
        // Both distances are measured from the centre as it was before this event; moving from 100
        // px to 150 px away scales by 1.5 about the centre. A zero old distance skips the scale
        // rather than divide by it.
        float oldDistance = (float) Math.hypot(lastX - points[4], lastY - points[5]);
        float newDistance = (float) Math.hypot(x - points[4], y - points[5]);
        if (oldDistance > 0)
        {
          transform.matrix.postScale(newDistance / oldDistance, newDistance / oldDistance, points[4], points[5]);
        }
        // The turn is the change in the finger's angle around the centre, converted from radians
        // to degrees for postRotate.
        transform.matrix.postRotate((float) Math.toDegrees(Math.atan2(y - points[5], x - points[4])
            - Math.atan2(lastY - points[5], lastX - points[4])), points[4], points[5]);
      }
      else
      {
        // A drag moves the matrix by the finger's step since the last event.
        transform.matrix.postTranslate(x - lastX, y - lastY);
      }
      invalidate();
    }
    // Stored for every action, ACTION_DOWN included, so the first move is measured from where the
    // touch began.
    lastX = x;
    lastY = y;
    return true;
  }

  public boolean isOnIcon(float x, float y, float iconX, float iconY, Bitmap icon)
  {
    // The hit box is the icon's own size, centred on the corner point.
    return Math.abs(x - iconX) <= icon.getWidth() / 2f && Math.abs(y - iconY) <= icon.getHeight() / 2f;
  }

  public boolean isOnSticker(float x, float y)
  {
    // Maps the touch back into bitmap pixels with the inverse matrix, so the test stays exact for
    // a turned or scaled sticker.
    Matrix inverse = new Matrix();
    transform.matrix.invert(inverse);
    float[] point = {x, y};
    inverse.mapPoints(point);
    return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
  }
}
