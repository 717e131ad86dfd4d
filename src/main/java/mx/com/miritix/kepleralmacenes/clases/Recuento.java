/*
 * Holds one count header together with its list of Recuento_Det lines, as mutable state with
 * getters and setters and no logic of its own. The two constructors fill different subsets of the
 * fields. The short one sets only the id, date, type, sync state and the branch and depot codes.
 * The long one also sets the name, notes, both timestamps and the detail list. The descriptions,
 * rec_count, rec_documento and rec_folio are set by neither constructor and stay null until their
 * setters run.
 */
package mx.com.miritix.kepleralmacenes.clases;

import java.util.ArrayList;

public class Recuento {

    private String rec_name; //Nombre del recuento
    private String rec_fecha; //Fecha del recuento
    private String rec_observaciones; //Observaciones del recuento
    private String rec_estado_sinc; //Estado de sincronización
    private String rec_suc_cod; //Código de sucursal
    private String rec_dep_cod; //Código de depósito
    private String rec_fec_mod; //Fecha de modificación para el recuento
    private String rec_fec_sinc; //Fecha de sincronización para el recuento
    private String rec_suc_des; //Descripcion de la sucursal
    private String rec_dep_des; //Descripcion del deposito
    /**
     * Boxed Integer, so it stays null until setRec_count is called, because no constructor assigns
     * it.
     */
    private Integer rec_count;
    /**
     * Starts as an empty list so that an object built with the short constructor never returns
     * null from getDetalle. The long constructor replaces it with whatever list the caller passes,
     * including null.
     */
    private ArrayList<Recuento_Det> detalle = new ArrayList<>();
    /**
     * Primitive int, so it can never be null, and both constructors assign it.
     */
    private int rec_id; //Identificador del recuento
    /**
     * rec_documento, rec_tipo's neighbour rec_folio and this field are all reachable only through
     * their accessors after construction; rec_tipo alone is also set by both constructors.
     */
    private String rec_documento;
    private String rec_tipo;
    private String rec_folio;


    /**
     * Leaves rec_name, rec_observaciones, rec_fec_mod, rec_fec_sinc, both descriptions, rec_count,
     * rec_documento and rec_folio null. The detail list keeps its initial empty value.
     */
    public Recuento(int rec_id, String rec_fecha, String rec_tipo,  String rec_estado_sinc, String rec_suc_cod, String rec_dep_cod ){
        this.rec_id = rec_id;
        this.rec_fecha = rec_fecha;
        this.rec_tipo = rec_tipo;
        this.rec_estado_sinc = rec_estado_sinc;
        this.rec_suc_cod = rec_suc_cod;
        this.rec_dep_cod = rec_dep_cod;
    }

    /**
     * The parameter order differs from the short constructor: here rec_name is fourth and
     * rec_estado_sinc is eighth, while the short form takes rec_estado_sinc fourth. Positional
     * String arguments will therefore land in the wrong field if the two signatures are mixed up.
     */
    public Recuento(int rec_id, String rec_fecha,String rec_tipo, String rec_name, String rec_suc_cod, String rec_dep_cod, String rec_observaciones, String rec_estado_sinc, String rec_fec_mod, String rec_fec_sinc, ArrayList<Recuento_Det> detalle){
        this.rec_id = rec_id;
        this.rec_fecha = rec_fecha;
        this.rec_tipo = rec_tipo;
        this.rec_suc_cod = rec_suc_cod;
        this.rec_dep_cod = rec_dep_cod;
        this.rec_name = rec_name;
        this.rec_observaciones = rec_observaciones;
        this.rec_estado_sinc = rec_estado_sinc;
        this.rec_fec_mod = rec_fec_mod;
        this.rec_fec_sinc = rec_fec_sinc;
        // Stores the caller's list reference, so later additions or removals on that list show up
        // in this count.
        this.detalle = detalle;
    }

    public int getRec_id() {
        return rec_id;
    }

    public void setRec_id(int rec_id) {
        this.rec_id = rec_id;
    }

    public String getRec_fecha() {
        return rec_fecha;
    }

    public void setRec_fecha(String rec_fecha) {
        this.rec_fecha = rec_fecha;
    }

    public String getRec_name() {
        return rec_name;
    }

    public void setRec_name(String rec_name) {
        this.rec_name = rec_name;
    }

    public String getRec_observaciones() {
        return rec_observaciones;
    }

    public void setRec_observaciones(String rec_observaciones) {
        this.rec_observaciones = rec_observaciones;
    }

    public String getRec_estado_sinc() {
        return rec_estado_sinc;
    }

    public void setRec_estado_sinc(String rec_estado_sinc) {
        this.rec_estado_sinc = rec_estado_sinc;
    }

    public String getRec_fec_mod() {
        return rec_fec_mod;
    }

    public void setRec_fec_mod(String rec_fec_mod) {
        this.rec_fec_mod = rec_fec_mod;
    }

    public String getRec_fec_sinc() {
        return rec_fec_sinc;
    }

    public void setRec_fec_sinc(String rec_fec_sinc) {
        this.rec_fec_sinc = rec_fec_sinc;
    }

    /**
     * Returns the stored list itself, so adding lines through the result changes this count's
     * details directly.
     */
    public ArrayList<Recuento_Det> getDetalle() {
        return detalle;
    }

    public void setDetalle(ArrayList<Recuento_Det> detalle) {
        this.detalle = detalle;
    }

    public String getRec_suc_cod() {
        return rec_suc_cod;
    }

    public void setRec_suc_cod(String rec_suc_cod) {
        this.rec_suc_cod = rec_suc_cod;
    }

    public String getRec_dep_cod() {
        return rec_dep_cod;
    }

    public void setRec_dep_cod(String rec_dep_cod) {
        this.rec_dep_cod = rec_dep_cod;
    }

    public String getRec_suc_des() {
        return rec_suc_des;
    }

    public void setRec_suc_des(String rec_suc_des) {
        this.rec_suc_des = rec_suc_des;
    }

    public String getRec_dep_des() {
        return rec_dep_des;
    }

    public void setRec_dep_des(String rec_dep_des) {
        this.rec_dep_des = rec_dep_des;
    }

    /**
     * May return null when setRec_count has never been called.
     */
    public Integer getRec_count() {
        return rec_count;
    }

    public void setRec_count(Integer rec_count) {
        this.rec_count = rec_count;
    }

    public String getRec_documento() {
        return rec_documento;
    }

    public void setRec_documento(String rec_documento) {
        this.rec_documento = rec_documento;
    }

    public String getRec_folio() {
        return rec_folio;
    }

    public void setRec_folio(String rec_folio) {
        this.rec_folio = rec_folio;
    }

    public String getRec_tipo() {
        return rec_tipo;
    }

    public void setRec_tipo(String rec_tipo) {
        this.rec_tipo = rec_tipo;
    }
}
