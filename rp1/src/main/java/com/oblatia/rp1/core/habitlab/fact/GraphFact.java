/*
 * Holds three integer lists for communication, app and device data. Note that the constructor
 * takes them in com, app, dev order.
 */
package com.oblatia.rp1.core.habitlab.fact;

import java.util.List;

public class GraphFact {

    private List<Integer> app;

    private List<Integer> com;

    private List<Integer> dev;

    public GraphFact(List<Integer> com, List<Integer> app, List<Integer> dev) {
        this.com = com;
        this.app = app;
        this.dev = dev;
    }
}
