/*
 * Produces random floats in [0, 1) shaped by a table of breakpoint and weight pairs: newGenerator
 * checks the table, getNext samples it piecewise-linearly.
 */
package com.oblatia.rp1.test;

import java.util.Random;

public class WeightedRandomGenerator {
	
	private float[][] distribution;
	private Random random;
	
	private WeightedRandomGenerator(float[][] distribution) {
		this.distribution = distribution;
		this.random = new Random();
	}

	public static WeightedRandomGenerator newGenerator(float[][] distribution) {
		
		if(distribution.length == 0) {
			return null;
		}
		
		float v = 0.0f;
		for(float[] data : distribution) {
			// Each pair must be {breakpoint, weight}, with breakpoints strictly rising above 0 and
			// below 1; any bad table yields null.
			if(data.length != 2 || data[0] <= v) {
				return null;
			}
			v = data[0];
		}
		
		if(v >= 1.0f) {
			return null;
		}
		
		return new WeightedRandomGenerator(distribution);
	}
	
	public float getNext() {
		
		float r = random.nextFloat();
		float distributed = 0.0f;
		float lastV = 0.0f;
		
		for(float[] data : distribution) {
			float v = data[0];
			float w = data[1];
			
			if(r < distributed + w) {
				return ((r - distributed) / w) * (v - lastV) + lastV;
			} else {
				distributed += w;
				lastV = v;
			}
		}
		
		// Leftover probability maps onto the span from the last breakpoint up to 1. For example,
		// with {{0.5, 0.8}} and r = 0.9: (0.1 / 0.2) * 0.5 + 0.5 = 0.75.
		return ((r - distributed) / (1.0f - distributed)) * (1.0f - lastV) + lastV;
	}
	
}
