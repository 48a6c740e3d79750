/*
 * Pairs two StatInfo blocks read from JSON, one under user and one under median, and getFromJson
 * maps a parsed JsonNode into them with a new Jackson ObjectMapper. Because StatInfo converts its
 * interval fields in its setters, both resulting objects already hold display labels.
 */
package co.oblatia.kit.webServices.calls.stats.DTOs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StatsInfoDto {

    StatInfo user;
    StatInfo median;

    public StatInfo getUser() {
        return user;
    }

    public void setUser(StatInfo user) {
        this.user = user;
    }

    public StatInfo getMedian() {
        return median;
    }

    public void setMedian(StatInfo median) {
        this.median = median;
    }

    @Override
    public String toString() {
        return "StatsInfoDto{" +
                "\nuser=" + user +
                ",\n median=" + median +
                '}';
    }

    public static StatsInfoDto getFromJson(JsonNode jsonNode) throws Exception {

        ObjectMapper mapper = new ObjectMapper();
        return mapper.treeToValue(jsonNode, StatsInfoDto.class);
    }

}
