/*
 * A RelativeLayout built from XML through its attribute-set constructor, holding an integer level
 * that starts at zero.
 */
package com.lorvono.master.antivirus.ranking;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AchievementBar extends RelativeLayout {


    private int level = 0;


    public AchievementBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }
}
