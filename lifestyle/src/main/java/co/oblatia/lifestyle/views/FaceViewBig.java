/*
 * Avatar that always inflates the large layout, because its init replaces the size-based one
 * called from every FaceView constructor; it sets ctx itself since the base init no longer runs.
 */
package co.oblatia.lifestyle.views;

import android.content.Context;
import android.util.AttributeSet;

import co.oblatia.lifestyle.R;

public class FaceViewBig extends FaceView {

    public FaceViewBig(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FaceViewBig(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceViewBig(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        ctx = getContext();
        addView(inflate(getContext(), R.layout.view_face_large, null));
    }
}
