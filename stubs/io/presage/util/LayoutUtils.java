// Stand-in for the Presage ad SDK's LayoutUtils (io.presage.util): layout params from a creative's size, margins
// and gravity.
package io.presage.util;

import android.view.Gravity;
import android.widget.FrameLayout;

import io.presage.model.Creative;
import io.presage.model.Margins;
import io.presage.model.Size;

public final class LayoutUtils {

    public static FrameLayout.LayoutParams toLayoutParams(final Creative creative) {
        Size size = creative.getSize();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                size != null ? size.width : FrameLayout.LayoutParams.MATCH_PARENT,
                size != null ? size.height : FrameLayout.LayoutParams.MATCH_PARENT);

        Margins margins = creative.getMargins();
        if (margins != null) {
            params.setMargins(margins.left, margins.top, margins.right, margins.bottom);
        }

        if (creative.getGravity() != null) {
            params.gravity = Gravity.NO_GRAVITY;
            for (String gravity : creative.getGravity()) {
                params.gravity |= toGravity(gravity);
            }
        }
        return params;
    }

    private static int toGravity(final String gravity) {
        if ("top".equals(gravity)) {
            return Gravity.TOP;
        } else if ("bottom".equals(gravity)) {
            return Gravity.BOTTOM;
        } else if ("left".equals(gravity)) {
            return Gravity.LEFT;
        } else if ("right".equals(gravity)) {
            return Gravity.RIGHT;
        } else if ("center_horizontal".equals(gravity)) {
            return Gravity.CENTER_HORIZONTAL;
        } else if ("center_vertical".equals(gravity)) {
            return Gravity.CENTER_VERTICAL;
        } else if ("center".equals(gravity)) {
            return Gravity.CENTER;
        }
        return Gravity.NO_GRAVITY;
    }
}
