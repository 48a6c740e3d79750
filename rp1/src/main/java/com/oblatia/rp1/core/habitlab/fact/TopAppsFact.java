/*
 * Gson model for app statistics. It holds two summaries of identical shape, serialized as
 * top-accessed and top-used, and each summary has four app slots plus "others" and "total" rows.
 * It also holds two graphs, each made of six lists of 24 zeros. The constructor creates all of
 * these parts up front, so callers fill them in place through the getters, the add* methods and
 * list set calls rather than replacing whole objects.
 */
package com.oblatia.rp1.core.habitlab.fact;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TopAppsFact {

    /**
     * Model for JSON serialization
     */
    @SerializedName("top-accessed")
    public TopAccessed topAccessed;

    @SerializedName("top-used")
    public TopUsed topUsed;

    /**
     * Both graphs always start with six separate series, each 24 entries long.
     */
    @SerializedName("top-accessed-graph")
    public List<List<Integer>> topAccessedGraph;

    @SerializedName("top-used-graph")
    public List<List<Integer>> topUsedGraph;

    public TopAppsFact() {
        topAccessed = new TopAccessed();
        topUsed = new TopUsed();
        topAccessedGraph = new ArrayList<List<Integer>>();
        topAccessedGraph.add(createList());
        topAccessedGraph.add(createList());
        topAccessedGraph.add(createList());
        topAccessedGraph.add(createList());
        topAccessedGraph.add(createList());
        topAccessedGraph.add(createList());
        topUsedGraph = new ArrayList<List<Integer>>();
        topUsedGraph.add(createList());
        topUsedGraph.add(createList());
        topUsedGraph.add(createList());
        topUsedGraph.add(createList());
        topUsedGraph.add(createList());
        topUsedGraph.add(createList());
    }

    public TopAccessed getTopAccessed() {
        return this.topAccessed;
    }

    public TopUsed getTopUsed() {
        return this.topUsed;
    }

    /**
     * idx must be 0 to 5; any other value makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public List<Integer> getTopAccessedGraph(int idx) {
        return this.topAccessedGraph.get(idx);
    }

    public List<Integer> getTopUsedGraph(int idx) {
        return this.topUsedGraph.get(idx);
    }

    private class App {
        public String title;
        public String icon;
        public int accessed;
        public int usage;

        public App(String title, String icon, int accessed, int usage){
            this.title = title;
            this.icon = icon;
            this.accessed = accessed;
            this.usage = usage;
                }
    }

    /**
     * TopAccessed is a non-static inner class, so each instance is tied to its TopAppsFact, and
     * the outer constructor creates it. Its slots stay null until one of the add methods sets
     * them.
     */
    public class TopAccessed {
            public App app1;
            public App app2;
            public App app3;
            public App app4;
            public App others;
            public App total;

        public TopAccessed(){
                }

        /**
         * idx 0 to 3 fills app1 to app4, for example idx 2 sets app3. Any other idx is ignored
         * without error, and calling with the same idx again replaces the earlier app.
         */
        public void addApp(int idx, String title, String icon, int accessed, int usage) {
                switch(idx){
                    case 0: this.app1 = new App(title, icon, accessed, usage);
                        break;
                    case 1: this.app2 = new App(title, icon, accessed, usage);
                        break;
                    case 2: this.app3 = new App(title, icon, accessed, usage);
                        break;
                    case 3: this.app4 = new App(title, icon, accessed, usage);
                        break;
                }
                }

        public void addOthers(int accessed, int usage) {
            // The others and total rows always use a fixed title and a null icon.
            this.others = new App("others", null, accessed, usage);
                }

        public void addTotal(int accessed, int usage) {
            this.total = new App("total", null, accessed, usage);
                }

    }

    public class TopUsed {
            public App app1;
            public App app2;
            public App app3;
            public App app4;
            public App others;
            public App total;

        public TopUsed(){
                }

        /**
         * Same slot mapping as TopAccessed.addApp, so an idx outside 0 to 3 leaves every slot
         * unchanged.
         */
        public void addApp(int idx, String title, String icon, int accessed, int usage) {
                switch(idx){
                    case 0: this.app1 = new App(title, icon, accessed, usage);
                        break;
                    case 1: this.app2 = new App(title, icon, accessed, usage);
                        break;
                    case 2: this.app3 = new App(title, icon, accessed, usage);
                        break;
                    case 3: this.app4 = new App(title, icon, accessed, usage);
                        break;
                }
        }

        public void addOthers(int accessed, int usage) {
            this.others = new App("others", null, accessed, usage);
                }

        public void addTotal(int accessed, int usage) {
            this.total = new App("total", null, accessed, usage);
        }

    }

    /**
     * Builds a new list each time, so the twelve series never share storage, and setting an
     * hour-style entry in one series does not change the others.
     */
    public List<Integer> createList() {
        List<Integer> list = new ArrayList<Integer>();
        for(int i=0; i<24; i++){
            list.add(0);
        }
        return list;
    }

}
