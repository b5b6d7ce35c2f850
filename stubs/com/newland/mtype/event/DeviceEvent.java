/*
 * Stand-in: a Newland SDK device event.
 */
package com.newland.mtype.event;

public interface DeviceEvent {
}
