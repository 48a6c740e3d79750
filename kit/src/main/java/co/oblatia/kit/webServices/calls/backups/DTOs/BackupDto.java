/*
 * Pairs one backup record with the mobile device it belongs to, as listed by the server.
 * getListFromJson maps an already parsed JSON array onto these objects. equals compares entries by
 * backup date and file and by device id.
 */
package co.oblatia.kit.webServices.calls.backups.DTOs;

import co.oblatia.kit.db.entities.MobileDevice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BackupDto
{
    private static final String TAG = "BackupDto" ;
    private Backup backup;
    private MobileDevice device;

    public Backup getBackup()
    {
        return backup;
    }

    public void setBackup(Backup backup)
    {
        this.backup = backup;
    }

    public MobileDevice getDevice()
    {
        return device;
    }

    public void setDevice(MobileDevice device)
    {
        this.device = device;
    }

    @Override
    public String toString()
    {
        return "BackupDto" +
                "{backup=" + backup +
                ", device=" + device +
                '}';
    }

    /**
     * The input is a JsonNode, so the response has already been parsed. The TypeReference keeps
     * the element type, so each array element becomes a BackupDto rather than a generic map.
     */
    public static List<BackupDto> getListFromJson(JsonNode jsonNode) throws Exception {
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectReader objectReader = objectMapper.readerFor(new TypeReference<List<BackupDto>>() {});
        return objectReader.readValue(jsonNode);
    }

    /**
     * Only backup date, backup file and device id decide equality, and any other backup or device
     * fields are ignored.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o == null)
            return false;

        if (o instanceof BackupDto)
        {
            BackupDto bkp = (BackupDto) o;

            // Two null backups count as equal, but when only one side has a backup the objects
            // differ.
            if (backup != null && bkp.getBackup() != null)
            {
                if (!backup.getDate().equals(bkp.getBackup().getDate()))
                {
                    return false;
                }

                if (!backup.getFile().equals(bkp.getBackup().getFile()))
                {
                    return false;
                }
            }
            else if (backup != null || bkp.getBackup() != null)
            {
                return false;
            }

            // Devices follow the same null rule and otherwise match by id alone.
            if (device != null && bkp.getDevice() != null)
            {
                if (device.getId() != bkp.device.getId())
                {
                    return false;
                }
            }
            else if (device != null || bkp.getDevice() != null)
            {
                return false;
            }
        }
        else
        {
            return false;
        }

        return true;
    }
}
