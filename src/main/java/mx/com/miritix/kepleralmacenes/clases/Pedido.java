/*
 * Holds one order as a serializable bundle of String fields plus two lists: the detail lines in
 * detalle_envio and the Cliente records in detalle_cliente. Values enter through the all-arguments
 * constructor and the setters and leave through the matching getters. No method parses, validates
 * or computes anything, so every value stays exactly the string the caller supplied. Both lists
 * are shared by reference with whoever passes or reads them, so the order and its caller see the
 * same list contents.
 */
package mx.com.miritix.kepleralmacenes.clases;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field makes previously serialized orders fail to deserialize with an
 * InvalidClassException.
 */
public class Pedido implements Serializable {

    /**
     * None of these fields has a default, so a value that is not assigned stays null;
     * ped_fec_transferencia is the one field the constructor never sets, so it is null until
     * setPed_fec_transferencia is called.
     */
    private String ped_fec_transferencia, ped_id, ped_cod, ped_cli_cod, ped_cov_cod, ped_percepcion,
                   ped_descuento, ped_sub_tot, ped_tot, ped_tot_lineas, ped_presupuesto, ped_obs, ped_ven_cod,
                   ped_car_pto_nro, ped_car_nro, ped_cfi_let, ped_cfi_pto_nro, ped_cfi_nro, ped_fec, ped_fec_entrega,
                   ped_fec_cierre, ped_gps_latitud, ped_gps_longitud, ped_gps_ciudad, ped_est_pro;


    /**
     * These empty lists are only initial values: the constructor overwrites both with its
     * arguments, so after construction they hold exactly what the caller passed, including null.
     */
    private ArrayList<Pedido_Detalle> detalle_envio = new ArrayList<Pedido_Detalle>();
    private ArrayList<Cliente> detalle_cliente = new ArrayList<>();

    /**
     * Parameters follow the field declaration order minus ped_fec_transferencia, and all but the
     * last two are String, so swapping two arguments compiles and silently stores each value in
     * the other's field.
     */
    public Pedido(String ped_id, String ped_cod, String ped_cli_cod, String ped_cov_cod, String ped_percepcion,
                  String ped_descuento, String ped_sub_tot, String ped_tot, String ped_tot_lineas,
                  String ped_presupuesto, String ped_obs, String ped_ven_cod, String ped_car_pto_nro,
                  String ped_car_nro, String ped_cfi_let, String ped_cfi_pto_nro, String ped_cfi_nro, String ped_fec,
                  String ped_fec_entrega, String ped_fec_cierre, String ped_gps_latitud, String ped_gps_longitud,
                  String ped_gps_ciudad, String ped_est_pro, ArrayList<Pedido_Detalle> detalle_envio,
                  ArrayList<Cliente> detalle_cliente) {
        this.ped_id = ped_id;
        this.ped_cod = ped_cod;
        this.ped_cli_cod = ped_cli_cod;
        this.ped_cov_cod = ped_cov_cod;
        this.ped_percepcion = ped_percepcion;
        this.ped_descuento = ped_descuento;
        this.ped_sub_tot = ped_sub_tot;
        // ped_tot is stored as given and is never derived from ped_sub_tot, ped_descuento or
        // ped_percepcion, so keeping them consistent is left to the caller.
        this.ped_tot = ped_tot;
        // Likewise ped_tot_lineas is not tied to detalle_envio.size(), and replacing the detail
        // list later does not update it.
        this.ped_tot_lineas = ped_tot_lineas;
        this.ped_presupuesto = ped_presupuesto;
        this.ped_obs = ped_obs;
        this.ped_ven_cod = ped_ven_cod;
        this.ped_car_pto_nro = ped_car_pto_nro;
        this.ped_car_nro = ped_car_nro;
        this.ped_cfi_let = ped_cfi_let;
        this.ped_cfi_pto_nro = ped_cfi_pto_nro;
        this.ped_cfi_nro = ped_cfi_nro;
        this.ped_fec = ped_fec;
        this.ped_fec_entrega = ped_fec_entrega;
        this.ped_fec_cierre = ped_fec_cierre;
        this.ped_gps_latitud = ped_gps_latitud;
        this.ped_gps_longitud = ped_gps_longitud;
        this.ped_gps_ciudad = ped_gps_ciudad;
        this.ped_est_pro = ped_est_pro;
        // Both lists are kept by reference, not copied, so later changes the caller makes to the
        // passed lists show up in this order.
        this.detalle_envio = detalle_envio;
        this.detalle_cliente = detalle_cliente;
    }


    public String getPed_id() {
        return ped_id;
    }

    public void setPed_id(String ped_id) {
        this.ped_id = ped_id;
    }

    public String getPed_cod() {
        return ped_cod;
    }

    public void setPed_cod(String ped_cod) {
        this.ped_cod = ped_cod;
    }

    public String getPed_cli_cod() {
        return ped_cli_cod;
    }

    public void setPed_cli_cod(String ped_cli_cod) {
        this.ped_cli_cod = ped_cli_cod;
    }

    public String getPed_est_pro() {
        return ped_est_pro;
    }

    public void setPed_est_pro(String ped_est_pro) {
        this.ped_est_pro = ped_est_pro;
    }

    public String getPed_cov_cod() {
        return ped_cov_cod;
    }

    public void setPed_cov_cod(String ped_cov_cod) {
        this.ped_cov_cod = ped_cov_cod;
    }

    public String getPed_percepcion() {
        return ped_percepcion;
    }

    public void setPed_percepcion(String ped_percepcion) {
        this.ped_percepcion = ped_percepcion;
    }

    public String getPed_descuento() {
        return ped_descuento;
    }

    public void setPed_descuento(String ped_descuento) {
        this.ped_descuento = ped_descuento;
    }

    public String getPed_sub_tot() {
        return ped_sub_tot;
    }

    public void setPed_sub_tot(String ped_sub_tot) {
        this.ped_sub_tot = ped_sub_tot;
    }

    public String getPed_tot() {
        return ped_tot;
    }

    public void setPed_tot(String ped_tot) {
        this.ped_tot = ped_tot;
    }

    public String getPed_tot_lineas() {
        return ped_tot_lineas;
    }

    public void setPed_tot_lineas(String ped_tot_lineas) {
        this.ped_tot_lineas = ped_tot_lineas;
    }

    public String getPed_presupuesto() {
        return ped_presupuesto;
    }

    public void setPed_presupuesto(String ped_presupuesto) {
        this.ped_presupuesto = ped_presupuesto;
    }

    public String getPed_obs() {
        return ped_obs;
    }

    public void setPed_obs(String ped_obs) {
        this.ped_obs = ped_obs;
    }

    public String getPed_ven_cod() {
        return ped_ven_cod;
    }

    public void setPed_ven_cod(String ped_ven_cod) {
        this.ped_ven_cod = ped_ven_cod;
    }

    public String getPed_car_pto_nro() {
        return ped_car_pto_nro;
    }

    public void setPed_car_pto_nro(String ped_car_pto_nro) {
        this.ped_car_pto_nro = ped_car_pto_nro;
    }

    public String getPed_car_nro() {
        return ped_car_nro;
    }

    public void setPed_car_nro(String ped_car_nro) {
        this.ped_car_nro = ped_car_nro;
    }

    public String getPed_cfi_let() {
        return ped_cfi_let;
    }

    public void setPed_cfi_let(String ped_cfi_let) {
        this.ped_cfi_let = ped_cfi_let;
    }

    public String getPed_cfi_pto_nro() {
        return ped_cfi_pto_nro;
    }

    public void setPed_cfi_pto_nro(String ped_cfi_pto_nro) {
        this.ped_cfi_pto_nro = ped_cfi_pto_nro;
    }

    public String getPed_cfi_nro() {
        return ped_cfi_nro;
    }

    public void setPed_cfi_nro(String ped_cfi_nro) {
        this.ped_cfi_nro = ped_cfi_nro;
    }

    public String getPed_fec() {
        return ped_fec;
    }

    public void setPed_fec(String ped_fec) {
        this.ped_fec = ped_fec;
    }

    public String getPed_fec_entrega() {
        return ped_fec_entrega;
    }

    public void setPed_fec_entrega(String ped_fec_entrega) {
        this.ped_fec_entrega = ped_fec_entrega;
    }

    public String getPed_fec_cierre() {
        return ped_fec_cierre;
    }

    public void setPed_fec_cierre(String ped_fec_cierre) {
        this.ped_fec_cierre = ped_fec_cierre;
    }

    public String getPed_fec_transferencia() {
        return ped_fec_transferencia;
    }

    public void setPed_fec_transferencia(String ped_fec_transferencia) {
        this.ped_fec_transferencia = ped_fec_transferencia;
    }

    public String getPed_gps_latitud() {
        return ped_gps_latitud;
    }

    public void setPed_gps_latitud(String ped_gps_latitud) {
        this.ped_gps_latitud = ped_gps_latitud;
    }

    public String getPed_gps_longitud() {
        return ped_gps_longitud;
    }

    public void setPed_gps_longitud(String ped_gps_longitud) {
        this.ped_gps_longitud = ped_gps_longitud;
    }

    public String getPed_gps_ciudad() {
        return ped_gps_ciudad;
    }

    public void setPed_gps_ciudad(String ped_gps_ciudad) {
        this.ped_gps_ciudad = ped_gps_ciudad;
    }

    /**
     * Returns the live list, so adding or removing lines through the result changes this order's
     * details directly; the result is null if null was passed to the constructor or setter.
     */
    public ArrayList<Pedido_Detalle> getDetalle_envio() {
        return detalle_envio;
    }

    /**
     * Replaces only the list reference and leaves ped_tot_lineas and every total field as they
     * were.
     */
    public void setDetalle_envio(ArrayList<Pedido_Detalle> detalle_envio) {
        this.detalle_envio = detalle_envio;
    }

    /**
     * Same sharing rule as getDetalle_envio; serializing the order also writes every Cliente in
     * this list, which succeeds only when those elements are serializable.
     */
    public ArrayList<Cliente> getDetalle_cliente() {
        return detalle_cliente;
    }

    public void setDetalle_cliente(ArrayList<Cliente> detalle_cliente) {
        this.detalle_cliente = detalle_cliente;
    }
}
