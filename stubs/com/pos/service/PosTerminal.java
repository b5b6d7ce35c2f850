package com.pos.service;

import android.os.IInterface;

import com.pos.sdk.accessory.IPosAccessoryService;
import com.pos.sdk.card.IPosCardService;

/**
 * Stand-in for the POS terminal's system side: starts the card and accessory services and
 * publishes them under the names the SDK looks up ("com.pos.service.card",
 * "com.pos.service.accessory"), and holds the card reader slots a card can be put into.
 * <p>
 * On a device the system server publishes these binders. Here the host is Robolectric: the
 * services are added to its service manager.
 */
public final class PosTerminal {

    public static final String CARD_SERVICE = "com.pos.service.card";
    public static final String ACCESSORY_SERVICE = "com.pos.service.accessory";

    private static PosCardService cardService;
    private static PosAccessoryService accessoryService;

    private PosTerminal() {
    }

    /** Starts the services (once) and publishes them. */
    public static synchronized void boot() {
        if (cardService == null) {
            cardService = new PosCardService();
            accessoryService = new PosAccessoryService();
        }
        publish(CARD_SERVICE, IPosCardService.class, cardService);
        publish(ACCESSORY_SERVICE, IPosAccessoryService.class, accessoryService);
    }

    private static void publish(String name, Class<? extends IInterface> type, IInterface service) {
        try {
            Class<?> sm = Class.forName("org.robolectric.shadows.ShadowServiceManager");
            sm.getMethod("addBinderService", String.class, Class.class, IInterface.class)
                    .invoke(null, name, type, service);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no service manager to publish " + name + " in", e);
        }
    }

    public static synchronized PosCardService cardService() {
        boot();
        return cardService;
    }
}
