package sunrise.wangpos;

/**
 * Told when a POS terminal's IC card reader is open and ready.
 */
public interface IRegisterICCardLister {
    /**
     * Takes no arguments; the call itself is the whole message.
     */
    void ready();
}
