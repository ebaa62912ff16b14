// Replacement for PageIndicatorView (not served): draws count dots in a row, the selected one
// larger and in the accent colour.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int count;
  private int selection;

  /**
   * No XML attribute is read, unlike the library view, which takes count, radius and colours from
   * its attributes.
   */
  public PageIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setCount(int count) {
    this.count = count;
    invalidate();
  }

  public int getCount() {
    return count;
  }

  public void setSelection(int selection) {
    this.selection = selection;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float radius = getHeight() / 4f;
    float step = radius * 4;
    float start = (getWidth() - step * (count - 1)) / 2f;
    for (int i = 0; i < count; i++) {
      paint.setColor(i == selection ? 0xFFFF8A00 : 0xFFBDBDBD);
      canvas.drawCircle(start + step * i, getHeight() / 2f, i == selection ? radius * 1.4f : radius, paint);
    }
  }
}
