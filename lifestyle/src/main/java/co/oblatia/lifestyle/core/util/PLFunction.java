package co.oblatia.lifestyle.core.util;

/**
 * to be used for a piece linear function
 */
public class PLFunction {
	private final long[] ys;

	/**
	 * @param ys
	 *            values of the function at evenly spaced points of [0,1]
	 */
	public PLFunction(long[] ys) {
		this.ys = ys;
	}

	/**
	 * get y(x) for the piecelinear function thru arrayofys
	 * 
	 * @param x
	 *            min 0, max 1
	 */
	public float y(float x) {
		// An empty ys throws here. A single-element ys gives a constant function.
		final float fy;
		final int lm1 = ys.length - 1;
		if (x <= 0)
			fy = ys[0];
		else if (x >= 1)
			fy = ys[lm1];
		else if (lm1 == 0)
			fy = ys[0];
		else {
			final float segmentW = 1.f / (lm1);
			// x is strictly inside (0,1) here, so lowIndex stays in 0..lm1-1 and highIndex never
			// passes lm1.
			final int lowIndex = (int) Math.floor(lm1  * x);
			final int highIndex = lowIndex + 1;
			// distA and distB are the weights of the two end points and add up to 1. For example,
			// with ys of length 3 and x=0.75, segmentW=0.5, lowIndex=1, distA=0.5 and distB=0.5.
			float distA = 1 - (x - lowIndex / (float)lm1) / segmentW;
			float distB = 1 - ((highIndex / (float)lm1) - x) / segmentW;
			fy = ys[lowIndex] * distA + ys[highIndex] *distB;
		}
		return fy;
	}
}
