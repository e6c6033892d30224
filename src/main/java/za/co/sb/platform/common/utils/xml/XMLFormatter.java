/*
 * Wraps an XMLStreamWriter in a dynamic proxy that indents its output. Each call is forwarded
 * unchanged, but before start, empty and end element calls the handler first writes a newline and
 * two spaces per open element. Depth and the end-element flag live in the handler, so one proxy
 * must receive a document's calls in order.
 */
package za.co.sb.platform.common.utils.xml;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class XMLFormatter
{
    public static class InvocationHandlerFormatter implements InvocationHandler
    {
        private static final String WRITE_EMPTY_ELEMENT_FUNCTION = "writeEmptyElement";
        private static final String WRITE_END_ELEMENT_FUNCTION = "writeEndElement";
        private static final String WRITE_START_ELEMENT_FUNCTION = "writeStartElement";
        private static final String NEW_LINE = "\n";
        private static final String SHIFT = "  ";

        private XMLStreamWriter writer; 
        /**
         * Current nesting depth, raised after a start element's indentation is written and lowered
         * before an end element's.
         */
        private int parents;
        /**
         * True after an end or empty element, so a following end element starts its own line; any
         * other call clears it, keeping an element and its text on one line.
         */
        private boolean endElement;

        public InvocationHandlerFormatter(XMLStreamWriter writer) 
        {
            this.writer = writer;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            String name = method.getName();
            preProcess(name);
            try
            {
                return method.invoke(writer, args);
            }
            catch (InvocationTargetException e)
            {
                // Rethrows the writer's own exception instead of the reflection wrapper, so
                // callers see the declared XMLStreamException.
                throw e.getCause();
            }
        }
          
        // Writes a line break and indentation before element calls, tracking nesting depth.
        private void preProcess(String name) throws XMLStreamException 
        {            
            if (WRITE_END_ELEMENT_FUNCTION.equals(name))
            {
                // Lowered first so a closing tag lines up with its start tag: after a start
                // element and one empty element, depth 1 drops to 0 and the close gets no indent.
                parents--;
                if (endElement)
                {
                    writeNewLineWithShift();
                }
                
                endElement = true;                              
            }
            
            else if (WRITE_EMPTY_ELEMENT_FUNCTION.equals(name))
            {             
                endElement = true;
                writeNewLineWithShift();                
            }
            
            else
            {
                endElement = false;                
                if (WRITE_START_ELEMENT_FUNCTION.equals(name))
                {
                    writeNewLineWithShift();
                    parents++;
                } 
            }
        }           
        
        private void writeShift() throws XMLStreamException 
        {
            for (int index = 0; index < parents; index++)
            {
                writer.writeCharacters(SHIFT);
            }                        
        }
        
        private void writeNewLineWithShift() throws XMLStreamException 
        {
            // Writes straight to the wrapped writer, bypassing the proxy, so these calls never
            // re-enter invoke or reset the flag.
            writer.writeCharacters(NEW_LINE);
            writeShift();      
        }
    }
  
    public static XMLStreamWriter newInstance(XMLStreamWriter writer)
    {
        return (XMLStreamWriter) Proxy.newProxyInstance(XMLStreamWriter.class.getClassLoader(), new Class[] { XMLStreamWriter.class }, new InvocationHandlerFormatter(writer));
    }    
}
