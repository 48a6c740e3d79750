/*
 * Avatar that always inflates the medium layout by replacing the size-based init that each
 * FaceView constructor calls, setting ctx itself as the base init would.
 */
package co.oblatia.lifestyle.views;

import android.content.Context;
import android.util.AttributeSet;

import co.oblatia.lifestyle.R;

public class FaceViewMedium extends FaceView {

    public FaceViewMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FaceViewMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceViewMedium(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        ctx = getContext();
        addView(inflate(getContext(), R.layout.view_face, null));
    }
}
