/*
 * Holds a Carga record: three numeric codes, date and state texts, a client id and name, a user
 * name, a dep code, a flag, a type and a price-list code, plus detail entries in a
 * commons-collections MultiKeyMap. It is Serializable with a fixed serialVersionUID and is mapped
 * to JSON by Jackson, which takes property names from the getters except for the detail map,
 * renamed by annotation.
 */
package mx.com.miritix.kepleralmacenes.clases;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.apache.commons.collections.map.MultiKeyMap;

public class Carga implements Serializable {

	/**
	 * Fixed at 1; changing it makes previously serialized Carga objects fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private Integer car_emp_cod;
	private Integer car_pto_nro;
	private Integer car_nro;
	private String car_fec;
	private String car_fec_des;
	private String car_est_pro;
	private String car_est_des;
	private Integer car_cli_ide;
	private String car_cli_apn;
	private String car_usr_name;
	private Integer car_dep_cod;
	/**
	 * Primitive, so it defaults to false rather than null; its getter is named getCar_alta, which
	 * Jackson still maps to the property car_alta.
	 */
	private boolean car_alta;
	private String car_tip;
	private String	car_lpr_cod;  // Cod de Lista de Precio
	/**
	 * Jackson reads and writes this map under the JSON name carga_det instead of hmCargaDet. A
	 * MultiKeyMap stores each value under a combination of several keys; the raw type leaves keys
	 * and values unchecked.
	 */
	@JsonProperty(value="carga_det")
	private MultiKeyMap hmCargaDet = new MultiKeyMap();

	/**
	 * Starts with an empty, non-null detail map; every other field stays null, and car_alta stays
	 * false.
	 */
	public Carga() {
		hmCargaDet = new MultiKeyMap();
	}

	/**
	 * Stores the given map reference, which may be null, and leaves car_lpr_cod null; only
	 * setCar_lpr_cod fills it.
	 */
	public Carga(Integer car_emp_cod, Integer car_pto_nro, Integer car_nro, String car_fec, String car_fec_des, String car_est_pro, String car_est_des, Integer car_cli_ide, String car_cli_apn, String car_usr_name, Integer car_dep_cod, boolean car_alta, String car_tip, MultiKeyMap hmCargaDet) {
		this.car_emp_cod = car_emp_cod;
		this.car_pto_nro = car_pto_nro;
		this.car_nro = car_nro;
		this.car_fec = car_fec;
		this.car_fec_des = car_fec_des;
		this.car_est_pro = car_est_pro;
		this.car_est_des = car_est_des;
		this.car_cli_ide = car_cli_ide;
        this.car_cli_apn = car_cli_apn;
		this.car_usr_name = car_usr_name;
		this.car_dep_cod = car_dep_cod;
		this.car_alta = car_alta;
        this.car_tip = car_tip;
		this.hmCargaDet = hmCargaDet;
	}

	public Integer getCar_emp_cod() {
		return car_emp_cod;
	}

	public void setCar_emp_cod(Integer car_emp_cod) {
		this.car_emp_cod = car_emp_cod;
	}

	public Integer getCar_pto_nro() {
		return car_pto_nro;
	}

	public void setCar_pto_nro(Integer car_pto_nro) {
		this.car_pto_nro = car_pto_nro;
	}

	public Integer getCar_nro() {
		return car_nro;
	}

	public void setCar_nro(Integer car_nro) {
		this.car_nro = car_nro;
	}

    public String getCar_fec() {
		return car_fec;
	}

	public void setCar_fec(String car_fec) {
		this.car_fec = car_fec;
	}

    public String getCar_fec_des() {
        return car_fec_des;
    }

    public void setCar_fec_des(String car_fec_des) {
        this.car_fec_des = car_fec_des;
    }

	public String getCar_est_pro() {
		return car_est_pro;
	}

	public void setCar_est_pro(String car_est_pro) {
		this.car_est_pro = car_est_pro;
	}

	public String getCar_est_des() {
		return car_est_des;
	}

	public void setCar_est_des(String car_est_des) {
		this.car_est_des = car_est_des;
	}

	public Integer getCar_cli_ide() {
		return car_cli_ide;
	}

	public void setCar_cli_ide(Integer car_cli_ide) {
		this.car_cli_ide = car_cli_ide;
	}

	public String getCar_cli_apn() {
		return car_cli_apn;
	}

	public void setCar_cli_apn(String car_cli_apn) {
		this.car_cli_apn = car_cli_apn;
	}

	/**
	 * Returns the stored map itself, so entries the caller adds become part of this Carga and of
	 * its serialized form.
	 */
	public MultiKeyMap getHmCargaDet() {
		return hmCargaDet;
	}

	public void setHmCargaDet(MultiKeyMap hmCargaDet) {
		this.hmCargaDet = hmCargaDet;
	}


	public boolean getCar_alta() {
		return car_alta;
	}

	public void setCar_alta(boolean car_alta) {
		this.car_alta = car_alta;
	}

	public String getCar_usr_name() {
		return car_usr_name;
	}

	public void setCar_usr_name(String car_usr_name) {
		this.car_usr_name = car_usr_name;
	}

	public Integer getCar_dep_cod() {
		return car_dep_cod;
	}

	public void setCar_dep_cod(Integer car_dep_cod) {
		this.car_dep_cod = car_dep_cod;
	}

	public String getCar_tip() {
		return car_tip;
	}

	public void setCar_tip(String car_tip) {
		this.car_tip = car_tip;
	}

    public String getCar_lpr_cod() {
        return car_lpr_cod;
    }

    public void setCar_lpr_cod(String car_lpr_cod) {
        this.car_lpr_cod = car_lpr_cod;
    }


}
