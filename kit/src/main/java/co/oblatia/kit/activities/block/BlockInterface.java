/*
 * Callback the view model uses to make the block screen leave.
 */
package co.oblatia.kit.activities.block;

import co.oblatia.kit.db.entities.EventStat;

import java.util.List;

public interface BlockInterface {
    void navigateEnd(boolean offtimeFinished, List<EventStat> eventStats);
}
