package com.lorvono.master.antivirus.views;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.main.result.AppRowBinder;
import com.lorvono.master.antivirus.main.result.CleanResult;
import com.lorvono.master.antivirus.utils.AppUtils;
import com.lorvono.master.antivirus.utils.DensityUtils;

import java.util.ArrayList;

/**
 * Draws the card into an offscreen bitmap, then paints that bitmap onto the view through
 * scaleMatrix so the whole card is scaled to fit.
 */
public final class CardPreviewView extends View {


    private int layoutType;

    private int bitmapWidth;

    private int bitmapHeight;

    private Paint whitePaint;

    private Paint bitmapPaint;

    private Paint strokePaint;

    private Paint fillPaint;

    private Paint titlePaint;

    private Paint textPaint;

    private Canvas bitmapCanvas;

    private Bitmap bitmap;

    private Drawable logoDrawable;

    private Drawable badgeDrawable;

    private Drawable iconDrawable;

    private String titleText;

    private String subtitleText;

    private String detailText;

    private int cardHeight;

    private CleanResult appList;

    private Context context;

	private String countText;

	private Matrix scaleMatrix;
	
	private float matrixScale;

	private float maxSize;

	private float baseSize;

	private float scaleFactor;

    public CardPreviewView (Context context, int height, int type, float width, CleanResult appsToClean){

        super(context);

        this.cardHeight = 300;

        this.countText = "0";

        this.scaleFactor = 1.0f;

        this.bitmapCanvas = new Canvas();

        this.layoutType = 0;

        this.titleText = "1.3";

        this.subtitleText = "1.3";

        this.detailText = "1.3";

        this.bitmapWidth = 0;

        this.bitmapHeight = 0;
        
        this.maxSize = width;
        this.baseSize = height;
        // maxSize is the smaller of width and height, so the scaled card fits both.
        if (maxSize > baseSize){
        	maxSize = baseSize;
        }
        

        this.bitmapWidth = 200;

        this.bitmapHeight = (int) baseSize;


        this.context = context;

        this.appList = appsToClean;

        this.bitmap = Bitmap.createBitmap(bitmapWidth,bitmapHeight,Config.ARGB_8888);

        this.layoutType = type;
        
        final int screenPadding = 10;

		scaleMatrix = new Matrix();

		float paddingPx = DensityUtils.dpToPx(getContext(), screenPadding);

		// A zero size would give a zero scale and an invisible card, so 300 px is used instead.
		if (this.maxSize == 0){
			this.maxSize = 300;
		}
		
		// Fit the bitmap width plus 10 dp of padding into maxSize. For example, maxSize 600 at
		// density 2 gives 600 / (200 + 20) ≈ 2.73.
		matrixScale = maxSize / (bitmapWidth + paddingPx);
		
		scaleMatrix.setScale(matrixScale, matrixScale);

        this.bitmapCanvas = new Canvas();
        this.bitmapCanvas.setBitmap(bitmap);

        this.bitmapPaint = new Paint();
        this.bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);

        this.strokePaint = new Paint();
        this.strokePaint.setFilterBitmap(true);
        strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(this.context.getResources().getColor(R.color.hundert_blue));
        this.strokePaint.setStyle(Style.STROKE);

        this.fillPaint = new Paint();
        this.fillPaint.setFilterBitmap(true);
        fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(this.context.getResources().getColor(R.color.hundert_blue));
        this.fillPaint.setStyle(Style.FILL_AND_STROKE);

        this.titlePaint = new Paint();
        this.titlePaint.setColor(this.context.getResources().getColor(R.color.hundert_blue));
        this.titlePaint.setTypeface(Typeface.create("sans-serif-light",Typeface.BOLD));
        this.titlePaint.setTextSize(32);
        this.titlePaint.setAntiAlias(true);

        this.textPaint = new Paint();
        this.textPaint.setColor(this.context.getResources().getColor(R.color.hundert_blue));
        this.textPaint.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
        this.textPaint.setTextSize(24);
        this.textPaint.setStyle(Style.FILL_AND_STROKE);
        this.textPaint.setAntiAlias(true);

        this.whitePaint = new Paint();
        this.whitePaint.setAntiAlias(true);
        this.whitePaint.setColor(Color.WHITE);
        this.whitePaint.setStyle(Style.FILL_AND_STROKE);

        this.logoDrawable = this.context.getResources().getDrawable(R.drawable.logo_droidoptimizer_big);
        this.badgeDrawable = this.context.getResources().getDrawable(AppUtils.getLauncherIcon(AppUtils.getPackageCategory(context)));
        this.iconDrawable = this.context.getResources().getDrawable(AppUtils.getLauncherIcon(AppUtils.getPackageCategory(context)));

        this.invalidate();
    }

    /**
     * Draw order: background, header band, white strip, outline, logo, the layout's content, then
     * the scaled copy onto the view. The bitmap canvas is rebuilt because drawMultilineText may
     * have replaced the bitmap.
     */
    @Override
    protected final void onDraw(Canvas canvas) {

        if (this.bitmap != null){
            this.bitmapCanvas = new Canvas(this.bitmap);

            this.bitmapCanvas.drawColor(Color.WHITE);

            this.bitmapCanvas.drawRoundRect(new RectF(10,10,this.bitmapWidth - 10, this.cardHeight - 10), 14, 14, this.whitePaint);

            // Header band from y 10 to 94.
            this.bitmapCanvas.drawRoundRect(new RectF(10,10,this.bitmapWidth-10, 10 + 84), 14, 14, this.fillPaint);

            // A white strip from y 76 to 100 covers the band's lower rounded corners, leaving a
            // square bottom edge at y 76.
            this.bitmapCanvas.drawRect(new RectF(10,10 + 66,this.bitmapWidth - 10, 10 + 24 + 66), this.whitePaint);

            // Layout 6 draws its own outline in the switch, ending 10 px higher.
            if (this.layoutType != 6){
                this.bitmapCanvas.drawRoundRect(new RectF(10,10,this.bitmapWidth - 10, this.cardHeight), 14, 14, this.strokePaint);
            }

            // The logo occupies 256 x 48 px at (24, 22).
            this.logoDrawable.setBounds(24, 22, 24 + 256, 22 + 48);
            this.logoDrawable.setFilterBitmap(true);
            this.logoDrawable.setDither(true);
            this.logoDrawable.draw(this.bitmapCanvas);

            // Layout 6 shows the badge anchored to cardHeight plus app icons. Layouts 0 and 5 show
            // title, subtitle and badge. All others add the detail text and an icon on the left.
            switch (this.layoutType){
                case 6: {

                    this.bitmapCanvas.drawRoundRect(new RectF(10,10,this.bitmapWidth - 10, cardHeight -10), 14, 14, this.strokePaint);

                    // A 120 x 120 badge inset 20 px from the right and bottom edges.
                    this.badgeDrawable.setBounds(this.bitmapWidth - 10 - 130, this.cardHeight - 140, this.bitmapWidth - 10 - 10, this.cardHeight - 20);
                    this.badgeDrawable.draw(this.bitmapCanvas);

                    // Drawing text can widen the bitmap and request another draw.
                    this.drawMultilineText(this.titleText, 24 , 128 - 12, this.titlePaint, this.bitmapCanvas);

                    this.drawMultilineText(this.subtitleText, 24, 168 - 12, this.textPaint, this.bitmapCanvas);

                    this.drawAppIcons(this.appList, this.bitmapCanvas);
                    break;
                }
                case 0:
                case 5: {
                    this.badgeDrawable.setBounds(this.bitmapWidth - 10 - 130, 180 - 12, this.bitmapWidth - 10 - 10, 300 - 12);
                    this.badgeDrawable.draw(this.bitmapCanvas);

                    this.drawMultilineText(this.titleText, 24, 128 - 12, this.titlePaint, this.bitmapCanvas);

                    this.drawMultilineText(this.subtitleText, 24, 168 - 12, this.textPaint, this.bitmapCanvas);
                    break;
                }
                default: {
                    this.badgeDrawable.setBounds(this.bitmapWidth - 10 - 130, 180 - 20, this.bitmapWidth - 10 - 10, 300 - 20);
                    this.badgeDrawable.draw(this.bitmapCanvas);

                    this.drawMultilineText(this.titleText, 24, 128 - 12, this.titlePaint, this.bitmapCanvas);

                    this.drawMultilineText(this.subtitleText, 24, 168 - 12, this.textPaint, this.bitmapCanvas);

                    this.drawMultilineText(this.detailText, 48, 220 - 12, this.titlePaint, this.bitmapCanvas);

                    this.iconDrawable.setBounds(0, 180 - 18, 120, 302 - 20);
                    this.iconDrawable.draw(this.bitmapCanvas);
                    break;
                }
            }

            canvas.drawBitmap(this.bitmap, this.scaleMatrix,this.bitmapPaint);
        }

        super.onDraw(canvas);
    }
    /**
     * Lays out closedApps in a grid starting at (30, 170) with a 40 px pitch. Each 30 x 30 icon is
     * overlaid with the exit icon. removeDuplicates is applied to the list itself before layout.
     * Always returns true.
     */
    private boolean drawAppIcons(CleanResult appList, Canvas canvas) {

        ArrayList < ApplicationInfo > apps = appList.closedApps;
        
        AppRowBinder.removeDuplicates(apps);
        

        boolean filled = false;

        int numIcons = 1;

        int offset = 30;
        int rowOffset = 170;
        int currentRowIndex = 0;

        for (int i = 0; i < apps.size(); i++){

            // The first icon that no longer fits fixes the number of icons per row
            if ( !filled && i*40 + 30 + offset > this.bitmapWidth - 160 ){
                // Per-row count example: with bitmapWidth 400, the limit is 240 and i*40 + 60
                // first exceeds it at i = 5, so rows hold 5 icons. Math.max keeps the count at
                // least 1, so the modulo below never divides by zero.
                numIcons = Math.max(i, 1);
                filled = true;
            }

            // Start a new row 40 px lower every numIcons icons.
            if (i != 0 && filled && i%numIcons == 0){
                rowOffset += 40;
                currentRowIndex = 0;
            }


            Drawable appIcon = apps.get(i).loadIcon(this.context.getPackageManager());
            appIcon.setBounds(currentRowIndex*40 + offset + 0, 0 + rowOffset + 10, currentRowIndex*40 + offset  + 40  - 10, 0 + rowOffset  + 40 );
            appIcon.draw(canvas);

            // A fresh exit drawable is loaded for each app. It gets the same bounds so it sits
            // exactly over the app icon.
            Drawable exitIcon = this.context.getResources().getDrawable(R.drawable.ic_exit);
            exitIcon.setAlpha(200);

            exitIcon.setBounds(currentRowIndex*40 + offset  + 0, 0  + rowOffset + 10, currentRowIndex*40 + offset + 40  - 10, 0 + rowOffset + 40 );
            exitIcon.draw(canvas);
            currentRowIndex++;
        }

        return true;
    }

    // Draws each line and widens the bitmap (and shrinks the scale) when a line does not fit;
    // returns false when a redraw was requested
    private boolean drawMultilineText(String str, float startX, float startY, Paint textPaint, Canvas canvas){

        int offsetY = 0, lineHeight = 0;
        boolean redraw = false;

        // Line height is 1.25 times the text size: 40 px for the 32 px title, 30 px for the 24 px
        // text.
        lineHeight = (int) (textPaint.getTextSize() + textPaint.getTextSize() / 4);

        // An empty string still yields one empty line.
        String[] lines = str.split("\n");

        for (int i = 0; i < lines.length; i++){
            canvas.drawText(lines[i], startX + 0, startY + 0 + offsetY, textPaint);
            offsetY += lineHeight;

            int newTextWidth = (int) textPaint.measureText(lines[i]);
            // Keeps 170 px (90 px for layout 6) right of the text. For example, a 300 px line
            // needs a bitmap 470 px wide.
            int extraSpace = 170;

            if ( this.layoutType == 6){
                extraSpace = 90;
            }

            if (this.bitmapWidth < newTextWidth + extraSpace){

                this.bitmapWidth = newTextWidth + extraSpace;

                // The new bitmap is cardHeight + 20 tall, which is 320 with the default height.
                // Remaining lines still go to the canvas passed in; the requested redraw paints
                // everything onto the new bitmap.
                this.bitmap = Bitmap.createBitmap(this.bitmapWidth,this.cardHeight +10 + 10,Config.ARGB_8888);

                this.bitmapCanvas = new Canvas(this.bitmap);

                float newScale = maxSize / (bitmapWidth + DensityUtils.dpToPx(getContext(), 10));

				// The scale only ever shrinks, and a redraw is requested only when it does.
				if (matrixScale > newScale){
					matrixScale = newScale;
					scaleMatrix.setScale(matrixScale, matrixScale);
					redraw = true;
				}
				
            }
        }

        if (! redraw) {
            return true;
        }

        this.invalidate();

        return false;
    }

    /**
     * The bitmap is replaced whenever text widens it, so callers should fetch it again after a
     * draw.
     */
    public final Bitmap getBitmap(){
        return this.bitmap;
    }
}
