/*
 * Holds one deposit record (code, description, branch code and description, type) and builds such
 * records from a ksoap2 SoapObject response item. getDeposito reads each known property if
 * present, trims it and passes the values to the five-argument constructor. toString gives the
 * text form of a record.
 */
package mx.com.miritix.kepleralmacenes.clases;

import mx.com.miritix.kepleralmacenes.utils.EventoExcepcion;

import org.ksoap2.serialization.SoapObject;

public class Deposito {
	private String dep_cod;
	private String dep_suc_cod; //k_branch
	private String dep_des;
	private String dep_suc_des;
	private String dep_tip;


	/**
	 * Arguments come in the order code, description, branch code, branch description, type. This
	 * differs from the field declaration order, so callers must follow this signature, not the
	 * field list.
	 */
	public Deposito(String dep_cod, String dep_des, String dep_suc_cod, String dep_suc_des, String dep_tip) {
		this.dep_cod = dep_cod;
		this.dep_suc_cod = dep_suc_cod;
		this.dep_des = dep_des;
		this.dep_suc_des = dep_suc_des;
		this.dep_tip = dep_tip;
	}
	public Deposito(){
	}
	 /**
	  * Ignores this instance's fields and returns a new Deposito, so it can be called on a blank
	  * object made with the no-arg constructor. A missing k_code gives code "0", while other
	  * missing properties give empty strings. Branch description is always empty here. Any
	  * exception is rethrown as EventoExcepcion with the cause kept.
	  */
	 public Deposito getDeposito(SoapObject item) throws EventoExcepcion {
        try {
        	String depCod = "0";
        	if (item.hasProperty("k_code")) { 
        		depCod = item.getProperty("k_code").toString().trim();
        	}
	
        	String depDes = "";
        	if (item.hasProperty("k_dscr")) { 
        		depDes = item.getProperty("k_dscr").toString().trim();
        	}
        	
        	String depSucCod = "";
        	if (item.hasProperty("k_branch")) { 
        		depSucCod = item.getProperty("k_branch").toString().trim();
        	}
        	
        	String depTip = "";
        	if (item.hasProperty("k_type")) { 
        		depTip = item.getProperty("k_type").toString().trim();
        	}

            Deposito deposito = new Deposito(depCod, depDes, depSucCod, "", depTip);

            return deposito;
        }
        catch (Exception e) {
            throw new EventoExcepcion("Error al leer datos de depósitos: " + e.getMessage(), e);
        }
    }
    public String getDep_cod() {
        return dep_cod;
    }

    public void setDep_cod(String dep_cod) {
        this.dep_cod = dep_cod;
    }

    public String getDep_des() {
        return dep_des;
    }

    public void setDep_des(String dep_des) {
        this.dep_des = dep_des;
    }


    @Override
    public String toString(){
        // For code "12" and description "Central" this yields "12- Central".
        return dep_cod+"- "+dep_des;
    }
	public String getDep_suc_cod() {
		return dep_suc_cod;
	}
	public void setDep_suc_cod(String dep_suc_cod) {
		this.dep_suc_cod = dep_suc_cod;
	}
	public String getDep_tip() {
		return dep_tip;
	}
	public void setDep_tip(String dep_tip) {
		this.dep_tip = dep_tip;
	}


	public String getDep_suc_des() {
		return dep_suc_des;
	}
	public void setDep_suc_des(String dep_suc_des) {
		this.dep_suc_des = dep_suc_des;
	}
}
