/*
 * Holds a client address and fills one from a ksoap2 SoapObject result. The fields are client
 * code, street code and name, outer and inner numbers, neighbourhood, town and municipality.
 * getDireccion reads the result's properties into locals and passes them to the eight-argument
 * constructor, which stores them unchanged. The remaining methods are plain accessors.
 */
package mx.com.miritix.kepleralmacenes.clases;

import mx.com.miritix.kepleralmacenes.utils.EventoExcepcion;

import org.ksoap2.serialization.SoapObject;

public class Direccion {

    private String cli_cod;
    private String cli_calle_codigo;
    private String cli_calle;
    private String cli_numext;
    private String cli_numint;
    private String cli_colo;
    private String cli_pob;
    private String cli_mun;



    public Direccion(String cli_cod,  String cli_calle_codigo, String cli_calle,  String cli_numext, String cli_numint, String cli_colo, String cli_pob, String cli_mun) {
        this.cli_cod = cli_cod;
        this.cli_calle_codigo = cli_calle_codigo;
        this.cli_calle = cli_calle;
        this.cli_numext =  cli_numext;
        this.cli_numint =  cli_numint;
        this.cli_colo = cli_colo;
        this.cli_pob = cli_pob;
        this.cli_mun = cli_mun;
    }

    public Direccion(){

    }


    /**
     * Returns a new Direccion and leaves this one untouched. k_clave and k_code are read without a
     * hasProperty check, so any exception their reads throw goes to the catch and comes out as
     * EventoExcepcion carrying the cause. Either the constructor call runs or an exception is
     * thrown, so the initial null is never returned. Optional properties default to empty strings,
     * and values are not trimmed.
     */
    public Direccion getDireccion(SoapObject resultado) throws EventoExcepcion {
    	Direccion cliente = null;
        try {
			Object cliCod = resultado.getProperty("k_clave");

			String cliCalleCodigo = "";

            cliCalleCodigo = resultado.getProperty("k_code").toString();

			Object cliCalle = "";
			if (resultado.hasProperty("k_calle")) {
				cliCalle = resultado.getProperty("k_calle").toString();
			}

			String cli_numext = "";
			if (resultado.hasProperty("k_numext")) {
				cli_numext = resultado.getProperty("k_numext").toString();
			}

			String cli_numint = "";
			if (resultado.hasProperty("k_numint")) {
				cli_numint = resultado.getProperty("k_numint").toString();
			}

			String cliColo = "";
			if (resultado.hasProperty("k_colonia")) {
				cliColo = resultado.getProperty("k_colonia").toString();
			}

            // No response property feeds the town, so it always reaches the constructor as an
            // empty string.
            String cliPob = "";

            String cliMun = "";
            if (resultado.hasProperty("k_municipio")) {
                cliMun = resultado.getProperty("k_municipio").toString();
            }

			// Arguments are positional and mostly Strings. Swapping two of them would still
			// compile and would put data in the wrong field.
			cliente = new Direccion(cliCod.toString(), cliCalleCodigo, cliCalle.toString(), cli_numext, cli_numint, cliColo, cliPob, cliMun);
        }
        catch (Exception e) {
            throw new EventoExcepcion("Error al leer datos de Cliente: " + e.getMessage(), e);
        }
        return cliente;
    }





    public String getCli_cod() {
        return cli_cod;
    }

    public void setCli_cod(String cli_cod) {
        this.cli_cod = cli_cod;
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

    public String getCli_numext() {
        return cli_numext;
    }

    public void setCli_numext(String cli_numext) {
        this.cli_numext = cli_numext;
    }

    public String getCli_numint() {
        return cli_numint;
    }

    public void setCli_numint(String cli_numint) {
        this.cli_numint = cli_numint;
    }

    public String getCli_mun() {
        return cli_mun;
    }

    public void setCli_mun(String cli_mun) {
        this.cli_mun = cli_mun;
    }

    public String getCli_calle_codigo() {
        return cli_calle_codigo;
    }

    public void setCli_calle_codigo(String cli_calle_codigo) {
        this.cli_calle_codigo = cli_calle_codigo;
    }
}
