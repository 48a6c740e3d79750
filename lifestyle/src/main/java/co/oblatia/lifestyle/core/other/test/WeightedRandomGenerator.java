package co.oblatia.lifestyle.core.other.test;

import java.util.Random;

public class WeightedRandomGenerator {
    private float [][] distribution;
    private Random random;

    private WeightedRandomGenerator(float [][] distribution) {
        this.distribution = distribution;
        random = new Random();
    }

    //generator  according to given weighted distribution for random values in the range [0-1]
    //using inverse cumulative density method
    //distribution parameter must be an array of kind [[x1,w1],...[xi,wi],[xn,wn]], with all xis ordered from lesser to higher and all wis must be below 1;
    public static WeightedRandomGenerator newGenerator(float [][] distribution) {
        if (distribution.length == 0) {
            return null;
        }

        float last=0;
        for (float [] dist: distribution) {
            if (dist.length != 2) {
                return null;
            }

            if (dist[0] <= last) { //so ordered
                return null;
            }

            last = dist[0];
        }

        if (last >= 1) {
            return null;
        }

        return new WeightedRandomGenerator(distribution);

    }

    public float getNext() {
        float next = random.nextFloat();
        float last = 0;
        float acc = 0;
        for(float[] dist: distribution) {
            float x = dist[0];
            float w = dist[1];

            if (next < acc + w) {
                return last + (next - acc) / w * (x - last);
            } else {
                acc += w;
                last = x;
            }
        }

        return last + (next - acc) / (1-acc) * (1 - last);
    }

}
