/*
 * Draws a circle centred in the view with one line of text centred on it; each setter stores its
 * value and invalidates, so the next onDraw paints with it.
 */
package cn.selvolia.typ.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle with a line of text in its middle.
 */
public class OptionCircle extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int radius = 45;
	private int colorText = Color.BLACK;
	private int colorCircle = Color.GRAY;
	private String text = "";

	public OptionCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRadius(int radius) {
		this.radius = radius;
		invalidate();
	}

	public void setColorText(int colorText) {
		this.colorText = colorText;
		invalidate();
	}

	public void setColorCircle(int colorCircle) {
		this.colorCircle = colorCircle;
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setColor(colorCircle);
		// radius is in dp and ignores the view's measured size: 45 on a density-2 screen draws a
		// 90 px radius.
		canvas.drawCircle(cx, cy, radius * density, paint);
		paint.setColor(colorText);
		paint.setTextSize(16 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		// ascent is negative, so subtracting half of (descent + ascent) moves the baseline down to
		// centre the glyphs: ascent -15 and descent 4 put it at cy + 5.5.
		canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
