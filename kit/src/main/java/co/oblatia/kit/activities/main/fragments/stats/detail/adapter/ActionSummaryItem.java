/*
 * Plain data holder for one expandable group: a title string and the list of SummaryItem rows
 * shown under it, with getters, setters and a toString that prints both fields.
 */
package co.oblatia.kit.activities.main.fragments.stats.detail.adapter;

import java.util.List;

public class ActionSummaryItem {
    private String titulo;
    private List<SummaryItem> summaryList;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public List<SummaryItem> getSummaryList() {
        return summaryList;
    }

    public void setSummaryList(List<SummaryItem> summaryList) {
        this.summaryList = summaryList;
    }

    @Override
    public String toString() {
        return "ActionSummaryItem{" +
                "titulo='" + titulo + '\'' +
                ", summaryList=" + summaryList +
                '}';
    }
}
