/*
 * Records how one run of an event went: the name, owner and origin copied from an Event, a start
 * stamp, planned and achieved seconds, and a result code from 0 to 2. The Event constructor stamps
 * the start with the current time. Achieved seconds build up through increaseDuracionReal, and
 * calculateState turns the ratio of achieved to planned time into estado. The other methods
 * convert to and from JSON with Jackson and format the durations for display.
 */
package co.oblatia.kit.db.entities;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.webServices.config.MyDateTimeDeserializer;
import co.oblatia.kit.webServices.config.MyDateTimeSerializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.joda.JodaModule;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Clase de entidad para la estadistica de eventos
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventStat {

    private Integer eventStatId;
    private Integer userId_FK_eventStats;
    private String nombreEvento;
    /**
     * Start as a Joda DateTime, converted by the custom serializer and deserializer named here;
     * when the Event constructor sets it, fechaIni holds the same moment as dd/MM/yyyy HH:mm text.
     */
    @JsonDeserialize(using = MyDateTimeDeserializer.class)
    @JsonSerialize(using = MyDateTimeSerializer.class)
    private DateTime fechaIniDT;
    private String fechaIni;
    private String fechaFin;
    /**
     * Planned and achieved lengths in seconds; calculateState compares them, and the formatting
     * methods split them into hours, minutes and seconds.
     */
    private int duracionTotal;
    private int duracionReal;
    private String tagExito;
    private String tagInterrupcion;
    private String origenEvento;//"PUNCTUAL", "DAILY" or "MANUAL"
    private int estado;//0 for failed, 1 for partial, and 2 for succeeded
    private boolean rated;
    private boolean sent;
    private List<BlockedAction> blockedActions;

    public static EventStat getFromJson(String json) throws Exception{
        ObjectMapper objectMapper = new ObjectMapper();

        // Registers Jackson's Joda module so Joda time values can be converted.
        objectMapper.registerModule(new JodaModule());

        return objectMapper.readValue(json, EventStat.class);
    }

    public Integer getEventStatId() {
        return eventStatId;
    }

    public void setEventStatId(Integer eventStatId) {
        this.eventStatId = eventStatId;
    }

    public Integer getUserId_FK_eventStats() {
        return userId_FK_eventStats;
    }

    public void setUserId_FK_eventStats(Integer participant_FK_eventStats) {
        this.userId_FK_eventStats = participant_FK_eventStats;
    }

    public String getFechaIni() {
        return fechaIni;
    }

    public void setFechaIni(String fechaIni) {
        this.fechaIni = fechaIni;
    }

    public String getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }

    public int getDuracionTotal() {
        return duracionTotal;
    }

    public void setDuracionTotal(int duracionTotal) {
        this.duracionTotal = duracionTotal;
    }

    public int getDuracionReal() {
        return duracionReal;
    }

    public void setDuracionReal(int duracionReal) {
        this.duracionReal = duracionReal;
    }

    public String getTagExito() {
        return tagExito;
    }

    public void setTagExito(String tagExito) {
        this.tagExito = tagExito;
    }

    public String getTagInterrupcion() {
        return tagInterrupcion;
    }

    public void setTagInterrupcion(String tagInterrupcion) {
        this.tagInterrupcion = tagInterrupcion;
    }

    public String getOrigenEvento() {
        return origenEvento;
    }

    public void setOrigenEvento(String origenEvento) {
        this.origenEvento = origenEvento;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public boolean isRated() {return rated;}

    public void setRated(boolean rated) {this.rated = rated;}

    public boolean isSent() {return sent;}

    public void setSent(boolean sent) {this.sent = sent;}

    public DateTime getFechaIniDT() {
        return fechaIniDT;
    }

    public void setFechaIniDT(DateTime fechaIniDT) {
        this.fechaIniDT = fechaIniDT;
    }

    public String getNombreEvento() {
        return nombreEvento;
    }

    public void setNombreEvento(String nombreEvento) {
        this.nombreEvento = nombreEvento;
    }

    public List<BlockedAction> getBlockedActions() {
        return blockedActions;
    }

    public void setBlockedActions(List<BlockedAction> blockedActions) {
        this.blockedActions = blockedActions;
    }

    public EventStat() {
    }


////////////////////////////////////////////
////////////CUSTOM EXTRA METHODS////////////
////////////////////////////////////////////

    public EventStat(Event e) {
        //rellenamos los datos que ya conocemos del evento
        this.tagExito = null;
        this.tagInterrupcion = null;
        this.nombreEvento = e.getName();
        this.userId_FK_eventStats = e.getUserOwner();
        // Origin rule: no weekDays gives PUNCTUAL, a repeating event with a null eventId gives
        // MANUAL, and any other repeating event gives DAILY.
        if (e.getWeekDays() == null || e.getWeekDays().isEmpty()){//one occurrence of event
            this.origenEvento = "PUNCTUAL";
        }else if (e.getEventId() == null){//repeated event without id
            this.origenEvento = "MANUAL";
        }else{
            this.origenEvento = "DAILY";
        }

        // The start is the moment of construction, not the event's scheduled start. duracionTotal
        // and duracionReal stay 0 until set, so calculateState gives 0 right away.
        this.fechaIniDT = DateTime.now();
        this.fechaIni = this.fechaIniDT.toString("dd/MM/yyyy HH:mm");
        this.rated = false;
        this.sent = false;
    }

    /**
     * Adds to the achieved seconds; repeated calls add up.
     */
    public void increaseDuracionReal(int segundos){
        this.duracionReal += segundos;
    }

    @Override
    public String toString() {
        return "EventStat{" +
                "eventStatId=" + eventStatId +
                ", userId_FK_eventStats=" + userId_FK_eventStats +
                ", fechaIniDT=" + fechaIniDT +
                ", fechaIni=" + fechaIni +
                ", fechaFin=" + fechaFin +
                ", duracionTotal=" + duracionTotal +
                ", duracionReal=" + duracionReal +
                ", tagExito='" + tagExito + '\'' +
                ", tagInterrupcion='" + tagInterrupcion + '\'' +
                ", origenEvento='" + origenEvento + '\'' +
                ", estado=" + estado +
                ", rated=" + rated +
                ", sent=" + sent +
                ", \nblockedActions=" + blockedActions +
                '}';
    }

    /**
     * Jackson also writes the public no-argument duration-formatting getters as properties, and
     * getDuracionFormatoUsuario reads string resources through OfftimeApp while doing so.
     */
    public String toJson() throws JsonProcessingException {

        ObjectMapper mapper = new ObjectMapper();

        //Convert object to JSON string
        String json = mapper.writeValueAsString(this);

        return json;
    }

    /**
     * Uses the whole-number percentage of real over total, with the fraction dropped: 2700 of 3600
     * gives 75, so 1; 1799 of 3600 gives 49, so 0; 3600 or more gives 2. A total of 0 gives 0
     * without dividing.
     */
    public void calculateState(){//estado (0 for failed, 1 for partial, and 2 for succeeded)
        if (this.getDuracionTotal() == 0){
            this.setEstado(0);
        }else{
            int eventPercentSuccess = this.getDuracionReal()*100/this.getDuracionTotal();
            if (eventPercentSuccess >= 50 && eventPercentSuccess <= 99){//éxito parcial
                this.setEstado(1);
            }else if (eventPercentSuccess >= 100){//superó el 100% de tiempo del evento
                this.setEstado(2);
            }else{//es un fallo
                this.setEstado(0);
            }
        }
    }

    /**
     * Reads a JSON array text into a list; the TypeReference keeps the element type, so each entry
     * becomes an EventStat.
     */
    public static List<EventStat> getListFromJson(String json) throws Exception{
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectReader reader = objectMapper.readerFor(new TypeReference<List<EventStat>>(){});
        return reader.readValue(json);
    }

    /**
     * Whole hours and leftover minutes of duracionReal with localized unit abbreviations, with
     * seconds dropped: 5430 gives 1, the hours label, a space, 30 and the minutes label.
     */
    public String getDuracionFormatoUsuario(){
        String durationReal = "";
        int horasReal = duracionReal/3600;
        int minsReal = (duracionReal % 3600)/60;

        durationReal += horasReal + OfftimeApp.get().getString(R.string.hours_acronym_label) + " "+minsReal + OfftimeApp.get().getString(R.string.minutes_acronym_label);
        return durationReal;
    }

    public String getDuracionFormatoInterval(){
        int horasReal = duracionReal/3600;
        int minsReal = (duracionReal % 3600)/60;
        // Seconds left after whole minutes, since (x % 3600) % 60 equals x % 60. Parts are not
        // zero-padded: 3605 gives 1:0:5.
        int secondsReal = (duracionReal % 3600)%60;

        return horasReal+":"+minsReal+":"+secondsReal;
    }

    /**
     * Same hours:minutes:seconds split as above, applied to the planned duracionTotal.
     */
    public String getDuracionTotalFormatoInterval(){
        int horasTotal = duracionTotal/3600;
        int minsTotal = (duracionTotal % 3600)/60;
        int secondsTotal = (duracionTotal % 3600)%60;

        return horasTotal+":"+minsTotal+":"+secondsTotal;
    }
}
