/*
 * Holds three amounts, ctacte_lim_cre, ctacte_saldo and ctacte_saldo_disp, for one ctacte_cli_cod
 * and ctacte_suc_cod at a ctacte_fecha. getCuentaCorriente reads the amounts from a ksoap2
 * SoapObject and returns a new instance, leaving the object it is called on untouched. Getters and
 * setters give plain access to each field.
 */
package mx.com.miritix.kepleralmacenes.clases;

import mx.com.miritix.kepleralmacenes.utils.EventoExcepcion;
import mx.com.miritix.kepleralmacenes.utils.Utils;

import org.ksoap2.serialization.SoapObject;

public class CuentaCorriente {
	
	private static final long serialVersionUID = 1L;
	
	private String ctacte_suc_cod;
	private String ctacte_cli_cod;
	private String ctacte_fecha;
	private Double ctacte_lim_cre;
	private Double ctacte_saldo;
	private Double ctacte_saldo_disp;		
	
	/**
	 * Leaves every field null. getCuentaCorriente can be called on such an empty instance because
	 * it reads none of its own fields.
	 */
	public CuentaCorriente() {
		
	}
	
	public CuentaCorriente(String ctacte_suc_cod, String ctacte_cli_cod,
			String ctacte_fecha, Double ctacte_lim_cre, Double ctacte_saldo,
			Double ctacte_saldo_disp) {
		super();
		this.ctacte_suc_cod = ctacte_suc_cod;
		this.ctacte_cli_cod = ctacte_cli_cod;
		this.ctacte_fecha = ctacte_fecha;
		this.ctacte_lim_cre = ctacte_lim_cre;
		this.ctacte_saldo = ctacte_saldo;
		this.ctacte_saldo_disp = ctacte_saldo_disp;
	}


	/**
	 * Each of k_limC, k_saldoC and k_disp is optional, and a missing one yields 0 for that amount.
	 * For example, a response with only k_saldoC gives ctacte_lim_cre 0, ctacte_saldo from
	 * Utils.aDouble of that property's text, and ctacte_saldo_disp 0.
	 */
	public CuentaCorriente getCuentaCorriente(
			String cli_cod,
			String cli_suc,
			String fecha,
			SoapObject object) throws EventoExcepcion {
		
		try {
			Double ctacte_lim_cre = 0d;
			if (object.hasProperty("k_limC"))
				ctacte_lim_cre = Utils.aDouble(object.getProperty("k_limC").toString());
			Double ctacte_saldo = 0d;
			if (object.hasProperty("k_saldoC")) 
				ctacte_saldo = Utils.aDouble(object.getProperty("k_saldoC").toString());
			Double ctacte_saldo_disp = 0d;
			if (object.hasProperty("k_disp"))
				ctacte_saldo_disp = Utils.aDouble(object.getProperty("k_disp").toString());
			// The constructor takes ctacte_suc_cod first, so cli_suc and cli_cod are passed in the
			// reverse of this method's parameter order.
			CuentaCorriente c = new CuentaCorriente(cli_suc, cli_cod, fecha, 
					ctacte_lim_cre, ctacte_saldo, ctacte_saldo_disp);
			return c;
		} catch (Exception ex) {
			throw new EventoExcepcion("Error al leer información de cuenta corriente del cliente " + cli_cod + ": " + ex.getMessage(), ex);
		}
	}

	public String getCtacte_suc_cod() {
		return ctacte_suc_cod;
	}

	public void setCtacte_suc_cod(String ctacte_suc_cod) {
		this.ctacte_suc_cod = ctacte_suc_cod;
	}

	public String getCtacte_cli_cod() {
		return ctacte_cli_cod;
	}

	public void setCtacte_cli_cod(String ctacte_cli_cod) {
		this.ctacte_cli_cod = ctacte_cli_cod;
	}

	public String getCtacte_fecha() {
		return ctacte_fecha;
	}

	public void setCtacte_fecha(String ctacte_fecha) {
		this.ctacte_fecha = ctacte_fecha;
	}

	public Double getCtacte_lim_cre() {
		return ctacte_lim_cre;
	}

	public void setCtacte_lim_cre(Double ctacte_lim_cre) {
		this.ctacte_lim_cre = ctacte_lim_cre;
	}

	public Double getCtacte_saldo() {
		return ctacte_saldo;
	}

	public void setCtacte_saldo(Double ctacte_saldo) {
		this.ctacte_saldo = ctacte_saldo;
	}

	public Double getCtacte_saldo_disp() {
		return ctacte_saldo_disp;
	}

	public void setCtacte_saldo_disp(Double ctacte_saldo_disp) {
		this.ctacte_saldo_disp = ctacte_saldo_disp;
	}

		
}
