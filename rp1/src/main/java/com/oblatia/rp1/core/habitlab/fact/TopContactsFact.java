/*
 * Holds the ranked rows and two integer grids that Gson writes out as JSON under hyphenated keys.
 * The constructor gives each ranking holder an empty instance and each grid six rows of seven
 * zeros, so callers can fetch a row by index and set its entries before serializing. The graph
 * getters return the stored rows themselves, so changes made through them show up in the output.
 * Rankings are filled through the holders' addContact, addOthers and addTotal, and any slot never
 * set stays null.
 */
package com.oblatia.rp1.core.habitlab.fact;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the top contacts. Gson writes the private fields under their SerializedName keys.
 */
public class TopContactsFact {

    /**
     * Model for JSON serialization
     */
    @SerializedName("top-contacted")
    private TopContacted topContacted;

    /**
     * Set to six rows in the constructor and never resized afterwards, so its length stays 6.
     */
    @SerializedName("top-contacted-graph")
    private List<List<Integer>> topContactedGraph;

    @SerializedName("top-timespent")
    private TopTimeSpent topTimespent;

    @SerializedName("top-timespent-graph")
    private List<List<Integer>> topTimespentGraph;

    /**
     * Both graphs hold six lists of 7 zeros each.
     */
    public TopContactsFact() {
        topContacted = new TopContacted();
        // Each row comes from its own createList call, so the rows are separate lists and writing
        // to one leaves the others at zero.
        topContactedGraph = new ArrayList<List<Integer>>();
        topContactedGraph.add(createList());
        topContactedGraph.add(createList());
        topContactedGraph.add(createList());
        topContactedGraph.add(createList());
        topContactedGraph.add(createList());
        topContactedGraph.add(createList());
        topTimespent = new TopTimeSpent();
        topTimespentGraph = new ArrayList<List<Integer>>();
        topTimespentGraph.add(createList());
        topTimespentGraph.add(createList());
        topTimespentGraph.add(createList());
        topTimespentGraph.add(createList());
        topTimespentGraph.add(createList());
        topTimespentGraph.add(createList());
    }

    public TopContacted getTopContacted(){
        return this.topContacted;
        }

    public TopTimeSpent getTopTimespent(){
        return this.topTimespent;
    }

    /**
     * idx must be 0 to 5, or get throws IndexOutOfBoundsException.
     */
    public List<Integer> getTopContactedGraph(int idx) {
        // The row is returned without copying, so a caller's set on it changes this fact.
        return this.topContactedGraph.get(idx);
        }

    public List<Integer> getTopTimespentGraph(int idx) {
        // Same bounds as getTopContactedGraph: idx 0 to 5, with the stored row returned rather
        // than a copy.
        return this.topTimespentGraph.get(idx);
            }

    /**
     * The third value is stored as sms even when a caller passes a contacted count.
     */
    private class Contact {
        /**
         * Gson writes these four fields under their own names, because none of them carries a
         * SerializedName.
         */
        private String title;
        private String icon;
        private int sms;
        private int time;

        public Contact(String title, String icon, int sms, int time){
            this.title = title;
            this.icon = icon;
            this.sms = sms;
            this.time = time;
        }
        }

    public class TopContacted {
        Contact contact1;
        Contact contact2;
        Contact contact3;
        Contact contact4;
        /**
         * others and total are set only by addOthers and addTotal, never by addContact.
         */
        Contact others;
        Contact total;

        public void addContact(int idx, String title, String icon, int contacted, int time) {
            // Only idx 0 to 3 are stored. Any other value is ignored.
            switch(idx){
                // For example, addContact(1, ...) fills contact2, and a second call with the same
                // idx replaces the earlier row.
                case 0: this.contact1 = new Contact(title, icon, contacted, time);
                    break;
                case 1: this.contact2 = new Contact(title, icon, contacted, time);
                    break;
                case 2: this.contact3 = new Contact(title, icon, contacted, time);
                    break;
                case 3: this.contact4 = new Contact(title, icon, contacted, time);
                    break;
            }
                }

        public void addOthers(int sms, int time) {
            // The icon is null here, and Gson leaves null fields out by default, so this row has
            // no icon key in the JSON.
            this.others = new Contact("others", null, sms, time);
                        }

        public void addTotal(int sms, int time) {
            this.total = new Contact("total", null, sms, time);
                }

            }

    public class TopTimeSpent {
        Contact contact1;
        Contact contact2;
        Contact contact3;
        Contact contact4;
        Contact others;
        Contact total;

        public void addContact(int idx, String title, String icon, int sms, int time) {
            // Same mapping as TopContacted: only idx 0 to 3 fill a slot.
            switch(idx){
                case 0: this.contact1 = new Contact(title, icon, sms, time);
                    break;
                case 1: this.contact2 = new Contact(title, icon, sms, time);
                    break;
                case 2: this.contact3 = new Contact(title, icon, sms, time);
                    break;
                case 3: this.contact4 = new Contact(title, icon, sms, time);
                    break;
            }
                }

        public void addOthers(int sms, int time) {
            this.others = new Contact("others", null, sms, time);
                }

        public void addTotal(int sms, int time) {
            // Each call replaces the previous total row instead of adding to it.
            this.total = new Contact("total", null, sms, time);
                }
                }

    /**
     * Returns a new list with 7 zero entries on every call.
     */
    public List<Integer> createList() {
        List<Integer> list = new ArrayList<Integer>();
        // The count of 7 fixes the row width, and every graph row starts with this width.
        for(int i=0; i<7; i++){
            list.add(0);
            }
        return list;
    }

}
