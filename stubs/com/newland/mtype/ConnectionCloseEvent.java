/*
 * Stand-in: the Newland SDK's event that a device connection closed.
 */
package com.newland.mtype;

import com.newland.mtype.event.DeviceEvent;

public class ConnectionCloseEvent implements DeviceEvent {
}
