// Stand-in for the Presage ad SDK's obfuscated video container a.a.a.a.a.a_2: a plain FrameLayout.
package a.a.a.a.a;

import android.content.Context;
import android.widget.FrameLayout;

public class a_2 extends FrameLayout {

    public a_2(Context context) {
        super(context);
    }

    public void a(float ratio) {
    }
}
