package za.co.sb.platform.common.utils.parsing.jaxb;

/**
 * Callback notified by {@link JAXBChunkParser} when a child object is encountered while parsing.
 * 
 */
public interface JAXBChunkParserListener<P, C> {

    /**
     * Invoked when some child object is received from parser. This method must be non-blocking to avoid latency with XML reading.
     * 
     * @param parent
     *        parent object of the child
     * @param child
     *        child object
     * @throws Exception
     */
    void onChild(P parent, C child) throws Exception;
}
