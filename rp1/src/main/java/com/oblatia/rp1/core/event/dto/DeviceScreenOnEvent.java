/*
 * Screen-on event with no fields; search matches it when the type column equals
 * DeviceScreenOnEvent.
 */
package com.oblatia.rp1.core.event.dto;

import com.oblatia.rp1.core.event.BaseEvent;

public class DeviceScreenOnEvent extends BaseEvent {
}
