package com.lorvono.master.antivirus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class FlowLayout$LayoutParams extends ViewGroup.LayoutParams {
   public int horizontalMargin = 1;
   public boolean breakLine = false;
   int positionX;
   int positionY;

   public FlowLayout$LayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);
   }

   public FlowLayout$LayoutParams(int width, int height) {
      super(width, height);
   }
}
