/*
 * Checked exception that carries a message and can optionally wrap the underlying cause.
 */
package mx.com.miritix.kepleralmacenes.utils;

public class EventoExcepcion extends Exception{
    public EventoExcepcion (String message, Throwable cause){
        super( message,cause);

    }
    public EventoExcepcion (String message){
        super( message);
    }
}
