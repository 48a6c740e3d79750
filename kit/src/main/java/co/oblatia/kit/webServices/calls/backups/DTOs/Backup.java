/*
 * Jackson fills it through the setters, and unknown keys are skipped. The date stays the server's
 * string and is never parsed here. version is boxed, so a backup without one gives null, and
 * toString then prints version=null.
 */
package co.oblatia.kit.webServices.calls.backups.DTOs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One stored backup as the server lists it: its date ("yyyy-MM-dd HH:mm:ss"), the URL of its file
 * and the backup format version. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Backup
{
    private String date;
    private String file;
    private Integer version;

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getFile()
    {
        return file;
    }

    public void setFile(String file)
    {
        this.file = file;
    }

    public Integer getVersion()
    {
        return version;
    }

    public void setVersion(Integer version)
    {
        this.version = version;
    }

    @Override
    public String toString()
    {
        return "Backup" +
                "{date=" + date +
                ", file=" + file +
                ", version=" + version +
                '}';
    }
}
