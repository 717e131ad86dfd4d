/*
 * Plain holder of application settings with no logic of its own: values go in through one of three
 * constructors and come back out unchanged through getters. The first constructor fills most
 * config_emp_ fields plus config_usr_sinc_dir, the second fills every config_usr_ field and
 * nothing else, and the third fills all forty fields. Every field a constructor skips stays null,
 * so what a getter returns depends on which constructor built the object. Only seven fields have
 * setters (config_usr_sinc_dir, config_emp_tipo_doc, config_emp_img_url, config_emp_gps,
 * config_emp_cod_bd, config_precios_especiales, config_emp_controles_especiales); all the others
 * are fixed once the object is built.
 */
package mx.com.miritix.kepleralmacenes.clases;

/**
 * Numeric fields are boxed Integer rather than int, so any of them can be null, and a caller that
 * unboxes one a constructor skipped gets a NullPointerException.
 */
public class Configuracion {

	private String config_usr_sinc_dir;
	private String config_emp_tipo_doc;
	private String config_emp_img_url;
	private Integer config_emp_cod;
	private String config_emp_des;
	private String config_emp_licencia;
	/**
	 * Kept as text; nothing in this class parses or checks it as a date, so its format is whatever
	 * the caller supplied.
	 */
	private String config_emp_fec_vto_licencia;
	private String config_emp_cuit;
	private String config_emp_url_ws;
	private Integer config_emp_puerto_ws;
	private String config_emp_usuario_ws;
	/**
	 * Stored as given and returned unchanged by getConfig_emp_clave_ws; this class applies no
	 * encoding or transformation to it.
	 */
	private String config_emp_clave_ws;
	private String config_usr_name;
	private String config_usr_pwd;
	private String config_usr_apn;
	private String config_usr_niv;
	private Integer config_usr_pto_nro;
	private Integer config_usr_dep_cod;
	private String config_usr_cli_ide;
	private String config_usr_ip_aut;
	private Integer config_usr_puerto_aut;
	private String config_usr_ip_sinc;
	private Integer config_usr_puerto_sinc;
	/**
	 * This field and the config_usr_ fields after it, through config_usr_alta_clientes, are option
	 * values held as String rather than boolean. This class neither checks nor interprets their
	 * content, so callers decide which strings count as enabled.
	 */
	private String config_usr_chg_precio;
	private String config_usr_ing_bultos;
	private String config_usr_ing_unidades;
	private String config_usr_ing_sincargo;
	private String config_usr_ing_dto;
	private String config_usr_ing_cobros;
	private String config_usr_ver_cod_bar;
	private String config_usr_ver_stock;
	private String config_usr_imprime;
	private String config_usr_sinc_auto;
	private String config_usr_alta_clientes;
	/**
	 * Set only by the all-fields constructor and given no setter, so objects built by either of
	 * the other constructors always return null for this field and for config_fec_sinc_ult.
	 */
	private String config_fec_sinc_ini;
	private String config_fec_sinc_ult;
	/**
	 * Filled only by the all-fields constructor or by its setter; objects from the other two
	 * constructors hold null here until setConfig_emp_gps is called.
	 */
	private Integer config_emp_gps;
	private Integer config_emp_cod_bd;
	private String config_precios_especiales;
	private String config_emp_controles_especiales;
	
	// Configuración general de la aplicación
	public Configuracion(Integer config_emp_cod, String config_emp_des,
			String config_emp_licencia, String config_emp_fec_vto_licencia,
			String config_emp_cuit, String config_emp_url_ws,
			Integer config_emp_puerto_ws, String config_emp_usuario_ws,
			String config_emp_clave_ws, String config_usr_sinc_dir, String config_emp_tipo_doc,
			String config_emp_img_url) {
		// Leaves every config_usr_ field except config_usr_sinc_dir null, along with both
		// config_fec_ fields, config_emp_gps, config_emp_cod_bd, config_precios_especiales and
		// config_emp_controles_especiales.
		super();
		this.config_emp_cod = config_emp_cod;
		this.config_emp_des = config_emp_des;
		this.config_emp_licencia = config_emp_licencia;
		this.config_emp_fec_vto_licencia = config_emp_fec_vto_licencia;
		this.config_emp_cuit = config_emp_cuit;
		this.config_emp_url_ws = config_emp_url_ws;
		this.config_emp_puerto_ws = config_emp_puerto_ws;
		this.config_emp_usuario_ws = config_emp_usuario_ws;
		this.config_emp_clave_ws = config_emp_clave_ws;
		this.config_usr_sinc_dir = config_usr_sinc_dir;
		this.config_emp_tipo_doc = config_emp_tipo_doc;
		this.config_emp_img_url = config_emp_img_url;
	}

	/**
	 * Fills every config_usr_ field and nothing else, so getConfig_emp_cod, getConfig_emp_url_ws
	 * and the other config_emp_ getters return null on objects built this way. Arguments bind by
	 * position and most are String, so a swapped pair of adjacent arguments still compiles but
	 * stores each value in the wrong field.
	 */
	public Configuracion(String config_usr_name, String config_usr_pwd,
			String config_usr_apn, String config_usr_niv,
			Integer config_usr_pto_nro, Integer config_usr_dep_cod,
			String config_usr_cli_ide, String config_usr_ip_aut,
			Integer config_usr_puerto_aut, String config_usr_ip_sinc,
			Integer config_usr_puerto_sinc, String config_usr_chg_precio,
			String config_usr_ing_bultos, String config_usr_ing_unidades,
			String config_usr_ing_sincargo, String config_usr_ing_dto,
			String config_usr_ing_cobros, String config_usr_ver_cod_bar,
			String config_usr_ver_stock, String config_usr_imprime,
			String config_usr_sinc_auto, String config_usr_alta_clientes,
			String config_usr_sinc_dir) {
		super();
		this.config_usr_name = config_usr_name;
		this.config_usr_pwd = config_usr_pwd;
		this.config_usr_apn = config_usr_apn;
		this.config_usr_niv = config_usr_niv;
		this.config_usr_pto_nro = config_usr_pto_nro;
		this.config_usr_dep_cod = config_usr_dep_cod;
		this.config_usr_cli_ide = config_usr_cli_ide;
		this.config_usr_ip_aut = config_usr_ip_aut;
		this.config_usr_puerto_aut = config_usr_puerto_aut;
		this.config_usr_ip_sinc = config_usr_ip_sinc;
		this.config_usr_puerto_sinc = config_usr_puerto_sinc;
		this.config_usr_chg_precio = config_usr_chg_precio;
		this.config_usr_ing_bultos = config_usr_ing_bultos;
		this.config_usr_ing_unidades = config_usr_ing_unidades;
		this.config_usr_ing_sincargo = config_usr_ing_sincargo;
		this.config_usr_ing_dto = config_usr_ing_dto;
		this.config_usr_ing_cobros = config_usr_ing_cobros;
		this.config_usr_ver_cod_bar = config_usr_ver_cod_bar;
		this.config_usr_ver_stock = config_usr_ver_stock;
		this.config_usr_imprime = config_usr_imprime;
		this.config_usr_sinc_auto = config_usr_sinc_auto;
		this.config_usr_alta_clientes = config_usr_alta_clientes;
		this.config_usr_sinc_dir = config_usr_sinc_dir;
	}

	/**
	 * Sets all forty fields. The parameter order differs from the field declaration order:
	 * config_usr_sinc_dir comes near the end of the list even though it is the first field and is
	 * assigned first. A caller must follow the parameter list, because a mismatched String
	 * argument compiles without error.
	 */
	public Configuracion(Integer config_emp_cod, String config_emp_des,
			String config_emp_licencia, String config_emp_fec_vto_licencia,
			String config_emp_cuit, String config_emp_url_ws,
			Integer config_emp_puerto_ws, String config_emp_usuario_ws,
			String config_emp_clave_ws, String config_usr_name,
			String config_usr_pwd, String config_usr_apn,
			String config_usr_niv, Integer config_usr_pto_nro,
			Integer config_usr_dep_cod, String config_usr_cli_ide,
			String config_usr_ip_aut, Integer config_usr_puerto_aut,
			String config_usr_ip_sinc, Integer config_usr_puerto_sinc,
			String config_usr_chg_precio, String config_usr_ing_bultos,
			String config_usr_ing_unidades, String config_usr_ing_sincargo,
			String config_usr_ing_dto, String config_usr_ing_cobros,
			String config_usr_ver_cod_bar, String config_usr_ver_stock,
			String config_usr_imprime, String config_usr_sinc_auto,
			String config_usr_alta_clientes, String config_fec_sinc_ini,
			String config_fec_sinc_ult, String config_usr_sinc_dir, String config_emp_tipo_doc,
			String config_emp_img_url, Integer config_emp_gps, Integer config_emp_cod_bd,
			String config_precios_especiales, String config_emp_controles_especiales) {
		super();
		this.config_usr_sinc_dir = config_usr_sinc_dir;
		this.config_emp_cod = config_emp_cod;
		this.config_emp_des = config_emp_des;
		this.config_emp_licencia = config_emp_licencia;
		this.config_emp_fec_vto_licencia = config_emp_fec_vto_licencia;
		this.config_emp_cuit = config_emp_cuit;
		this.config_emp_url_ws = config_emp_url_ws;
		this.config_emp_puerto_ws = config_emp_puerto_ws;
		this.config_emp_usuario_ws = config_emp_usuario_ws;
		this.config_emp_clave_ws = config_emp_clave_ws;
		this.config_usr_name = config_usr_name;
		this.config_usr_pwd = config_usr_pwd;
		this.config_usr_apn = config_usr_apn;
		this.config_usr_niv = config_usr_niv;
		this.config_usr_pto_nro = config_usr_pto_nro;
		this.config_usr_dep_cod = config_usr_dep_cod;
		this.config_usr_cli_ide = config_usr_cli_ide;
		this.config_usr_ip_aut = config_usr_ip_aut;
		this.config_usr_puerto_aut = config_usr_puerto_aut;
		this.config_usr_ip_sinc = config_usr_ip_sinc;
		this.config_usr_puerto_sinc = config_usr_puerto_sinc;
		this.config_usr_chg_precio = config_usr_chg_precio;
		this.config_usr_ing_bultos = config_usr_ing_bultos;
		this.config_usr_ing_unidades = config_usr_ing_unidades;
		this.config_usr_ing_sincargo = config_usr_ing_sincargo;
		this.config_usr_ing_dto = config_usr_ing_dto;
		this.config_usr_ing_cobros = config_usr_ing_cobros;
		this.config_usr_ver_cod_bar = config_usr_ver_cod_bar;
		this.config_usr_ver_stock = config_usr_ver_stock;
		this.config_usr_imprime = config_usr_imprime;
		this.config_usr_sinc_auto = config_usr_sinc_auto;
		this.config_usr_alta_clientes = config_usr_alta_clientes;
		this.config_fec_sinc_ini = config_fec_sinc_ini;
		this.config_fec_sinc_ult = config_fec_sinc_ult;
		this.config_emp_tipo_doc = config_emp_tipo_doc;
		this.config_emp_img_url = config_emp_img_url;
		this.config_emp_gps = config_emp_gps;
		this.config_emp_cod_bd = config_emp_cod_bd;
		this.config_precios_especiales = config_precios_especiales;
		this.config_emp_controles_especiales = config_emp_controles_especiales;
	}

	public String getConfig_emp_des() {
		return config_emp_des;
	}

	public String getConfig_emp_licencia() {
		return config_emp_licencia;
	}

	public String getConfig_emp_fec_vto_licencia() {
		return config_emp_fec_vto_licencia;
	}

	public String getConfig_emp_cuit() {
		return config_emp_cuit;
	}

	public String getConfig_emp_url_ws() {
		return config_emp_url_ws;
	}

	public Integer getConfig_emp_puerto_ws() {
		return config_emp_puerto_ws;
	}

	public String getConfig_emp_usuario_ws() {
		return config_emp_usuario_ws;
	}

	public String getConfig_emp_clave_ws() {
		return config_emp_clave_ws;
	}

	public String getConfig_usr_name() {
		return config_usr_name;
	}

	public String getConfig_usr_pwd() {
		return config_usr_pwd;
	}

	public String getConfig_usr_apn() {
		return config_usr_apn;
	}

	public String getConfig_usr_niv() {
		return config_usr_niv;
	}

	public Integer getConfig_usr_pto_nro() {
		return config_usr_pto_nro;
	}

	public Integer getConfig_usr_dep_cod() {
		return config_usr_dep_cod;
	}

	public String getConfig_usr_cli_ide() {
		return config_usr_cli_ide;
	}

	public String getConfig_usr_ip_aut() {
		return config_usr_ip_aut;
	}

	public Integer getConfig_usr_puerto_aut() {
		return config_usr_puerto_aut;
	}

	public String getConfig_usr_ip_sinc() {
		return config_usr_ip_sinc;
	}

	public Integer getConfig_usr_puerto_sinc() {
		return config_usr_puerto_sinc;
	}

	public String getConfig_usr_chg_precio() {
		return config_usr_chg_precio;
	}

	public String getConfig_usr_ing_bultos() {
		return config_usr_ing_bultos;
	}

	public String getConfig_usr_ing_unidades() {
		return config_usr_ing_unidades;
	}

	public String getConfig_usr_ing_sincargo() {
		return config_usr_ing_sincargo;
	}

	public String getConfig_usr_ing_dto() {
		return config_usr_ing_dto;
	}

	public String getConfig_usr_ing_cobros() {
		return config_usr_ing_cobros;
	}

	public String getConfig_usr_ver_cod_bar() {
		return config_usr_ver_cod_bar;
	}

	public String getConfig_usr_ver_stock() {
		return config_usr_ver_stock;
	}

	public String getConfig_usr_imprime() {
		return config_usr_imprime;
	}

	public String getConfig_usr_sinc_auto() {
		return config_usr_sinc_auto;
	}

	public String getConfig_usr_alta_clientes() {
		return config_usr_alta_clientes;
	}

	public String getConfig_fec_sinc_ini() {
		return config_fec_sinc_ini;
	}

	public String getConfig_fec_sinc_ult() {
		return config_fec_sinc_ult;
	}

	/**
	 * Null when the object came from the constructor that fills only config_usr_ fields.
	 */
	public Integer getConfig_emp_cod() {
		return config_emp_cod;
	}
	
	/**
	 * Returns the caller's value whichever constructor was used, because config_usr_sinc_dir is
	 * the one field that all three constructors assign.
	 */
	public String getConfig_usr_sinc_dir() {
		return config_usr_sinc_dir;
	}

	/**
	 * Overwrites whatever any constructor stored, with no check on the text.
	 */
	public void setConfig_usr_sinc_dir(String config_usr_sinc_dir) {
		this.config_usr_sinc_dir = config_usr_sinc_dir;
	}

	public String getConfig_emp_tipo_doc() {
		return config_emp_tipo_doc;
	}

	public void setConfig_emp_tipo_doc(String config_emp_tipo_doc) {
		this.config_emp_tipo_doc = config_emp_tipo_doc;
	}

	public String getConfig_emp_img_url() {
		return config_emp_img_url;
	}

	public void setConfig_emp_img_url(String config_emp_img_url) {
		this.config_emp_img_url = config_emp_img_url;
	}

	public Integer getConfig_emp_gps() {
		return config_emp_gps;
	}

	/**
	 * Setters like this one let an object from the first two constructors be completed later. For
	 * those objects, these seven fields are the only ones that can be filled after construction.
	 */
	public void setConfig_emp_gps(Integer config_emp_gps) {
		this.config_emp_gps = config_emp_gps;
	}

	public Integer getConfig_emp_cod_bd() {
		return config_emp_cod_bd;
	}

	public void setConfig_emp_cod_bd(Integer config_emp_cod_bd) {
		this.config_emp_cod_bd = config_emp_cod_bd;
	}

	public String getConfig_precios_especiales() {
		return config_precios_especiales;
	}

	public void setConfig_precios_especiales(String config_precios_especiales) {
		this.config_precios_especiales = config_precios_especiales;
	}

	public String getConfig_emp_controles_especiales() {
		return config_emp_controles_especiales;
	}

	public void setConfig_emp_controles_especiales(
			String config_emp_controles_especiales) {
		this.config_emp_controles_especiales = config_emp_controles_especiales;
	}

	
}
