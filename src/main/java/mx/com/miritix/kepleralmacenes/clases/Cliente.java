/*
 * Holds a client's identification, address, contact and sync fields, and turns a client record
 * received as a ksoap2 SoapObject into a new Cliente. getCliente reads two properties without
 * checking for them, takes each optional property only when hasProperty reports it and keeps a
 * default otherwise, then passes everything to the all-arguments constructor with fixed values for
 * the rest. Any exception raised while reading comes out as an EventoExcepcion, so callers handle
 * one error type. The getters and setters store and return fields without checks.
 */
package mx.com.miritix.kepleralmacenes.clases;

import mx.com.miritix.kepleralmacenes.utils.EventoExcepcion;
import mx.com.miritix.kepleralmacenes.utils.Utils;

import org.ksoap2.serialization.SoapObject;

public class Cliente {

    private Integer cli_id;
    private String cli_cod;
    private String cli_apn;
    private String cli_cuit;
    private String cli_calle;
    private String cli_colo;
    private String cli_pob;
    private Integer cli_lpr_cod;
    private String cli_lpr_des;
    private String cli_tel_1;
    private String cli_tel_2;
    private String cliRfc;
    private String cli_correo;
    private String cli_suc;
    private String cli_rfc;
    private String cli_fec_sinc;

    /**
     * Arguments are assigned by position to mostly String fields, so a swapped pair compiles and
     * lands in the wrong fields; cliRfc and cli_rfc are two separate fields.
     */
    public Cliente(Integer cli_id, String cli_cod, String cli_apn, String cli_cuit, String cli_calle, String cli_colo, String cli_pob, Integer cli_lpr_cod, String cli_lpr_des, String cli_tel_1, String cli_tel_2, String cliRfc, String cli_correo, String cli_suc, String cli_rfc, String cli_fec_sinc) {
        this.cli_id = cli_id;
        this.cli_cod = cli_cod;
        this.cli_apn = cli_apn;
        this.cli_cuit = cli_cuit;
        this.cli_calle = cli_calle;
        this.cli_colo = cli_colo;
        this.cli_pob = cli_pob;
        this.cli_lpr_cod = cli_lpr_cod;
        this.cli_lpr_des = cli_lpr_des;
        this.cli_tel_1 = cli_tel_1;
        this.cli_tel_2 = cli_tel_2;
        this.cliRfc = cliRfc;
        this.cli_correo = cli_correo;
        this.cli_suc = cli_suc;
        this.cli_rfc = cli_rfc;
        this.cli_fec_sinc = cli_fec_sinc;
    }

    /**
     * Leaves every field null; getCliente neither reads nor changes its receiver, so an instance
     * from this constructor is enough to call it.
     */
    public Cliente() {
    }

    public Cliente getCliente(SoapObject k_cliente) throws EventoExcepcion {
        try {//leo y cargo los datos del cliente que se recibe

            Cliente cliente = null;

            // k_code and k_dscr are read without a hasProperty check, so they are treated as
            // required; if reading either fails, the catch below turns the failure into an
            // EventoExcepcion.
            Object cli_cod = k_cliente.getProperty("k_code");
            Object cli_apn = k_cliente.getProperty("k_dscr");
            // Declared as Object so it can hold either this default text or the k_addr value, and
            // converted with toString when the Cliente is built; a record without k_addr gets the
            // default street text.
            Object cli_calle = "Calle y Nro (S/D)";

            if (k_cliente.hasProperty("k_addr")) {
                cli_calle = k_cliente.getProperty("k_addr").toString();
            }

            // Each optional property below follows the same pattern: a default is set first and
            // replaced by the property's text only when hasProperty finds it, so a missing
            // property raises no error.
            String cli_colo = "";
            if (k_cliente.hasProperty("k_addr2")) {
                cli_colo = k_cliente.getProperty("k_addr2").toString();
            }

            String cli_pob = "";
            if (k_cliente.hasProperty("k_addr3")) {
                cli_pob = k_cliente.getProperty("k_addr3").toString();
            }

            String cli_tel_1 = "";
            if (k_cliente.hasProperty("k_tel1")) {
                cli_tel_1 = k_cliente.getProperty("k_tel1").toString();
            }

            String cli_tel_2 = "";
            if (k_cliente.hasProperty("k_tel2")) {
                cli_tel_2 = k_cliente.getProperty("k_tel2").toString();
            }

            String cli_rfc = "";
            if (k_cliente.hasProperty("k_tin")) {
                cli_rfc = k_cliente.getProperty("k_tin").toString();
            }

            // Unlike the other optional text fields, the branch defaults to "001" rather than an
            // empty string, so a record without k_branch still gets a branch value.
            String cli_suc = "001";
            if (k_cliente.hasProperty("k_branch")) {
                cli_suc = k_cliente.getProperty("k_branch").toString();
            }

            String cli_correo = "";
            if (k_cliente.hasProperty("k_web")) {
                cli_correo = k_cliente.getProperty("k_web").toString();
            }


            Double cli_dia_vid = 0.0;
            if (k_cliente.hasProperty("k_crdlimit")) {
                // The value is read from its text, as the other numeric fields are.
                cli_dia_vid = Utils.aDouble(k_cliente.getProperty("k_crdlimit").toString().trim());
            }


            // Fields with no source in the record get fixed values: cli_id 0, cli_cuit and
            // cli_lpr_des empty, cli_lpr_cod 1, and cli_fec_sinc a constant date string. The k_tin
            // text is passed twice, so cliRfc and cli_rfc start equal.
            cliente = new Cliente(0, cli_cod.toString(), cli_apn.toString(), "", cli_calle.toString(), cli_colo.toString(), cli_pob.toString(), 1, "", cli_tel_1.toString(), cli_tel_2.toString(), cli_rfc.toString(), cli_correo.toString(), cli_suc.toString(), cli_rfc, "1899-12-31");

            return cliente;
        } catch (Exception e) {
            throw new EventoExcepcion("Error al leer datos de Cliente: " + e.getMessage(), e);
        }
    }

    //region METODOS GETTER Y SETTER


    public Integer getCli_id() {
        return cli_id;
    }

    public void setCli_id(Integer cli_id) {
        this.cli_id = cli_id;
    }

    public String getCli_cod() {
        return cli_cod;
    }

    public void setCli_cod(String cli_cod) {
        this.cli_cod = cli_cod;
    }

    public String getCli_apn() {
        return cli_apn;
    }

    public void setCli_apn(String cli_apn) {
        this.cli_apn = cli_apn;
    }

    public String getCli_cuit() {
        return cli_cuit;
    }

    public void setCli_cuit(String cli_cuit) {
        this.cli_cuit = cli_cuit;
    }

    public String getCli_calle() {
        return cli_calle;
    }

    public void setCli_calle(String cli_calle) {
        this.cli_calle = cli_calle;
    }

    public String getCli_colo() {
        return cli_colo;
    }

    public void setCli_colo(String cli_colo) {
        this.cli_colo = cli_colo;
    }

    public String getCli_pob() {
        return cli_pob;
    }

    public void setCli_pob(String cli_pob) {
        this.cli_pob = cli_pob;
    }

    public Integer getCli_lpr_cod() {
        return cli_lpr_cod;
    }

    public void setCli_lpr_cod(Integer cli_lpr_cod) {
        this.cli_lpr_cod = cli_lpr_cod;
    }

    public String getCli_lpr_des() {
        return cli_lpr_des;
    }

    public void setCli_lpr_des(String cli_lpr_des) {
        this.cli_lpr_des = cli_lpr_des;
    }

    /**
     * cliRfc and cli_rfc have separate accessors; setting one does not update the other.
     */
    public String getCliRfc() {
        return cliRfc;
    }

    public void setCliRfc(String cliRfc) {
        this.cliRfc = cliRfc;
    }

    public String getCli_fec_sinc() {
        return cli_fec_sinc;
    }

    public void setCli_fec_sinc(String cli_fec_sinc) {
        this.cli_fec_sinc = cli_fec_sinc;
    }

    public String getCli_correo() {
        return cli_correo;
    }

    public void setCli_correo(String cli_correo) {
        this.cli_correo = cli_correo;
    }

    public String getCli_suc() {
        return cli_suc;
    }

    public void setCli_suc(String cli_suc) {
        this.cli_suc = cli_suc;
    }

    public String getCli_tel_1() {
        return cli_tel_1;
    }

    public void setCli_tel_1(String cli_tel_1) {
        this.cli_tel_1 = cli_tel_1;
    }

    public String getCli_tel_2() {
        return cli_tel_2;
    }

    public void setCli_tel_2(String cli_tel_2) {
        this.cli_tel_2 = cli_tel_2;
    }

    public String getCli_rfc() {
        return cli_rfc;
    }

    public void setCli_rfc(String cli_rfc) {
        this.cli_rfc = cli_rfc;
    }

    //endregion
}
