/*
 * Maps a JSON tree from the events web service onto a DTO that holds one Event. Each getFromJson
 * call uses a new Jackson ObjectMapper, and Jackson fills the DTO through the no-arg constructor
 * and setEvent.
 */
package co.oblatia.kit.webServices.calls.events.DTOs;

import co.oblatia.kit.db.entities.Event;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The answer to creating an event on the server: the event as stored there, with its server id,
 * share link and participants. Unknown JSON fields are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventDto {

    /**
     * Filled from the JSON member named event. It stays null when the tree has no such member.
     */
    private Event event;

    public EventDto() {
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    /**
     * Mapping errors go to the caller and are not caught here.
     */
    public static EventDto getFromJson(JsonNode jsonNode) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        return mapper.treeToValue(jsonNode, EventDto.class);
    }

    @Override
    public String toString() {
        return "EventDto{" +
                "event=" + event +
                '}';
    }
}
