/*
 * Draws a speed gauge: a thick dark track arc, a theme-coloured progress arc sized by the rounded
 * speed, a thin outer scale arc with seven speed labels, and the speed and distance as centred
 * text. setSpeedAndDistance stores the values and invalidates. onMeasure records the size and
 * calls updateRects, which fills the centre point and the two rectangles that onDraw reads. So a
 * draw before the first measure uses a zero centre and empty rectangles. All pixel sizes come from
 * dp once, in initPaints.
 */
package com.galnoria.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.galnoria.app.R;
import com.galnoria.app.util.DensityUtil;
import com.galnoria.app.util.TextFormatter;

public class DashboardView extends View  {
	int width,
		height;
	private int centerX,centerY;
	RectF arcRect ,tickRect;
    Paint arcPaint ,textPaint ,valuePaint;
	/**
	 * Neither colour array is read by the drawing code shown here.
	 */
	int gradientColors[] = new int[]{0xFF000000, 0xFF25C46A, 0xFF000000};
	int blackColors[] = new int[]{0xFF000000, 0xFF000000};
	int arcStrokeWidth;
	int arcRadius;
	int progressStrokeWidth;
	int tickRadius;
	int labelOffset;
	int distanceUnitOffset;
	int speedUnitOffset;
	int distanceTextOffset;
	int topOffset;
	
	float speed = 0;
	float distance =0;
	/**
	 * Whole-number copy of speed that sets the progress sweep, while the raw speed is formatted as
	 * text.
	 */
	int roundedSpeed;
	
	public DashboardView(Context context) {
		this(context, null);
	}
	
	
	public DashboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		initPaints(context);
	}

	public DashboardView(Context context, AttributeSet attrs) {
		this(context, attrs ,0);
	}

	public void setSpeedAndDistance(float speed,float distance) {
		this.roundedSpeed = Math.round(speed);
		this.speed = speed;
		this.distance = distance;
		invalidate();
	}
	
	
	/**
	 * Converts every layout distance from dp to pixels and sets up the three paints. Later code
	 * only changes colour, stroke width and text size on them. Both typefaces load from the app
	 * assets at construction.
	 */
	private void initPaints(Context context) {
		arcStrokeWidth = DensityUtil.dipToPx(getContext(), 12);
		arcRadius =  DensityUtil.dipToPx(getContext(),121);
		progressStrokeWidth = DensityUtil.dipToPx(getContext(),2);
		tickRadius = DensityUtil.dipToPx(getContext(),131);
		topOffset = DensityUtil.dipToPx(getContext(), 70);
		labelOffset = DensityUtil.dipToPx(getContext(), 16);
		speedUnitOffset = DensityUtil.dipToPx(getContext(), 73);
		distanceUnitOffset = DensityUtil.dipToPx(getContext(), (float) 57.4);
		distanceTextOffset = DensityUtil.dipToPx(getContext(), 103);
		Typeface mediumTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/PFDinTextCondPro_Medium.ttf"); 
		Typeface boldTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/DIN_Medium.ttf"); 
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(mediumTypeface);
		textPaint.setColor(0xFF6D7075);
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		valuePaint = new Paint();
		valuePaint.setAntiAlias(true);
		valuePaint.setTypeface(boldTypeface);
		valuePaint.setColor(Color.WHITE);
		valuePaint.setTextAlign(Paint.Align.CENTER);

		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setDither(true);
		arcPaint.setStrokeJoin(Paint.Join.ROUND);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setPathEffect(new CornerPathEffect(10));
		
		arcRect = new RectF();
		tickRect = new RectF();
	}
	

	/**
	 * The centre sits at the horizontal middle, with the top of the arc circle topOffset below the
	 * view top. arcRect is inset by half the stroke, so the 12dp stroke's outer edge lies on
	 * arcRadius: about 115dp to the stroke centre plus 6dp. The half-stroke uses integer division.
	 */
	private void updateRects() {
		centerX = width/2;
		centerY = topOffset + arcRadius;
		
		arcRect.left = centerX - arcRadius + arcStrokeWidth/2;
		arcRect.top = centerY - arcRadius + arcStrokeWidth/2;
		arcRect.right = centerX + arcRadius - arcStrokeWidth/2;
		arcRect.bottom = centerY + arcRadius- arcStrokeWidth/2;
		  
		tickRect.left = centerX - tickRadius ;
		tickRect.top = centerY - tickRadius ;
		tickRect.right = centerX + tickRadius ;
		tickRect.bottom = centerY + tickRadius ;
	}
	/**
	 * Draw order sets the layering: track first, progress over it, then the thin scale arc. Text
	 * goes last. Stroke width and colour are set again on each pass because the three arcs share
	 * arcPaint.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		arcPaint.setStrokeWidth(arcStrokeWidth); 
		arcPaint.setColor(0xFF000000);
		// Canvas angles run clockwise from three o'clock. A start of -210 is the same as 150, the
		// lower left, and a 240 sweep ends at 30, the lower right, leaving a 120-degree gap at the
		// bottom.
		canvas.drawArc(arcRect, -210 , 180 + 60 , false, arcPaint);
		
		float progressAngle = 180 + 60;
		// 180 fills the whole 240 degrees. For example, 90 gives 240 × 0.5 = 120 degrees, which
		// ends straight up.
		float progressDegree = progressAngle * (roundedSpeed / 180f);
		
		arcPaint.setColor(getResources().getColor(R.color.theme_color));
		canvas.drawArc(arcRect, -210, progressDegree, false, arcPaint);
		
		arcPaint.setColor(getResources().getColor(R.color.theme_color));
		arcPaint.setStrokeWidth(progressStrokeWidth); 
		arcPaint.setShader(null);
		canvas.drawArc(tickRect, -210, 180 +60, false, arcPaint);
		
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_1));
		// Runs i = 0, 4, ..., 24, giving seven labels with values i*15/2 = 0, 30, ..., 180. The
		// angle π(21−i)/18 goes from 210° to −30° in 40° steps. Because y is subtracted, this
		// matches the canvas arc from 150° to 30°. So each label sits where the progress arc ends
		// for that speed. The label radius is tickRadius plus labelOffset.
		for (int i = 0; i < 25; i+=4) {
			float distance = labelOffset + tickRect.width() / 2;
			float tickX = (float) (centerX + distance * Math.cos(Math.PI * (21 - i) / 18));
			float tickY = (float) (centerY - distance * Math.sin(Math.PI * (21 - i) / 18));
			// Shifting by −(descent+ascent)/2 centres the text vertically on the computed point
			// rather than on its baseline.
			canvas.drawText( i * 15 / 2 + "",tickX, tickY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
		
		canvas.drawText( "里程 KM" , centerX, centerY + distanceUnitOffset, textPaint);
		
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_3));
		canvas.drawText( "KM/H" , centerX, centerY - speedUnitOffset, textPaint);
		
		
		valuePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_6));
		canvas.drawText( TextFormatter.formatSpeed(speed) , centerX, centerY + DensityUtil.dipToPx(getContext(), 22), valuePaint);
		valuePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_5));
		// Distance is divided by 1000 before formatting, which suits a value in metres shown under
		// the KM label.
		canvas.drawText( TextFormatter.formatDistance(distance/1000) , centerX,centerY + distanceTextOffset, valuePaint);
		
	}


	/**
	 * Takes the spec sizes whatever the mode, so the parent's offered size becomes the view size,
	 * then recomputes geometry for the new width.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		updateRects();
		setMeasuredDimension(width, height);
	}
}
