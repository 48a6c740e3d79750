/*
 * Holds the restorable contents of a backup (daily limits and events) and converts it to and from
 * JSON with Jackson. After deserializing, getEventsBD turns the events into Event entities bound
 * to a given user and device.
 */
package co.oblatia.kit.webServices.calls.backups.DTOs;

import co.oblatia.kit.db.entities.DailyLimit;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.db.entities.MobileDevice;
import co.oblatia.kit.db.entities.User;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Unknown JSON properties are skipped instead of failing the read, so payloads that carry extra
 * fields still load.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BackupContentDto {
    public List<DailyLimit> dailyLimits;
    public List<EventApple> events;

    public List<EventApple> getEvents() {
        return events;
    }

    public void setEvents(List<EventApple> events) {
        this.events = events;
    }

    public List<DailyLimit> getDailyLimits() {
        return dailyLimits;
    }

    public void setDailyLimits(List<DailyLimit> dailyLimits) {
        this.dailyLimits = dailyLimits;
    }

    /**
     * A new ObjectMapper is built on each call, and both lists are written as JSON arrays, or as
     * null when they are unset.
     */
    public static String toJson(BackupContentDto backupContentDto) throws JsonProcessingException {
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.writeValueAsString(backupContentDto);
    }

    /**
     * Malformed JSON raises a Jackson exception, which the broad throws clause passes to the
     * caller.
     */
    public static BackupContentDto getFromJson(String json) throws Exception {
        ObjectMapper reader = new ObjectMapper();
        ObjectReader objectReader = reader.readerFor(BackupContentDto.class);
        BackupContentDto backupContentDto = objectReader.readValue(json);
        return backupContentDto;
    }

    @Override
    public String toString() {
        return "BackupContentDto{" +
                "\nevents=" + events +
                ",\n dailyLimits=" + dailyLimits +
                '}';
    }

    /**
     * Events must already be set. Each EventApple is converted by its own toEvent with the same
     * user and device, and the returned list keeps the input order.
     */
    public List<Event> getEventsBD(User user, MobileDevice mobileDevice) {
        return getEvents().stream().map(apple -> apple.toEvent(apple, user, mobileDevice)).collect(Collectors.toList());
    }
}
