/*
 * Blocked-call event with no fields of its own, so no caller id is kept.
 */
package com.oblatia.rp1.core.event.dto;

import com.oblatia.rp1.core.event.BaseEvent;

public class BlockedCallPrivateEvent extends BaseEvent {
}
