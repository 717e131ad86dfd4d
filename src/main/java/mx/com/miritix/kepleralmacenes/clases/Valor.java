/*
 * Holds one log record: a table alias, the table name, the error text, a date kept as a String,
 * and a boxed register number. Values are set through the constructor and can be replaced through
 * the accessors, and the class has no other logic.
 */
package mx.com.miritix.kepleralmacenes.clases;

public class Valor {
    //Datos de un registro de log
    private String log_alias_tabla;
    private String log_tabla;
    private String log_error;
    /**
     * Stored as plain text, so no date format is checked or enforced here.
     */
    private String log_fecha;
    /**
     * Boxed Integer, so it may be null when the constructor receives null.
     */
    private Integer log_reg;

    public Valor(String log_alias_tabla, String log_tabla, String log_error, String log_fecha, Integer log_reg) {
        this.log_alias_tabla = log_alias_tabla;
        this.log_tabla = log_tabla;
        this.log_error = log_error;
        this.log_fecha = log_fecha;
        this.log_reg = log_reg;
    }

    public String getLog_alias_tabla() {
        return log_alias_tabla;
    }

    public void setLog_alias_tabla(String log_alias_tabla) {
        this.log_alias_tabla = log_alias_tabla;
    }

    public String getLog_tabla() {
        return log_tabla;
    }

    public void setLog_tabla(String log_tabla) {
        this.log_tabla = log_tabla;
    }

    public String getLog_error() {
        return log_error;
    }

    public void setLog_error(String log_error) {
        this.log_error = log_error;
    }

    public String getLog_fecha() {
        return log_fecha;
    }

    public void setLog_fecha(String log_fecha) {
        this.log_fecha = log_fecha;
    }

    public Integer getLog_reg() {
        return log_reg;
    }

    public void setLog_reg(Integer log_reg) {
        this.log_reg = log_reg;
    }
}
