/*
 * Stand-in: a connected Newland terminal (see com.newland.me.DeviceManager): its info and its
 * standard modules; the IC card reader module is offered once the connection bundle is set.
 */
package com.newland.mtype;

import com.newland.mtype.module.common.iccard.ICCardModule;
import com.newland.mtypex.nseries.NSConnV100ConnParams;

public class Device {
    private final DeviceInfo info;
    private NSConnV100ConnParams bundle;

    public Device(String serialNumber) {
        info = new DeviceInfo(serialNumber);
    }

    public DeviceInfo getDeviceInfo() {
        return info;
    }

    public void setBundle(NSConnV100ConnParams bundle) {
        this.bundle = bundle;
    }

    public Object getStandardModule(ModuleType type) {
        return bundle != null && type == ModuleType.COMMON_ICCARDREADER ? new ICCardModule() : null;
    }
}
