/*
 * Holds one numbered line (csd_linea) of mutable data: four numeric csd_cst_ fields,
 * csd_cst_nro_tmp and csd_cst_cli_cod, the csd_art_ values, quantities, a price, a note and a line
 * total. A single constructor takes all eighteen values in order, and every field then has its own
 * getter and setter. Nothing is computed, checked or linked between fields.
 */
package mx.com.miritix.kepleralmacenes.clases;

public class Cte_Stk_Det {
	
	private Integer csd_cst_emp_cod;
	private Integer csd_cst_tct_cod;
	private Integer csd_cst_pto_nro;
	private Integer csd_cst_nro;
	/**
	 * Both the numeric csd_cst_nro and this text value are kept; each is set independently and
	 * neither is filled from the other.
	 */
	private String csd_cst_nro_tmp;
	private String csd_cst_cli_cod;
	private String csd_art_cod;
	private String csd_art_cod_ing;
	private String csd_art_cod_bar;
	private String csd_art_des;
	private String csd_art_unidad;
	/**
	 * Boxed Double like every decimal field here, so a caller doing arithmetic on a null quantity
	 * gets a NullPointerException on unboxing.
	 */
	private Double csd_can_bul;
	private Double csd_can_art;
	private Double csd_art_uni_x_bul;
	private Integer csd_linea;
	private String csd_obs;
	private Double csd_art_pre_fin;
	/**
	 * Declared without private, unlike the other fields, so any class in this package can read or
	 * change it directly and bypass getCsd_tot_linea and setCsd_tot_linea.
	 */
	Double csd_tot_linea;
	
	/**
	 * Values are stored exactly as passed, and any argument may be null. Nothing is derived: with
	 * csd_can_art 3 and csd_art_pre_fin 10.0, csd_tot_linea holds whatever the caller passed
	 * rather than 30.0. Likewise csd_can_art is not computed from csd_can_bul 2 times
	 * csd_art_uni_x_bul 12.
	 */
	public Cte_Stk_Det(Integer csd_cst_emp_cod, Integer csd_cst_tct_cod,
			Integer csd_cst_pto_nro, Integer csd_cst_nro,
			String csd_cst_nro_tmp,
			String csd_cst_cli_cod, String csd_art_cod, String csd_art_cod_ing,
			String csd_art_cod_bar, String csd_art_des, String csd_art_unidad,
			Double csd_can_bul, Double csd_can_art, Double csd_art_uni_x_bul,
			Integer csd_linea, String csd_obs, Double csd_art_pre_fin,
			Double csd_tot_linea) {
		super();
		this.csd_cst_emp_cod = csd_cst_emp_cod;
		this.csd_cst_tct_cod = csd_cst_tct_cod;
		this.csd_cst_pto_nro = csd_cst_pto_nro;
		this.csd_cst_nro = csd_cst_nro;
		this.csd_cst_nro_tmp = csd_cst_nro_tmp;
		this.csd_cst_cli_cod = csd_cst_cli_cod;
		this.csd_art_cod = csd_art_cod;
		this.csd_art_cod_ing = csd_art_cod_ing;
		this.csd_art_cod_bar = csd_art_cod_bar;
		this.csd_art_des = csd_art_des;
		this.csd_art_unidad = csd_art_unidad;
		this.csd_can_bul = csd_can_bul;
		this.csd_can_art = csd_can_art;
		this.csd_art_uni_x_bul = csd_art_uni_x_bul;
		this.csd_linea = csd_linea;
		this.csd_obs = csd_obs;
		this.csd_art_pre_fin = csd_art_pre_fin;
		this.csd_tot_linea = csd_tot_linea;
	}

	public Integer getCsd_cst_emp_cod() {
		return csd_cst_emp_cod;
	}

	public void setCsd_cst_emp_cod(Integer csd_cst_emp_cod) {
		this.csd_cst_emp_cod = csd_cst_emp_cod;
	}

	public Integer getCsd_cst_tct_cod() {
		return csd_cst_tct_cod;
	}

	public void setCsd_cst_tct_cod(Integer csd_cst_tct_cod) {
		this.csd_cst_tct_cod = csd_cst_tct_cod;
	}

	public Integer getCsd_cst_pto_nro() {
		return csd_cst_pto_nro;
	}

	public void setCsd_cst_pto_nro(Integer csd_cst_pto_nro) {
		this.csd_cst_pto_nro = csd_cst_pto_nro;
	}

	public Integer getCsd_cst_nro() {
		return csd_cst_nro;
	}

	public void setCsd_cst_nro(Integer csd_cst_nro) {
		this.csd_cst_nro = csd_cst_nro;
	}

	public String getCsd_cst_cli_cod() {
		return csd_cst_cli_cod;
	}

	public void setCsd_cst_cli_cod(String csd_cst_cli_cod) {
		this.csd_cst_cli_cod = csd_cst_cli_cod;
	}

	public String getCsd_art_cod() {
		return csd_art_cod;
	}

	public void setCsd_art_cod(String csd_art_cod) {
		this.csd_art_cod = csd_art_cod;
	}

	public String getCsd_art_cod_ing() {
		return csd_art_cod_ing;
	}

	public void setCsd_art_cod_ing(String csd_art_cod_ing) {
		this.csd_art_cod_ing = csd_art_cod_ing;
	}

	public String getCsd_art_des() {
		return csd_art_des;
	}

	public void setCsd_art_des(String csd_art_des) {
		this.csd_art_des = csd_art_des;
	}


	public Double getCsd_can_bul() {
		return csd_can_bul;
	}

	public void setCsd_can_bul(Double csd_can_bul) {
		this.csd_can_bul = csd_can_bul;
	}

	public Double getCsd_can_art() {
		return csd_can_art;
	}

	public void setCsd_can_art(Double csd_can_art) {
		this.csd_can_art = csd_can_art;
	}

	public Double getCsd_art_uni_x_bul() {
		return csd_art_uni_x_bul;
	}

	public void setCsd_art_uni_x_bul(Double csd_art_uni_x_bul) {
		this.csd_art_uni_x_bul = csd_art_uni_x_bul;
	}

	public Integer getCsd_linea() {
		return csd_linea;
	}

	public void setCsd_linea(Integer csd_linea) {
		this.csd_linea = csd_linea;
	}

	public String getCsd_obs() {
		return csd_obs;
	}

	public void setCsd_obs(String csd_obs) {
		this.csd_obs = csd_obs;
	}

	public Double getCsd_art_pre_fin() {
		return csd_art_pre_fin;
	}

	public void setCsd_art_pre_fin(Double csd_art_pre_fin) {
		this.csd_art_pre_fin = csd_art_pre_fin;
	}

	public String getCsd_cst_nro_tmp() {
		return csd_cst_nro_tmp;
	}

	public void setCsd_cst_nro_tmp(String csd_cst_nro_tmp) {
		this.csd_cst_nro_tmp = csd_cst_nro_tmp;
	}

	public Double getCsd_tot_linea() {
		return csd_tot_linea;
	}

	/**
	 * Changing csd_can_art or csd_art_pre_fin through their setters leaves this total untouched,
	 * so a caller that wants them consistent has to update it too.
	 */
	public void setCsd_tot_linea(Double csd_tot_linea) {
		this.csd_tot_linea = csd_tot_linea;
	}

	public String getCsd_art_cod_bar() {
		return csd_art_cod_bar;
	}

	public void setCsd_art_cod_bar(String csd_art_cod_bar) {
		this.csd_art_cod_bar = csd_art_cod_bar;
	}

	public String getCsd_art_unidad() {
		return csd_art_unidad;
	}

	public void setCsd_art_unidad(String csd_art_unidad) {
		this.csd_art_unidad = csd_art_unidad;
	}
	
}
