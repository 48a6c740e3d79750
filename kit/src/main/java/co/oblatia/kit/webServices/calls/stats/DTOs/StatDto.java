/*
 * Serialises one event's statistics for upload. The constructor copies a start time and two
 * interval strings from an EventStat, and Jackson writes them under the JSON keys date_start,
 * duration and completed.
 */
package co.oblatia.kit.webServices.calls.stats.DTOs;

import co.oblatia.kit.db.entities.EventStat;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StatDto {
    @JsonProperty("date_start")
    public String date_start;
    @JsonProperty("duration")
    public String duration;
    @JsonProperty("completed")
    public String completed;

    public String getDate_start() {
        return date_start;
    }

    public void setDate_start(String date_start) {
        this.date_start = date_start;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCompleted() {
        return completed;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    /**
     * Requires a non-null event with a non-null getFechaIniDT result, since both are dereferenced.
     * The two interval strings are copied unchanged.
     */
    public StatDto(EventStat event) {
        // The pattern yyyy-MM-dd HH:mm uses a 24-hour clock and drops seconds.
        this.date_start = event.getFechaIniDT().toString("yyyy-MM-dd HH:mm");
        this.duration = event.getDuracionTotalFormatoInterval();
        this.completed = event.getDuracionFormatoInterval();
    }

    @Override
    public String toString() {
        return "StatDto{" +
                "date_start='" + date_start + '\'' +
                ", duration='" + duration + '\'' +
                ", completed='" + completed + '\'' +
                '}';
    }
}
