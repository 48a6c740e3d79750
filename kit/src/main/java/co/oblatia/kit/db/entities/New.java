/*
 * Models a news item made of ordered pages, converts it to and from JSON with Jackson, and builds
 * a fixed four-page battery tutorial locally. getFromJson reads a single JSON object,
 * getListFromJson reads an array node, and toJson writes an item back. The page list travels under
 * the JSON key "items", and unknown keys are ignored, so extra fields do not make parsing fail.
 */
package co.oblatia.kit.db.entities;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class New {
    /**
     * Jackson reads and writes this list under "items" rather than under the field name, in both
     * directions.
     */
    @JsonProperty("items")
    private List<NewPage> paginas;
    /**
     * Kept as plain text from JSON; getBatteryTutorial fills it as dd/MM/yyyy.
     */
    private String date;
    private Integer id;

    /**
     * Parses one JSON object with a new ObjectMapper; malformed text or mismatched value types
     * reach the caller as IOException.
     */
    public static New getFromJson(String json) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        New newsItem = mapper.readValue(json, New.class);
        return newsItem;
    }

    /**
     * Binds an already parsed JSON array node to a list. The anonymous TypeReference keeps New as
     * the element type, which type erasure would otherwise lose, leaving plain maps.
     */
    public static List<New> getListFromJson(JsonNode json) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        List<New> news = mapper.readerFor(new TypeReference<List<New>>() {
        }).readValue(json);
        return news;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<NewPage> getPaginas() {
        return paginas;
    }

    public void setPaginas(List<NewPage> paginas) {
        this.paginas = paginas;
    }

    @Override
    public String toString() {
        return "New{" +
                "id=" + id +
                ", date='" + date + '\'' +
                ", paginas=" + paginas +
                '}';
    }

    /**
     * Builds the item in memory with id -1 and today's date. Its four pages take ids and order
     * values 1 to 4, titles and messages from string resources through OfftimeApp.get(), and
     * picture keys BATTERY_1 to BATTERY_4.
     */
    public static New getBatteryTutorial() {
        New news = new New();
        news.setDate(DateTime.now().toString("dd/MM/yyyy"));
        news.setId(-1);

        List<NewPage> pages = new ArrayList<>();

        NewPage newsPage = new NewPage();
        newsPage.setId(1);
        newsPage.setTitle(OfftimeApp.get().getString(R.string.battery_tutorial_title1));
        newsPage.setDescription(OfftimeApp.get().getString(R.string.battery_tutorial_msg1));
        newsPage.setPicture("BATTERY_1");
        newsPage.setOrder(1);
        pages.add(newsPage);

        NewPage newsPage2 = new NewPage();
        newsPage2.setId(2);
        newsPage2.setTitle(OfftimeApp.get().getString(R.string.battery_tutorial_title2));
        newsPage2.setDescription(OfftimeApp.get().getString(R.string.battery_tutorial_msg2));
        newsPage2.setPicture("BATTERY_2");
        newsPage2.setOrder(2);
        pages.add(newsPage2);

        NewPage newsPage3 = new NewPage();
        newsPage3.setId(3);
        newsPage3.setTitle(OfftimeApp.get().getString(R.string.battery_tutorial_title3));
        newsPage3.setDescription(OfftimeApp.get().getString(R.string.battery_tutorial_msg3));
        newsPage3.setPicture("BATTERY_3");
        newsPage3.setOrder(3);
        pages.add(newsPage3);

        NewPage newsPage4 = new NewPage();
        newsPage4.setId(4);
        newsPage4.setTitle(OfftimeApp.get().getString(R.string.battery_tutorial_title4));
        newsPage4.setDescription(OfftimeApp.get().getString(R.string.battery_tutorial_msg4));
        newsPage4.setPicture("BATTERY_4");
        newsPage4.setOrder(4);
        pages.add(newsPage4);

        news.setPaginas(pages);

        return news;

    }

    /**
     * The page list is written under "items". On a serialization error the stack trace is printed
     * and null is returned, so callers must handle null.
     */
    public String toJson(){
        ObjectMapper mapper = new ObjectMapper();
        try {
            String json = mapper.writeValueAsString(this);
            return json;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
