/*
 * Keeps the app's local SQLite database and all of its reads and writes: the constructor builds a
 * DataBase helper, db_open stores a handle in the shared db field, and every other method works
 * through that handle until db_close. Sync loads such as articulo_insertar, cliente_insertar,
 * precios_insertar and deposito_insertar empty a table and refill it from a server list, mostly
 * inside one transaction, and some of them record progress in the log table through
 * log_actualizar, which log_buscar later reports. Work done on the device (stock counts in
 * recuento/recuento_det, orders in comprobante_stk/cte_stk_det, session values, GPS points and
 * novedad rows) is created and updated here and later read back to be sent. Many finders take a
 * caller-built SQL fragment appended after "WHERE 1=1", so each fragment must begin with " and
 * ..." or be empty.
 */
package mx.com.miritix.kepleralmacenes.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import mx.com.miritix.kepleralmacenes.clases.Articulo;
import mx.com.miritix.kepleralmacenes.clases.ArticuloLote;
import mx.com.miritix.kepleralmacenes.clases.Articulo_Cod_Barras;
import mx.com.miritix.kepleralmacenes.clases.Articulo_Stock;
import mx.com.miritix.kepleralmacenes.clases.Cliente;
import mx.com.miritix.kepleralmacenes.clases.Comprobante_Stk;
import mx.com.miritix.kepleralmacenes.clases.Configuracion;
import mx.com.miritix.kepleralmacenes.clases.Cte_Stk_Det;
import mx.com.miritix.kepleralmacenes.clases.Deposito;
import mx.com.miritix.kepleralmacenes.clases.Direccion;
import mx.com.miritix.kepleralmacenes.clases.Item;
import mx.com.miritix.kepleralmacenes.clases.ListaPrecio;
import mx.com.miritix.kepleralmacenes.clases.LogError;
import mx.com.miritix.kepleralmacenes.clases.MenuPrincipal;
import mx.com.miritix.kepleralmacenes.clases.Novedad;
import mx.com.miritix.kepleralmacenes.clases.Pedido;
import mx.com.miritix.kepleralmacenes.clases.Pedido_Detalle;
import mx.com.miritix.kepleralmacenes.clases.Precio;
import mx.com.miritix.kepleralmacenes.clases.Recuento;
import mx.com.miritix.kepleralmacenes.clases.Recuento_Det;
import mx.com.miritix.kepleralmacenes.clases.Recuento_Det_Envio;
import mx.com.miritix.kepleralmacenes.clases.Sucursal;
import mx.com.miritix.kepleralmacenes.utils.Constantes;
import mx.com.miritix.kepleralmacenes.utils.EventoExcepcion;
import mx.com.miritix.kepleralmacenes.utils.Utils;

/**
 * Each method uses the single db field, so db_open must succeed before the first call, and nothing
 * here reopens the handle after db_close. Most methods turn SQLiteException into EventoExcepcion
 * with a Spanish message for the screen. The small counters and lookups instead swallow errors and
 * return a default such as 0, "" or "-1", so a zero result can mean either "no rows" or "query
 * failed".
 */
public class DataBaseHandler extends Activity {
	/**
	 * File name handed to the helper; every table used below lives in this one database file.
	 */
	private final static String NOMBRE_BASEDATOS = "kepleralmacenes.db";
	/**
	 * Schema version given to the helper. db_reinicializar passes this value as the old version
	 * and this value plus one as the new one (4 and 5 with the value shown), so that upgrade path
	 * runs on demand.
	 */
	private final static int    VERSION_BASEDATOS = 4;

    private final Context context;
    /**
     * Schema helper whose class is defined elsewhere; this class only calls its
     * getWritableDatabase, getReadableDatabase and onUpgrade.
     */
    private DataBase dbhelper;

    /**
     * Shared handle for every query and statement in this class; it stays null until db_open
     * assigns it.
     */
    private SQLiteDatabase db;

    /**
     * Stores the context and creates the helper with the fixed file name and version; no query can
     * run until db_open assigns the db field.
     */
    public DataBaseHandler(Context c) {
        context = c;
        dbhelper = new DataBase(context, NOMBRE_BASEDATOS, null, VERSION_BASEDATOS);
    }

    /**
     * Opens the database for writing and keeps the handle in db. Call it once before any other
     * method and pair it with db_close.
     */
    public void db_open() throws EventoExcepcion {
    	try {
    		db = dbhelper.getWritableDatabase();
    	} catch ( Exception ex ) {
    		// Fallback so db still holds a handle when the writable open fails; the method still
    		// throws, so a caller that catches the exception and goes on works with whatever
    		// handle this call returned. If this call throws too, its own exception leaves the
    		// method instead of EventoExcepcion.
    		db = dbhelper.getReadableDatabase();
			throw new EventoExcepcion("Error al crear Base de datos\n." + ex.getMessage(),ex);
    	}
    }

    /**
     * Closes the shared handle if one was opened; calling it before db_open is harmless because of
     * the null check, and any RuntimeException from close is ignored.
     */
    public void db_close() {
    	try {
    		if ( db != null ) {
    			db.close();
    		}
    	} catch ( RuntimeException ex  ) {
    		
    	}
    }
    
    /**
     * Runs the helper's upgrade step from the current version to the next one inside a
     * transaction, so if onUpgrade throws an SQLiteException nothing it did is committed and the
     * caller gets EventoExcepcion. Requires db_open first.
     */
    public void db_reinicializar() throws EventoExcepcion {
    	db.beginTransaction();

    	try	{
    		// The version pair is current and current plus one, for example 4 and 5, so onUpgrade
    		// behaves as if the schema were moving to the next version; the statements it runs are
    		// defined in the helper.
    		dbhelper.onUpgrade(db, VERSION_BASEDATOS, VERSION_BASEDATOS + 1 ); 

			db.setTransactionSuccessful();
		} catch ( SQLiteException   ex ) {
	   		Log.i("SQLITE", ex.getMessage());
			throw new EventoExcepcion("Error al crear base de datos. \n" + ex.getMessage(),ex);
		} finally {
			db.endTransaction();
		}
    }
    
    /**
     * Clears everything tied to the signed-in user inside one transaction: depots, articles and
     * barcodes, counts and their lines, session values, log, GPS points, novedad rows, stock
     * totals and lots. Clients, price lists, prices, orders, the menu and the company part of
     * config are kept. If any statement fails before setTransactionSuccessful, endTransaction
     * rolls all of them back.
     */
    public void db_cambiarUsuario() throws EventoExcepcion {
    	db.beginTransaction();

    	try	{
    		db.execSQL("DELETE FROM deposito ");
    		db.execSQL("DELETE FROM articulo ");
        	db.execSQL("DELETE FROM articulo_cod_barras ");
    		db.execSQL("DELETE FROM recuento ");
    		db.execSQL("DELETE FROM recuento_det ");
    		db.execSQL("DELETE FROM sesion ");
    		db.execSQL("DELETE FROM log ");
    		// Reseeds the log with one row per synced table (articles, barcodes, depots, branches,
    		// counts, stock), so log_actualizar later has a row to update for each of them; UNION
    		// also drops duplicate pairs.
    		db.execSQL("INSERT INTO log (log_alias_tabla, log_tabla) " +
					   "select 'ARTICULOS','articulo' " +
					   "UNION " +
					   " select 'CODIGOS DE BARRAS', 'articulo_cod_barras' " +
					   "UNION " +
					   " select 'DEPOSITOS', 'deposito' " +
					   "UNION " +
					   " select 'SUCURSALES', 'sucursal' " +
					   "UNION " +
					   " select 'RECUENTOS', 'recuento' " +
					   " UNION " +
					   " select 'STOCK', 'stock' ");
        	db.execSQL("DELETE FROM posicion_gps");
        	db.execSQL("DELETE FROM novedad");
        	db.execSQL("DELETE FROM stock");	//Elimino totales de stock general
        	db.execSQL("DELETE FROM lote");
        	    		
			// The user columns are only reset when config already has a row; with an empty config
			// table the user data step is skipped and the transaction still commits the deletes
			// above.
			Cursor query = db.rawQuery("select * from config " +
					                   "where 1=1 ", null );
			query.moveToFirst();
			if (!query.isAfterLast()) {
				try	{
					// No WHERE clause, so every config row is reset: text fields become empty, the
					// point-of-sale number and depot code become 0, the client id becomes '0', and
					// both sync dates are set to the class's fixed literal timestamp. Company
					// columns such as URL, port and license are left as they are.
					db.execSQL("UPDATE config  SET config_usr_pwd = " + "''" + "," +
												  "config_usr_niv = " + "''" + "," +
												  "config_usr_pto_nro = " + "0" + "," +
												  "config_usr_apn = " + "''" + "," +
												  "config_usr_cli_ide = " + "'0'" + "," +
												  "config_usr_dep_cod = " + "0" + "," +
												  "config_usr_name = " + "''" + "," +
												  "config_fec_sinc_ini = " + "'31/12/1899 23:59:00'" + "," +
									      		  "config_fec_sinc_ult = " + "'31/12/1899 23:59:00'" );
		    	} catch ( SQLiteException   ex ) {
		    		throw new EventoExcepcion("Error al actualizar informaci\u00f3n de usuario. \n" + ex.getMessage(),ex);
		    	}

				query.moveToNext();
			}
			query.close();
			db.setTransactionSuccessful();
		} catch ( SQLiteException   ex ) {
			try {
				throw new EventoExcepcion("Error al recuperar usuario. \n" + ex.getMessage(),ex);
			} catch ( SQLiteException   ex1 ) {
		   		Log.i("SQLITE", ex1.getMessage());
				throw new EventoExcepcion("Error al crear base de datos. \n" + ex1.getMessage(),ex1);
			}
		} finally {
			db.endTransaction();
		}
    }
    
    /**
     * Same deletes as db_cambiarUsuario minus the log table and the config reset, all in one
     * transaction so a failure leaves every table as it was. The user stays signed in and the log
     * keeps its rows and dates.
     */
    public void db_limpiar_tablas() throws EventoExcepcion {
    	db.beginTransaction();

    	try	{
    		db.execSQL("DELETE FROM deposito ");
    		db.execSQL("DELETE FROM articulo ");
        	db.execSQL("DELETE FROM articulo_cod_barras ");
    		db.execSQL("DELETE FROM recuento ");
    		db.execSQL("DELETE FROM recuento_det ");
    		db.execSQL("DELETE FROM sesion ");
        	db.execSQL("DELETE FROM posicion_gps");
        	db.execSQL("DELETE FROM novedad");
        	db.execSQL("DELETE FROM stock");
        	db.execSQL("DELETE FROM lote");
        	
			db.setTransactionSuccessful();
		} catch ( SQLiteException   ex ) {
	   		Log.i("SQLITE Limpiar tablas", ex.getMessage());
			throw new EventoExcepcion("Error al limpiar datos. \n" + ex.getMessage(),ex);
		} finally {
			db.endTransaction();
		}
    }
    
    /**
     * Replaces the stored menu with a single row of flags; menu_buscar turns each flag equal to
     * "S" (any case) into a visible option. Errors are swallowed: on SQLiteException the
     * transaction is not marked successful and the old row survives.
     */
    public void config_menu(String menu_pedidos,
    		                String menu_clientes,
            				String menu_recuento_stock,
            				String menu_precios,
            				String menu_validacion,
            				String menu_despacho,
            				String menu_liquidacion_fisica,
            				String menu_liquidacion_monetaria,
            				String menu_cobros,
            				String menu_proveedores,
            				String menu_cargas ) {
    	
    	try {
			db.beginTransaction();
			// Emptying first keeps menu at one row, which is what menu_buscar expects when it
			// reads only the first row.
			db.execSQL("DELETE FROM menu");
		
			ContentValues cont = new ContentValues();
			cont.put("menu_pedidos",                  menu_pedidos);
			cont.put("menu_clientes",                 menu_clientes);
			cont.put("menu_recuento_stock",			  menu_recuento_stock);
			cont.put("menu_precios",                  menu_precios);
			cont.put("menu_validacion",               menu_validacion);
			cont.put("menu_despacho",                 menu_despacho);
			cont.put("menu_liquidacion_fisica",		  menu_liquidacion_fisica);
			cont.put("menu_liquidacion_monetaria",    menu_liquidacion_monetaria);
			cont.put("menu_cobros",                   menu_cobros);
			cont.put("menu_proveedores",              menu_proveedores);
			cont.put("menu_cargas",                   menu_cargas);
			
			db.insert("menu", null, cont);
			db.setTransactionSuccessful();
		} catch ( SQLiteException ex ) {
		} finally {
			// When the catch above has run, this ends the transaction without commit, so the
			// DELETE is undone and the caller receives no sign of it. db.insert returns -1 instead
			// of throwing, so a rejected insert still commits an empty menu.
			db.endTransaction();
		}
    }
    	
    /**
     * Replaces the company configuration with one new row built from the arguments; no transaction
     * is used, so if the insert fails after the DELETE the config table is left empty and
     * EventoExcepcion is thrown. config_fec_sinc_ini is set to the current time in dd/MM/yyyy
     * HH:mm:ss format.
     */
    public void config_empresa( Integer config_emp_cod,
    		                    String config_emp_des,
    		                    String config_emp_licencia,
    		                    String config_emp_fec_vto_licencia,
    		                    String config_emp_cuit,
    		                    String config_emp_url_ws,
				            	Integer config_emp_puerto_ws,
				            	String config_emp_usuario_ws,
				            	String config_emp_clave_ws,
				            	String config_usr_sinc_dir,
				            	String config_emp_tipo_doc,
				            	String config_emp_img_url,
				            	Integer config_emp_gps,
				            	Integer config_emp_cod_bd,
				            	String config_precios_especiales,
				            	String config_emp_controles_especiales ) throws EventoExcepcion {

        try	{
        	// All user columns disappear with this delete; the new row only sets the columns
        	// listed below, so config_usr_* fields take the table defaults until config_usuario
        	// writes them.
        	db.execSQL("DELETE FROM config");
        	
			ContentValues cont = new ContentValues();
			cont.put("config_emp_cod", config_emp_cod);
			cont.put("config_emp_cod_bd", config_emp_cod_bd);
			cont.put("config_emp_des", config_emp_des);
			cont.put("config_emp_licencia", config_emp_licencia);
			cont.put("config_emp_fec_vto_licencia", config_emp_fec_vto_licencia);
			cont.put("config_emp_cuit", config_emp_cuit);
			cont.put("config_emp_url_ws", config_emp_url_ws);
			cont.put("config_emp_puerto_ws", config_emp_puerto_ws);
			cont.put("config_emp_usuario_ws", config_emp_usuario_ws);
			cont.put("config_emp_clave_ws", config_emp_clave_ws);	

			cont.put("config_emp_tipo_doc", config_emp_tipo_doc);
			cont.put("config_usr_sinc_dir", config_usr_sinc_dir);

			// Stamps the start of the sync with the device clock; config_buscar returns this value
			// later as the initial sync date.
			cont.put("config_fec_sinc_ini", Utils.getFechaActual("dd/MM/yyyy HH:mm:ss"));
									      		  
			cont.put("config_emp_img_url", config_emp_img_url);
			cont.put("config_emp_gps", config_emp_gps);
			cont.put("config_precios_especiales",config_precios_especiales);
			cont.put("config_emp_controles_especiales",config_emp_controles_especiales);
			
			// insert returns the new row id, or -1 when SQLite rejects the row; any value of 0 or
			// below is treated as failure.
			if ( db.insert("config", null, cont) <= 0 ) {
	    		throw new EventoExcepcion("Error al actualizar configuracion de empresa.",null);
	    	}
    	} catch ( SQLiteException   ex ) {
    		throw new EventoExcepcion("Error al actualizar configuracion de empresa.",ex);
    	}
    }

    /**
     * Writes the user's settings from c into every config row, but only if config already has a
     * row (so config_empresa must have run first). Values go as bound arguments, so quotes inside
     * them need no escaping; the sync time is set to now. String getters are trimmed, so a null
     * string field raises NullPointerException, which this method does not catch.
     */
    public Configuracion config_usuario(Configuracion c) throws EventoExcepcion {
		Configuracion u = null;
		try {
			Cursor query = db.rawQuery("select * from config " +
		                               "where 1=1 ", null );
			query.moveToFirst();
			if (!query.isAfterLast()) {
				try	{
					// The UPDATE has no WHERE and is applied once even if the cursor finds several
					// rows; the if only checks that at least one row exists.
					db.execSQL("UPDATE config " +
							   "SET config_usr_name=?," +
							   "config_usr_pwd=?," +
							   "config_usr_apn=?," +
							   "config_usr_niv=?," +
							   "config_usr_pto_nro=?," +
							   "config_usr_dep_cod=?," +
							   "config_usr_cli_ide=?," +
							   "config_usr_ip_aut=?," +
							   "config_usr_puerto_aut=?," +
							   "config_usr_ip_sinc=?," +
							   "config_usr_puerto_sinc=?,"+
							   "config_usr_chg_precio=?," +
							   "config_usr_ing_bultos=?," +
							   "config_usr_ing_unidades=?," +
							   "config_usr_ing_sincargo=?," +
							   "config_usr_ing_dto=?," +
							   "config_usr_ing_cobros=?," +
							   "config_usr_ver_cod_bar=?," +
							   "config_usr_ver_stock=?," +
							   "config_usr_imprime=?," +
							   "config_usr_sinc_auto=?," +
							   "config_usr_alta_clientes=?," +
							   "config_fec_sinc_ult=?",
							   new Object[] { c.getConfig_usr_name().trim(),
							                  c.getConfig_usr_pwd().trim(),
							                  c.getConfig_usr_apn().trim(),
							                  c.getConfig_usr_niv().trim(),
							                  c.getConfig_usr_pto_nro(),
							                  c.getConfig_usr_dep_cod(),
							                  c.getConfig_usr_cli_ide(),
							                  c.getConfig_usr_ip_aut().trim(),
							                  c.getConfig_usr_puerto_aut(),
							                  c.getConfig_usr_ip_sinc().trim(),
							                  c.getConfig_usr_puerto_sinc(),
							                  c.getConfig_usr_chg_precio().trim(),
							                  c.getConfig_usr_ing_bultos().trim(),
							                  c.getConfig_usr_ing_unidades().trim(),
							                  c.getConfig_usr_ing_sincargo().trim(),
							                  c.getConfig_usr_ing_dto().trim(),
							                  c.getConfig_usr_ing_cobros().trim(),
							                  c.getConfig_usr_ver_cod_bar().trim(),
							                  c.getConfig_usr_ver_stock().trim(),
							                  c.getConfig_usr_imprime().trim(),
							                  c.getConfig_usr_sinc_auto().trim(),
							                  c.getConfig_usr_alta_clientes().trim(),
							                  Utils.getFechaActual("dd/MM/yyyy HH:mm:ss") } );
		    	} catch ( SQLiteException   ex ) {
		    		throw new EventoExcepcion("Error al actualizar informaci\u00f3n de usuario. \n" + ex.getMessage(),ex);
		    	}

				query.moveToNext();
			}
			query.close();
		} catch ( SQLiteException   ex ) {
			throw new EventoExcepcion("Error al recuperar usuario. \n" + ex.getMessage(),ex);
		}

		return u;
    }
    
    /**
     * Reads the first config row matching filtro into a Configuracion; returns null when config is
     * empty or nothing matches. The argument order must follow the Configuracion constructor, so
     * adding a column means changing both lists together.
     */
    public Configuracion config_buscar( String filtro ) throws EventoExcepcion {
		Configuracion u = null;
		try {
			Cursor query = db.rawQuery("select * from config " +
					                   "where 1=1 " + filtro, null );
			query.moveToFirst();
			if (!query.isAfterLast()) {
				// Integer columns are read with getInt, which yields 0 for a NULL column, while
				// text columns read as null; callers that trim these strings need the row to have
				// been filled by config_empresa and config_usuario first.
				u = new Configuracion( query.getInt(query.getColumnIndexOrThrow("config_emp_cod")),
						               query.getString(query.getColumnIndexOrThrow("config_emp_des")),
						               query.getString(query.getColumnIndexOrThrow("config_emp_licencia")),
						               query.getString(query.getColumnIndexOrThrow("config_emp_fec_vto_licencia")),
						               query.getString(query.getColumnIndexOrThrow("config_emp_cuit")),
				                       query.getString(query.getColumnIndexOrThrow("config_emp_url_ws")),
				                       query.getInt(query.getColumnIndexOrThrow("config_emp_puerto_ws")),
				                       query.getString(query.getColumnIndexOrThrow("config_emp_usuario_ws")),
				                       query.getString(query.getColumnIndexOrThrow("config_emp_clave_ws")),
				                       query.getString(query.getColumnIndexOrThrow("config_usr_name")),
				                       query.getString(query.getColumnIndexOrThrow("config_usr_pwd")),
				                       query.getString(query.getColumnIndexOrThrow("config_usr_apn")),
				                       query.getString(query.getColumnIndexOrThrow("config_usr_niv")),
				                       query.getInt(query.getColumnIndexOrThrow("config_usr_pto_nro")),
				                       query.getInt(query.getColumnIndexOrThrow("config_usr_dep_cod")),
				                       query.getString(query.getColumnIndexOrThrow("config_usr_cli_ide")),
				                       query.getString(query.getColumnIndexOrThrow("config_usr_ip_aut")),
				                       query.getInt(query.getColumnIndexOrThrow("config_usr_puerto_aut")),
				                       query.getString(query.getColumnIndexOrThrow("config_usr_ip_sinc")),
				                       query.getInt(query.getColumnIndexOrThrow("config_usr_puerto_sinc")),
				                       query.getString(query.getColumnIndexOrThrow("config_usr_chg_precio")),
				                       query.getString(query.getColumnIndexOrThrow("config_usr_ing_bultos")),
				                       query.getString(query.getColumnIndexOrThrow("config_usr_ing_unidades")),
				                       query.getString(query.getColumnIndexOrThrow("config_usr_ing_sincargo")),
				                       query.getString(query.getColumnIndexOrThrow("config_usr_ing_dto")),
				                       query.getString(query.getColumnIndexOrThrow("config_usr_ing_cobros")),
				                       query.getString(query.getColumnIndexOrThrow("config_usr_ver_cod_bar")),
				                       query.getString(query.getColumnIndexOrThrow("config_usr_ver_stock")),
				                       query.getString(query.getColumnIndexOrThrow("config_usr_imprime")),
				                       query.getString(query.getColumnIndexOrThrow("config_usr_sinc_auto")),
				                       query.getString(query.getColumnIndexOrThrow("config_usr_alta_clientes")),
				                       query.getString(query.getColumnIndexOrThrow("config_fec_sinc_ini")),
				                       query.getString(query.getColumnIndexOrThrow("config_fec_sinc_ult")),		
				                       query.getString(query.getColumnIndexOrThrow("config_usr_sinc_dir")),
				                       query.getString(query.getColumnIndexOrThrow("config_emp_tipo_doc")),
				                       query.getString(query.getColumnIndexOrThrow("config_emp_img_url")),
					                   query.getInt(query.getColumnIndexOrThrow("config_emp_gps")),
				                       query.getInt(query.getColumnIndexOrThrow("config_emp_cod_bd")),
				                       query.getString(query.getColumnIndexOrThrow("config_precios_especiales")),
				                       query.getString(query.getColumnIndexOrThrow("config_emp_controles_especiales")) );

				query.moveToNext();
			}
			query.close();
		} catch ( SQLiteException   ex ) {
			throw new EventoExcepcion("Error al recuperar usuario. \n" + ex.getMessage(),ex);
		}

		return u;
    }

    /**
     * Turns the single stored menu row into a list holding one MenuPrincipal whose fields are View
     * visibility constants; an empty menu table gives an empty list. A null flag column reaches
     * equalsIgnoreCase and is reported as EventoExcepcion.
     */
    public List<MenuPrincipal> menu_buscar() throws EventoExcepcion {
		List<MenuPrincipal> m = new ArrayList<MenuPrincipal>(0);
		
		try {
			Cursor query = db.rawQuery(" select * from menu ", null );
			query.moveToFirst();
			if (!query.isAfterLast()) {
				String s_menu_pedidos = query.getString(query.getColumnIndexOrThrow("menu_pedidos"));
				String s_menu_clientes = query.getString(query.getColumnIndexOrThrow("menu_clientes"));
				String s_menu_recuento_stock = query.getString(query.getColumnIndexOrThrow("menu_recuento_stock"));
				String s_menu_precios = query.getString(query.getColumnIndexOrThrow("menu_precios"));
				String s_menu_validacion = query.getString(query.getColumnIndexOrThrow("menu_validacion"));
				String s_menu_despacho = query.getString(query.getColumnIndexOrThrow("menu_despacho"));
				String s_menu_liquidacion_fisica = query.getString(query.getColumnIndexOrThrow("menu_liquidacion_fisica"));
				String s_menu_liquidacion_monetaria = query.getString(query.getColumnIndexOrThrow("menu_liquidacion_monetaria"));
				String s_menu_cobros = query.getString(query.getColumnIndexOrThrow("menu_cobros"));
				String s_menu_proveedores = query.getString(query.getColumnIndexOrThrow("menu_proveedores"));
				String s_menu_cargas = query.getString(query.getColumnIndexOrThrow("menu_cargas"));

				// Each option defaults to GONE and becomes VISIBLE only for "S" in any case; for
				// example "s" shows the option while "N", "" or "SI" hides it.
				Integer menu_pedidos = View.GONE;
				if ( s_menu_pedidos.equalsIgnoreCase("S")) {
					menu_pedidos = View.VISIBLE;
				}

				Integer menu_clientes = View.GONE;
				if ( s_menu_clientes.equalsIgnoreCase("S")) {
					menu_clientes = View.VISIBLE;
				}

				Integer menu_recuento_stock = View.GONE;
				if ( s_menu_recuento_stock.equalsIgnoreCase("S")) {
					menu_recuento_stock = View.VISIBLE;
				}

				Integer menu_precios = View.GONE;
				if ( s_menu_precios.equalsIgnoreCase("S")) {
					menu_precios = View.VISIBLE;
				}

				Integer menu_validacion = View.GONE;
				if ( s_menu_validacion.equalsIgnoreCase("S")) {
					menu_validacion = View.VISIBLE;
				}

				Integer menu_despacho = View.GONE;
				if ( s_menu_despacho.equalsIgnoreCase("S")) {
					menu_despacho = View.VISIBLE;
				}

				Integer menu_liquidacion_fisica = View.GONE;
				if ( s_menu_liquidacion_fisica.equalsIgnoreCase("S")) {
					menu_liquidacion_fisica = View.VISIBLE;
				}

				Integer menu_liquidacion_monetaria = View.GONE;
				if ( s_menu_liquidacion_monetaria.equalsIgnoreCase("S")) {
					menu_liquidacion_monetaria = View.VISIBLE;
				}

				Integer menu_cobros = View.GONE;
				if ( s_menu_cobros.equalsIgnoreCase("S")) {
					menu_cobros = View.VISIBLE;
				}

				Integer menu_proveedores = View.GONE;
				if ( s_menu_proveedores.equalsIgnoreCase("S")) {
					menu_proveedores = View.VISIBLE;
				}

				Integer menu_cargas = View.GONE;
				if ( s_menu_cargas.equalsIgnoreCase("S")) {
					menu_cargas = View.VISIBLE;
				} 

				// Argument order must match the MenuPrincipal constructor: pedidos, clientes,
				// recuento, precios, validacion, despacho, the two liquidaciones, cobros,
				// proveedores, cargas.
				m.add(new MenuPrincipal( menu_pedidos,
										 menu_clientes,
										 menu_recuento_stock,
										 menu_precios,
										 menu_validacion,
										 menu_despacho,
										 menu_liquidacion_fisica,
										 menu_liquidacion_monetaria,
										 menu_cobros,
										 menu_proveedores,
										 menu_cargas ));
				
				query.moveToNext();
			}
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al recuperar menu.",ex);
		} catch ( NullPointerException ex ) {	
			throw new EventoExcepcion("Error al recuperar menu.",ex);
		}

		return m;
    }

    /**
     * Empties menu_det only; the menu row that config_menu writes is left untouched.
     */
    public void menu_limpiar() throws EventoExcepcion {
		db.execSQL("delete from menu_det");
    }

    /**
     * Full reload of articles from a list of Articulo objects: the tables are emptied, then each
     * article is inserted, and its single barcode, if any, is added as a package-less code with
     * order 1. All inserts share one transaction and one sync time. An element of another type
     * raises ClassCastException, which is not caught here.
     */
    public void articulo_insertar(Vector l ) throws EventoExcepcion	{
    	String fecha = Utils.getFechaActual("dd/MM/yyyy HH:mm:ss");

        try {
        	// These deletes run before the transaction and their errors are ignored, so a failed
        	// insert loop later cannot restore the old articles or barcodes.
        	db.execSQL("DELETE FROM articulo");
        	db.execSQL("DELETE FROM articulo_cod_barras");
        } catch ( Exception ex ) {}
        
		// Inserts from here commit together; an SQLiteException from execSQL ends the loop and
		// rolls back every article inserted so far, while db.insert failures return -1 and do not
		// stop it.
		db.beginTransaction();
		try {
        	for ( int i = 0; i < l.size(); i++ ) {
        		Articulo art = (Articulo)l.get(i);
    			ContentValues cont = new ContentValues();

    			cont.put("art_cod", art.getArt_cod().trim());
    			cont.put("art_des", art.getArt_des().trim());
    			cont.put("art_rub_cod", art.getArt_rub_cod());
    			cont.put("art_sbr_cod", art.getArt_sbr_cod());
    			cont.put("art_mar_cod", art.getArt_mar_cod());
    			cont.put("art_uni_x_bul", art.getArt_uni_x_bul());
    			cont.put("art_man_lot", art.getArt_man_lot().trim());
    			cont.put("art_man_ser", art.getArt_man_ser().trim());
    			cont.put("art_unidad", art.getArt_unidad().trim());
    			cont.put("art_costo_promedio", art.getArt_costo_promedio());
    			// Rows loaded from the server get the class's fixed literal modification timestamp
    			// plus the sync time captured once at the top, so every article of one load
    			// carries the same art_fec_sinc.
    			cont.put("art_fec_mod", "31/12/1899 23:59:00");
    			cont.put("art_fec_sinc", fecha);

    			db.insert("articulo", null, cont);

    			// Articles with a null or blank barcode get no articulo_cod_barras row; they can
    			// still be found by code in articulo_buscar because of its left outer join.
    			if ( art.getArt_cod_bar() != null && art.getArt_cod_bar().trim().length() > 0  ) {
    				try	{
    					// Removes an existing pair with the same article and code so a repeated
    					// article in the list does not create a duplicate barcode row.
    					db.execSQL("DELETE FROM articulo_cod_barras " +
    							   "WHERE  arb_art_cod = '" + art.getArt_cod().trim() + "' " +
    						       "and arb_cod_bar = '" + art.getArt_cod_bar().trim() + "'");

    					ContentValues c = new ContentValues();
        				c.put("arb_art_cod", art.getArt_cod().trim());
        				c.put("arb_cod_bar", art.getArt_cod_bar());
        				c.put("arb_cod_bar_bul", "N");
        				c.put("arb_orden", "1");
        				c.put("arb_fec_mod", "31/12/1899 23:59:00");
        				c.put("arb_fec_sinc", fecha);
        				db.insert("articulo_cod_barras", null, c);

        				// Marks the barcode table as synced with an empty error; log_buscar lists
        				// rows with an empty error as successful loads. It runs once per barcode,
        				// so the stored time is the one from the last article.
        				log_actualizar("articulo_cod_barras","");
    				} catch ( SQLiteException ex ) {
    	        		// A failed barcode only records the message in the log; the article insert
    	        		// above stays in the transaction and the loop continues.
    	        		log_actualizar("articulo_cod_barras","Error al guardar c\u00f3digo de barras.");
    				}
    			}
    		}
			db.setTransactionSuccessful();
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al guardar articulos.",ex);
		} finally {
			db.endTransaction();
		}
    }
    
    /**
     * Reloads clients from a list of Cliente objects in one transaction and makes sure each
     * client's price list exists in lista_precio. The phones are trimmed, so a null phone raises
     * NullPointerException, which is not caught.
     */
    public void cliente_insertar(Vector l ) throws EventoExcepcion	{
    	String fecha = Utils.getFechaActual("dd/MM/yyyy HH:mm:ss"); 

    	try {
    		db.execSQL("DELETE FROM cliente");
    	} catch (Exception ex) {}
        
        db.beginTransaction();
		try {     
        	for ( int i = 0; i < l.size(); i++ ) {
        		Cliente obj = (Cliente)l.get(i);
    			ContentValues cont = new ContentValues();
    			
    			cont.put("cli_cod", obj.getCli_cod());
    			cont.put("cli_apn", obj.getCli_apn());
    			cont.put("cli_cuit", obj.getCli_cuit());
    			cont.put("cli_calle", obj.getCli_calle());
    			cont.put("cli_colo", obj.getCli_colo());
    			cont.put("cli_pob", obj.getCli_pob());
    			cont.put("cli_tel_1", obj.getCli_tel_1().trim());
    			cont.put("cli_tel_2", obj.getCli_tel_2().trim());
    			cont.put("cli_correo", obj.getCli_correo());
    			cont.put("cli_suc", obj.getCli_suc());
                cont.put("cli_rfc", obj.getCli_rfc());
                cont.put("cli_lpr_cod", obj.getCli_lpr_cod());
                cont.put("cli_fec_mod", "31/12/1899 23:59:00" );
    			cont.put("cli_fec_sinc", fecha);

				db.insert("cliente", null, cont);
				
				/* verificamos si existe la lista de precio del cliente */
	            Cursor query = db.rawQuery( " select * from lista_precio WHERE lpr_cod=" + obj.getCli_lpr_cod(), null);
				query.moveToFirst();
				if (!query.isAfterLast()) {
					/* La lista ya existe */
					query.moveToNext();
				} else {
					/* La lista no existe */
					try	{
		        		cont = new ContentValues();
		        		cont.put("lpr_cod", obj.getCli_lpr_cod());
		        		// The description stores the code in front of the name; for code 2 and
		        		// name "General" it becomes "2 General".
		        		cont.put("lpr_des", obj.getCli_lpr_cod() + " " + obj.getCli_lpr_des());
		        		cont.put("lpr_fec_mod", "31/12/1899 23:59:00" );
		    			cont.put("lpr_fec_sinc", fecha);
		
						db.insert("lista_precio", null, cont );
						
						log_actualizar("lista_precio","");
		    		} catch ( SQLiteException   ex ) {
		    			log_actualizar("precio","Error al guardar lista de precio.");
		    		}
				} 
				query.close();	    			
    		}
			// Commits every client and every price list created in the loop; a thrown
			// SQLiteException skips this line and rolls all of them back.
			db.setTransactionSuccessful();
	    } catch ( SQLiteException   ex ) {
			throw new EventoExcepcion("Error al guardar clientes.",ex);
		} finally {
			db.endTransaction();
		}
	}
    
    /**
     * Reloads delivery addresses, keeping only those whose client code exists in cliente, so
     * cliente_insertar must run first. No transaction is used: rows inserted before a failure
     * stay, and the failure is reported as EventoExcepcion.
     */
    public void direcciones_insertar(Vector l ) throws EventoExcepcion {
    	String fecha = Utils.getFechaActual("dd/MM/yyyy HH:mm:ss"); 

    	try {
    		db.execSQL("DELETE FROM cliente_dir_entrega");
    	} catch (Exception ex) {}
        
    	try {
    		/* Se actualiza la direccion de entrega para los clientes*/
    		for ( int i = 0; i < l.size(); i++ ) {
            	Direccion obj = (Direccion)l.get(i);
            	/* verificamos si existe el codigo de cliente para guardarlo */
	            Cursor query = db.rawQuery( " select * from cliente WHERE cli_cod='" + obj.getCli_cod().trim() + "'", null);
				query.moveToFirst();
				if (!query.isAfterLast()) {		
					ContentValues cont = new ContentValues();
	    			cont.put("cli_dir_cli_cod", obj.getCli_cod());
	    			cont.put("cli_dir_calle_codigo", obj.getCli_calle_codigo().trim());
	    			cont.put("cli_dir_calle", obj.getCli_calle().trim());
	    			cont.put("cli_dir_colo", obj.getCli_colo().trim());
	    			cont.put("cli_dir_pob", obj.getCli_pob().trim());
	    			cont.put("cli_dir_mun", obj.getCli_mun().trim());
	    			cont.put("cli_dir_numext", obj.getCli_numext().trim());
	    			cont.put("cli_dir_numint", obj.getCli_numint().trim());

	    			cont.put("cli_dir_fec_mod", "31/12/1899 23:59:00" );
	    			cont.put("cli_dir_fec_sinc", fecha);

					// Inserted once per list entry; two entries for the same client produce two
					// address rows, which direcciones_buscar returns together.
					db.insert("cliente_dir_entrega", null, cont);
					query.moveToNext();
				}
				query.close();
            }
	    } catch ( SQLiteException   ex ) {
			throw new EventoExcepcion("Error al guardar direcciones de entrega.",ex);
		}
    }
    
    /**
     * Replaces all prices with the given list in one transaction. Every row gets the fixed literal
     * modification timestamp and the same sync time.
     */
    public void precios_insertar(ArrayList<Precio> l ) throws EventoExcepcion	{
        String fecha = Utils.getFechaActual("dd/MM/yyyy HH:mm:ss");
        
        try	{
        	db.execSQL("DELETE FROM precio");
        } catch ( Exception ex ) {}
        
        // The DELETE above ran outside this transaction, so a rollback here leaves the price table
        // empty rather than restoring the old prices.
        db.beginTransaction();
		try {
    	    for ( int i = 0; i < l.size(); i++ ) {
        		Precio obj = l.get(i);
        		
        		ContentValues cont = new ContentValues();
    			cont.put("apr_art_cod", obj.getApr_art_cod());
    			cont.put("apr_lpr_cod", obj.getApr_lpr_cod());
    			cont.put("apr_imp_neto",obj.getApr_imp_neto());
    			cont.put("apr_imp_final", obj.getApr_imp_final());
    			cont.put("apr_fec_mod", "31/12/1899 23:59:00" );
    			cont.put("apr_fec_sinc", fecha);

				db.insert("precio", null, cont);
			}

			db.setTransactionSuccessful();
	    } catch ( SQLiteException   ex ) {
			throw new EventoExcepcion("Error al guardar precio de articulos.",ex);
		} finally {
			db.endTransaction();
		}
    }   
    
    /**
     * Fills branch names into depot rows instead of inserting anything: every depot whose
     * dep_suc_cod equals the branch code gets dep_suc_des. Requires deposito_insertar to have run
     * first. Stops at the first failing update and leaves earlier ones in place.
     */
    public void sucursal_insertar(Vector<Sucursal> l) throws EventoExcepcion {
        for ( int i = 0; i < l.size(); i++ ) {
    		Sucursal obj = l.get(i);
			try {
				// Names and codes are quoted directly into the statement, so a name containing a
				// single quote breaks the SQL and ends the method with EventoExcepcion.
				db.execSQL("UPDATE deposito SET dep_suc_des = '" + obj.getSuc_des() + "' " +
			                                  "WHERE dep_suc_cod = '" + obj.getSuc_cod() + "'");
	    	} catch ( SQLiteException   ex ) {
	    		throw new EventoExcepcion("Error al actualizar sucursal.",ex);
	    	}
        }
    }
    
    /**
     * Rebuilds the depot table from a list of Deposito objects. Each depot-branch pair is stored
     * once with an empty branch name, which sucursal_insertar fills afterwards.
     */
    public void deposito_insertar(Vector l) throws EventoExcepcion {
        String fecha = Utils.getFechaActual("dd/MM/yyyy HH:mm:ss");

        try	{
        	db.execSQL("DELETE FROM deposito");
        } catch ( Exception ex ) {}
        
        db.beginTransaction();
    	try	{
    		for ( int i = 0; i < l.size(); i++ ) {
        		Deposito obj = (Deposito)l.get(i);

        		// Because the table was just emptied, this lookup only finds pairs inserted
        		// earlier in the same loop; for example two entries with depot "01" and branch "1"
        		// give one row.
        		Cursor query = db.rawQuery( " select * from deposito " +
           		                            "WHERE dep_cod='" + obj.getDep_cod().trim() + "' and " +
       		                                "dep_suc_cod = '" + obj.getDep_suc_cod().trim() + "'", null);
        		query.moveToFirst();
        		// Existing pair: the repeat is skipped and the first entry's description is kept.
        		if (!query.isAfterLast()) {
        			query.moveToNext();
        		} else {
    				ContentValues cont = new ContentValues();
        			cont.put("dep_cod",      obj.getDep_cod().trim());
        			cont.put("dep_des",      obj.getDep_des().trim());
        			cont.put("dep_suc_cod",  obj.getDep_suc_cod().trim());
        			cont.put("dep_suc_des", "");
        			cont.put("dep_fec_mod",  "31/12/1899 23:59:00");
        			cont.put("dep_fec_sinc", fecha);
    
					db.insert("deposito", null, cont);
        		}
    		    query.close();
			}
			db.setTransactionSuccessful();
			
		} catch ( SQLiteException   ex ) {
			throw new EventoExcepcion("Error al guardar dep\u00f3sitos.",ex);
		} finally {
			db.endTransaction();
		}
    }
    
    /**
     * Replaces the lots of one depot, branch and article with the given list in one transaction.
     * The DELETE runs before the transaction with errors ignored, so a later rollback cannot
     * restore the removed lots.
     */
    public void articulolote_insertar(String depCod, String sucCod, String artCod, ArrayList<ArticuloLote> l) throws EventoExcepcion {
        String fecha = Utils.getFechaActual("dd/MM/yyyy HH:mm:ss");

        try	{
        	// The delete uses the artCod argument, while the rows below are keyed by each item's
        	// own getArt_cod.
        	db.execSQL("DELETE FROM lote " +
        			   "WHERE lot_dep_cod='" + depCod + "' and " +
        			               "lot_suc_cod = '" + sucCod + "' and " +
        			               "lot_art_cod = '" + artCod + "'");
        } catch ( Exception ex ) {}
         
        db.beginTransaction();
        
    	try	{
    		for ( int i = 0; i < l.size(); i++ ) {
        		ArticuloLote obj = l.get(i);

        		// A lot already present (from an earlier entry in this list) is updated rather
        		// than duplicated, so the last entry for the same lot wins.
        		Cursor query = db.rawQuery( " select * from lote " +
           		                            "WHERE lot_dep_cod='" + depCod + "' and " +
           		            		        "lot_suc_cod = '" + sucCod + "' and " +
           		            		        "lot_art_cod = '" + obj.getArt_cod() + "' and " +
           		                            "lot_lote = '" + obj.getArt_lote() + "'", null);
        		query.moveToFirst();
        		if (!query.isAfterLast()) {
        			// The initial stock is inserted unquoted and must therefore be numeric text;
        			// only the expiry date and initial stock change, the sync time stays as first
        			// inserted.
        			db.execSQL("UPDATE lote  SET lot_fecha_vto = '" + obj.getArt_fec_vto() + "'," +
        				                            "lot_stock_ini = " + obj.getArt_stock_ini() + " " +
        					  "WHERE lot_dep_cod='" + depCod + "' and " +
            			               "lot_suc_cod = '" + sucCod + "' and " +
            			               "lot_art_cod = '" + obj.getArt_cod() + "' and " +
            			               "lot_lote = '" + obj.getArt_lote() + "'");
        			query.moveToNext();
        		} else {
    				ContentValues cont = new ContentValues();
        			cont.put("lot_dep_cod", depCod);
        			cont.put("lot_suc_cod", sucCod);
        			cont.put("lot_art_cod", obj.getArt_cod());
        			cont.put("lot_lote", obj.getArt_lote());
        			cont.put("lot_stock_ini", obj.getArt_stock_ini());
        			cont.put("lot_fecha_vto", obj.getArt_fec_vto());
        			cont.put("lot_fec_sinc", fecha);
    
					db.insert("lote", null, cont);
        		}
    		    query.close();
			}
			
			db.setTransactionSuccessful();
			
		} catch ( SQLiteException   ex ) {
			throw new EventoExcepcion("Error al guardar lotes.",ex);
		} finally {
			db.endTransaction();
		}
    }
    
    /**
     * Replaces the whole barcode table with the given list inside one transaction; each row keeps
     * the order and package flag from the server and gets the current sync time.
     */
    public void cod_barras_insertar(ArrayList<Articulo_Cod_Barras> l) throws EventoExcepcion {
        String fecha = Utils.getFechaActual("dd/MM/yyyy HH:mm:ss");
        
        try {
        	db.execSQL("DELETE FROM articulo_cod_barras");    		
        } catch ( Exception ex ) {}
        
        db.beginTransaction();
    	try {
    		for ( int i = 0; i < l.size(); i++ ) {
        		Articulo_Cod_Barras obj = l.get(i);
        		
        		ContentValues cont = new ContentValues();
    			 cont.put("arb_art_cod", obj.getArb_art_cod());
    			 cont.put("arb_cod_bar", obj.getArb_cod_bar());
    		     cont.put("arb_cod_bar_bul", obj.getArb_cod_bar_bul());
    			 cont.put("arb_orden", obj.getArb_orden());
    			 cont.put("arb_fec_mod", "31/12/1899 23:59:00" );
    			 cont.put("arb_fec_sinc", fecha);

				db.insert("articulo_cod_barras", null,cont);
			}
			db.setTransactionSuccessful();			
			
		} catch ( SQLiteException   ex ) {
			throw new EventoExcepcion("Error al guardar c\u00f3digo de barras.",ex);
		} finally {
			db.endTransaction();
		}
    }
    
    /**
     * Adds one barcode unless the same article and code pair already exists. The order is fixed at
     * 1 and SQLiteException is ignored, so the caller cannot tell whether the row was added.
     */
    public void cod_barras_insertar(Articulo_Cod_Barras obj) {
        String fecha = Utils.getFechaActual("dd/MM/yyyy HH:mm:ss");
        
        try {
    		// The duplicate check compares the exact strings passed in; values with spaces around
    		// them count as different codes.
    		Cursor query = db.rawQuery( " select * from articulo_cod_barras WHERE arb_art_cod='"+ obj.getArb_art_cod() + "' and arb_cod_bar ='" + obj.getArb_cod_bar() + "'", null);
            query.moveToFirst();
    		
    		if (!query.isAfterLast() ) {
    			query.moveToNext();
    		} else {
        		ContentValues cont = new ContentValues();
    			cont.put("arb_art_cod", obj.getArb_art_cod());
    			cont.put("arb_cod_bar", obj.getArb_cod_bar());
    		    cont.put("arb_cod_bar_bul", obj.getArb_cod_bar_bul());
    			cont.put("arb_orden", 1);
    			cont.put("arb_fec_mod", "31/12/1899 23:59:00" );
    			cont.put("arb_fec_sinc", fecha);

				db.insert("articulo_cod_barras", null, cont);
    		}
			query.close();    		
		} catch ( SQLiteException   ex ) {
		}
    }
       
	/**
	 * Row count of any table named by the caller; 0 is returned both for an empty table and for a
	 * failed query such as an unknown name. The menu_habilita* methods use it to decide which
	 * options have data.
	 */
	public int getRegistros( String tabla ) {
    	int n = 0;
    	try	{
    		Cursor query = db.rawQuery("select * " +
    				                   "from " + tabla ,null);
			n = query.getCount(); 
			query.close();
    	} catch (Exception ex){
    	}
    	return n;
    }
    
    /**
     * Counts distinct depot and branch pairs whose branch code is above 0; log_buscar shows this
     * as the row count of the branches entry.
     */
    public int getRegistrosSucursal() {
    	int n = 0;
    	try	{   	
    		Cursor query = db.rawQuery("select dep_cod, dep_suc_cod " +
        			                   "from deposito " +
        			                   "WHERE dep_suc_cod > 0 " +
        			                   "GROUP BY dep_cod, dep_suc_cod", null );
			n = query.getCount(); 
			query.close();
    	} catch (Exception ex){
    	}
    	
    	return n;
    }
    
    /**
     * Number of orders in state PENDIENTE; pedido_actualizar_envio is the method that puts an
     * order in that state.
     */
    public int getPendientes() {
    	int n = 0;
    	try	{
    		Cursor query = db.rawQuery("select * " +
        			                   "from comprobante_stk " +
        			                   "where cst_est ='PENDIENTE'", null );
			n = query.getCount(); 
			query.close();
    	} catch (Exception ex){
    	}
    	return n;
    	
    }
    
    /**
     * Row count shown next to each log entry. For depots it counts distinct depot codes, since one
     * depot appears once per branch; depot "01" in branches 1 and 2 counts as 1.
     */
    public int getUltSinc( String tabla ) {
    	int n = 0;
    	try	{
    		String sql = "select * from " + tabla;

    		if ( tabla.equalsIgnoreCase("deposito")) {
    			sql = " select DISTINCT dep_cod from deposito";
    		} 
    		
    		Cursor query = db.rawQuery(sql, null );
			n = query.getCount(); 
			query.close();
    	} catch (Exception ex){
    	}
    	return n;
    }
    
    /**
     * Records the sync time and error text on the log row of one table; an empty error marks
     * success for log_buscar. A table without a log row is not added, and any failure is ignored.
     */
    public void log_actualizar( String tabla, String error ) {
    	String fecha = Utils.getFechaActual("dd/MM/yyyy HH:mm:ss");
    	
    	try	{
			db.execSQL("UPDATE log " +
					   "SET log_fec_sinc = '" + fecha + "', " +
					   "log_error = '" + error + "' " +
					   "WHERE log_tabla = '" + tabla + "'");
    	} catch (Exception ex){
    	}	
    }

    /**
     * Deletes the log row of one table, so that table no longer appears in log_buscar; errors are
     * ignored.
     */
    public void log_eliminar( String tabla ) {
    	try	{
			db.execSQL("DELETE FROM log " +
					   "WHERE log_tabla = '" + tabla + "'");
    	} catch (Exception ex){
    	}	
    }
    
    /**
     * Builds a WHERE fragment limiting prices to the price lists on the device, e.g. codes 1, 2
     * and 5 give " and apr_lpr_cod in (1,2,5)". With no lists, or if the query fails before the
     * first row, it returns "" and so adds no filter.
     */
    public String lista_precios_getFiltro() {
    	String str = "";
    	int i = 0;
    	try	{
			Cursor query = db.rawQuery(" select * from lista_precio ", null );
			query.moveToFirst();
			while (!query.isAfterLast()) {
				if ( i == 0 ) {
					str = query.getString(query.getColumnIndexOrThrow("lpr_cod"));
				} else {
					str = str + "," + query.getString(query.getColumnIndexOrThrow("lpr_cod"));
				}
				i++;
				query.moveToNext();
			}
			query.close();
    	} catch (Exception ex) {
    	}
    	
    	// i counts the codes read; 0 means the fragment would be "in ()", so the plain empty
    	// string is returned instead.
    	if ( i > 0 ) {
    		str = " and apr_lpr_cod in (" + str + ")";
    	}

    	return str;
    }
    
    /**
     * Builds the sync status list for the screen: first the tables whose last load stored an
     * error, then the ones that loaded cleanly, each group sorted by alias. The stock row is left
     * out of both groups. Each entry carries the table's current row count from getUltSinc, or
     * from getRegistrosSucursal for branches.
     */
    public ArrayList<LogError> log_buscar() throws EventoExcepcion {
		int i = 0;
		ArrayList<LogError> m = new ArrayList<LogError>(0);
		
		try {
			// Rows with a non-empty error come first so failed loads appear at the top of the
			// list.
			Cursor query = db.rawQuery( " select * from log WHERE log_error != '' ORDER BY log_alias_tabla ", null);
			query.moveToFirst();
			while (!query.isAfterLast()) {
				String tabla = query.getString(query.getColumnIndexOrThrow("log_tabla"));

				// The stock entry is skipped in both passes and never shown.
				if ( tabla.equalsIgnoreCase("stock")) {
					
				} else {
					m.add(i,new LogError( query.getString(query.getColumnIndexOrThrow("log_alias_tabla")),
                                          tabla,
				                          query.getString(query.getColumnIndexOrThrow("log_error")),
				                          query.getString(query.getColumnIndexOrThrow("log_fec_sinc")),
				                          getUltSinc(tabla) ));
			        i++;
				}
				query.moveToNext();
			}
			
			// Second pass over clean rows; the list index keeps counting from the first pass, so
			// entries are appended after the error rows.
			query = db.rawQuery( " select * from log WHERE log_error = '' ORDER BY log_alias_tabla ", null);
			query.moveToFirst();
			while (!query.isAfterLast()) {
				String tabla = query.getString(query.getColumnIndexOrThrow("log_tabla"));

				if ( tabla.equalsIgnoreCase("stock")) {
					
				} else {
					// Branches have no table of their own, so their count comes from depot rows
					// grouped by depot and branch, and the alias is fixed to "SUCURSALES".
					if ( tabla.equalsIgnoreCase("sucursal")) {
						m.add(i,new LogError( "SUCURSALES",
								              "sucursal",
		                        	          "",
		            	                      query.getString(query.getColumnIndexOrThrow("log_fec_sinc")),
		            	                      getRegistrosSucursal() ));
				        i++;
					} else {
    					m.add(i,new LogError( query.getString(query.getColumnIndexOrThrow("log_alias_tabla")),
						                      tabla,
						                      query.getString(query.getColumnIndexOrThrow("log_error")),
						                      query.getString(query.getColumnIndexOrThrow("log_fec_sinc")),
						                      getUltSinc(tabla) ));
				        i++;
					}
				}
            	query.moveToNext();
            }
            query.close();
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al recuperar log de errores.",ex);
		} catch ( NullPointerException ex ) {	
			throw new EventoExcepcion("Error al recuperar log de errores.",ex);
		}
		return m;
    }
    
    /**
     * Lists clients with their price list description. filtro must start with " and" and orderBy
     * with " ORDER BY", or be empty. NullPointerException from the cursor is reported with the
     * same message as SQL errors.
     */
    public ArrayList<Cliente> cliente_buscar(String filtro, String orderBy) throws EventoExcepcion {
		ArrayList<Cliente> m = new ArrayList<Cliente>(0);
		try {
			// Inner join with lista_precio, so a client appears only if its price list code exists
			// there; cliente_insertar creates missing lists for this reason.
			String sql = " select cliente.*, lpr_des " +
                         " from cliente " +
	                     " INNER JOIN lista_precio on (cli_lpr_cod = lpr_cod) " +
					     " WHERE 1=1 " + 
	                     filtro +
	                     orderBy;
			
    		Cursor query = db.rawQuery(sql, null );
            query.moveToFirst();
            while (!query.isAfterLast()) {
        		m.add(new Cliente(query.getInt(query.getColumnIndexOrThrow("cli_id")),
        						  query.getString(query.getColumnIndexOrThrow("cli_cod")),
                                  query.getString(query.getColumnIndexOrThrow("cli_apn")),
                                  query.getString(query.getColumnIndexOrThrow("cli_cuit")),
                                  query.getString(query.getColumnIndexOrThrow("cli_calle")),
                                  query.getString(query.getColumnIndexOrThrow("cli_colo")),
                                  query.getString(query.getColumnIndexOrThrow("cli_pob")),
                                  query.getInt(query.getColumnIndexOrThrow("cli_lpr_cod")),
                                  query.getString(query.getColumnIndexOrThrow("lpr_des")),
                                  query.getString(query.getColumnIndexOrThrow("cli_tel_1")),
                                  query.getString(query.getColumnIndexOrThrow("cli_tel_2")),
                                  query.getString(query.getColumnIndexOrThrow("cli_rfc")),
                                  query.getString(query.getColumnIndexOrThrow("cli_correo")),
                                  query.getString(query.getColumnIndexOrThrow("cli_suc")),
                                  query.getString(query.getColumnIndexOrThrow("cli_rfc")),
                                  query.getString(query.getColumnIndexOrThrow("cli_fec_sinc")) ));
        		query.moveToNext();
		    }
            query.close();
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al recuperar clientes." ,ex);
		} catch ( NullPointerException ex ) {	
			throw new EventoExcepcion("Error al recuperar clientes." ,ex);
		}
		return m;
    }
    
    /**
     * Returns articles reached through their barcodes, so filtro can test arb_cod_bar. Each
     * matching barcode row yields one entry, so an article with two matching codes appears twice.
     * Prices are set to 0.
     */
    public ArrayList<Articulo> codigo_barras_buscar(String filtro, String orderBy) throws EventoExcepcion {
		ArrayList<Articulo> m = new ArrayList<Articulo>(0);
		try {
			String sql = " select articulo.* " +
			             " from articulo_cod_barras inner join articulo on (arb_art_cod = art_cod) " +
					     " WHERE 1=1 " +
			             filtro +
			             orderBy;			
			
    		Cursor query = db.rawQuery(sql,null);
            query.moveToFirst();
            while (!query.isAfterLast()) {
        		Articulo art = new Articulo( query.getString(query.getColumnIndexOrThrow("art_cod")),
                                             query.getString(query.getColumnIndexOrThrow("art_des")),
                                             query.getInt(query.getColumnIndexOrThrow("art_rub_cod")),
                                             query.getInt(query.getColumnIndexOrThrow("art_sbr_cod")),
                                             query.getInt(query.getColumnIndexOrThrow("art_mar_cod")),
                                             query.getDouble(query.getColumnIndexOrThrow("art_uni_x_bul")),
                                             query.getInt(query.getColumnIndexOrThrow("art_dias_validez")),
                                             query.getString(query.getColumnIndexOrThrow("art_man_lot")),
                                             query.getString(query.getColumnIndexOrThrow("art_man_ser")),
                                             query.getString(query.getColumnIndexOrThrow("art_unidad")),
                                             query.getDouble(query.getColumnIndexOrThrow("art_costo_promedio")),
                                             query.getString(query.getColumnIndexOrThrow("art_fec_mod")),
                                             query.getString(query.getColumnIndexOrThrow("art_fec_sinc")));
        		art.setArt_precio(0.00);
        		m.add(art);
        		query.moveToNext();
            }
            query.close();
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al recuperar articulos." ,ex);
		} catch ( NullPointerException ex ) {	
			throw new EventoExcepcion("Error al recuperar articulos." ,ex);
		}
		return m;
    }
    
    /**
     * Lists articles with filtro allowed to test both article and barcode columns. The left join
     * keeps articles that have no barcode, and GROUP BY art_cod returns each article once even
     * when several codes match. Price is set to 0; use articulo_con_precios_buscar or
     * precio_buscar for prices.
     */
    public ArrayList<Articulo> articulo_buscar(String filtro, String orderBy) throws EventoExcepcion {
		ArrayList<Articulo> m = new ArrayList<Articulo>(0);
		try {
			String sql = " select articulo.* " +
                         " from articulo " +
                         " left outer join articulo_cod_barras on (arb_art_cod = art_cod) " +
					     " WHERE 1=1 " +
                         filtro +
                         " GROUP BY art_cod " +
   					     orderBy;
			    		    		
    		Cursor query = db.rawQuery(sql, null );
            query.moveToFirst();
            while (!query.isAfterLast()) {
        		Articulo art = new Articulo( query.getString(query.getColumnIndexOrThrow("art_cod")),
                						     query.getString(query.getColumnIndexOrThrow("art_des")),
                						     query.getInt(query.getColumnIndexOrThrow("art_rub_cod")),
                						     query.getInt(query.getColumnIndexOrThrow("art_sbr_cod")),
                						     query.getInt(query.getColumnIndexOrThrow("art_mar_cod")),
                						     query.getDouble(query.getColumnIndexOrThrow("art_uni_x_bul")),
                						     query.getInt(query.getColumnIndexOrThrow("art_dias_validez")),
                						     query.getString(query.getColumnIndexOrThrow("art_man_lot")),
                						     query.getString(query.getColumnIndexOrThrow("art_man_ser")),
                						     query.getString(query.getColumnIndexOrThrow("art_unidad")),
                						     query.getDouble(query.getColumnIndexOrThrow("art_costo_promedio")),
                						     query.getString(query.getColumnIndexOrThrow("art_fec_mod")),
                						     query.getString(query.getColumnIndexOrThrow("art_fec_sinc")));
        		art.setArt_precio(0.00);
        		m.add(art);
        		query.moveToNext();
            }
            query.close();
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al recuperar articulos." ,ex);
		} catch ( NullPointerException ex ) {	
			throw new EventoExcepcion("Error al recuperar articulos." ,ex);
		}
		return m;
    }
    
    /**
     * Finds one article with the same joins and grouping as articulo_buscar and returns null when
     * nothing matches.
     */
    public Articulo articulo_encontrar(String filtro) throws EventoExcepcion {
    	Articulo m = null;
    	
		try {
			String sql = " select articulo.* " + 
	                     " from articulo " +
	                     " left outer join articulo_cod_barras on (arb_art_cod = art_cod) " +
					     " WHERE 1=1 " +
	                     filtro +
	                     " GROUP BY art_cod ";
			
    		Cursor query = db.rawQuery(sql, null );
            query.moveToFirst();
            // The loop overwrites m on each row, so if filtro matches several articles the last
            // one read is returned.
            while (!query.isAfterLast()) {
        		m = new Articulo( query.getString(query.getColumnIndexOrThrow("art_cod")),
        						  query.getString(query.getColumnIndexOrThrow("art_des")),
                                  query.getInt(query.getColumnIndexOrThrow("art_rub_cod")),
                                  query.getInt(query.getColumnIndexOrThrow("art_sbr_cod")),
                                  query.getInt(query.getColumnIndexOrThrow("art_mar_cod")),
                                  query.getDouble(query.getColumnIndexOrThrow("art_uni_x_bul")),
                                  query.getInt(query.getColumnIndexOrThrow("art_dias_validez")),
                                  query.getString(query.getColumnIndexOrThrow("art_man_lot")),
                                  query.getString(query.getColumnIndexOrThrow("art_man_ser")),
                                  query.getString(query.getColumnIndexOrThrow("art_unidad")),
                                  query.getDouble(query.getColumnIndexOrThrow("art_costo_promedio")),
                                  query.getString(query.getColumnIndexOrThrow("art_fec_mod")),
                                  query.getString(query.getColumnIndexOrThrow("art_fec_sinc")));
        		m.setArt_precio(0.00);        		
        		query.moveToNext();
            }
            query.close();
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al recuperar articulo." ,ex);
		} catch ( NullPointerException ex ) {	
			throw new EventoExcepcion("Error al recuperar articulo." ,ex);
		}
		return m;
    }
    
    /**
     * Lists only articles that have a positive final price, with that price copied into the
     * Articulo. When an article has prices in several lists, GROUP BY keeps one row per article,
     * so filtro should narrow apr_lpr_cod to pick the list.
     */
    public ArrayList<Articulo> articulo_con_precios_buscar(String filtro, String orderBy) throws EventoExcepcion {
		ArrayList<Articulo> m = new ArrayList<Articulo>(0);
		try {
			String sql = " select DISTINCT articulo.*, apr_imp_final " +
			             " from articulo " +
			             " left outer join articulo_cod_barras on (arb_art_cod = art_cod) " +
			             " inner join precio on (apr_art_cod = art_cod) " +
				         " WHERE 1=1 and apr_imp_final > 0 " +
			             filtro +
			             " GROUP BY art_cod " +
					     orderBy;
			
    		Cursor query = db.rawQuery(sql, null );
            query.moveToFirst();
            while (!query.isAfterLast()) {
        		Articulo art = new Articulo(query.getString(query.getColumnIndexOrThrow("art_cod")),
        						query.getString(query.getColumnIndexOrThrow("art_des")),
                                query.getInt(query.getColumnIndexOrThrow("art_rub_cod")),
                                query.getInt(query.getColumnIndexOrThrow("art_sbr_cod")),
                                query.getInt(query.getColumnIndexOrThrow("art_mar_cod")),
                                query.getDouble(query.getColumnIndexOrThrow("art_uni_x_bul")),
                                query.getInt(query.getColumnIndexOrThrow("art_dias_validez")),
                                query.getString(query.getColumnIndexOrThrow("art_man_lot")),
                                query.getString(query.getColumnIndexOrThrow("art_man_ser")),
                                query.getString(query.getColumnIndexOrThrow("art_unidad")),
                                query.getDouble(query.getColumnIndexOrThrow("art_costo_promedio")),
                                query.getString(query.getColumnIndexOrThrow("art_fec_mod")),
                                query.getString(query.getColumnIndexOrThrow("art_fec_sinc")));
        		
        		// Price comes from the joined precio row selected for the group; it is the only
        		// field here not read from articulo.
        		art.setArt_precio(query.getDouble(query.getColumnIndexOrThrow("apr_imp_final")));
        		
        		m.add(art);
        		query.moveToNext();
            }
            query.close();
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al recuperar articulos." ,ex);
		} catch ( NullPointerException ex ) {	
			throw new EventoExcepcion("Error al recuperar articulos." ,ex);
		}
		return m;
    }
    
    /**
     * Returns one Deposito per depot code, sorted by code. Since the depot table has one row per
     * depot and branch, GROUP BY dep_cod keeps a single branch per depot, so filtro should name
     * the branch when it matters.
     */
    public ArrayList<Deposito> deposito_buscar(String filtro) throws EventoExcepcion {
    	int idx = 0;
		ArrayList<Deposito> m = new ArrayList<Deposito>(0);
		try {
			String sql = " select * " +
		                 " from deposito " +
		                 " WHERE 1=1 " +
				         filtro +
				         " GROUP BY dep_cod " +
				         "ORDER BY dep_cod";
	    		
    		Cursor query = db.rawQuery(sql, null );
            query.moveToFirst();
            while (!query.isAfterLast()) {
        		m.add(idx,new Deposito(query.getString(query.getColumnIndexOrThrow("dep_cod")),
        				               query.getString(query.getColumnIndexOrThrow("dep_des")),
        				               query.getString(query.getColumnIndexOrThrow("dep_suc_cod")),
        				               query.getString(query.getColumnIndexOrThrow("dep_suc_des")),
        				               query.getString(query.getColumnIndexOrThrow("dep_tip"))));
        		
        		idx++;
        		
        		query.moveToNext();
            }
            query.close();
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al recuperar dep\u00f3sitos.",ex);
		} catch ( NullPointerException ex ) {	
			throw new EventoExcepcion("Error al recuperar dep\u00f3sitos.",ex);
		}
		return m;
    }
    
    /**
     * Derives the branch list from depot rows: one Sucursal per branch code, sorted by the branch
     * name that sucursal_insertar stored, so an unnamed branch sorts first with an empty name.
     */
    public ArrayList<Sucursal> sucursal_buscar(String filtro) throws EventoExcepcion {
		ArrayList<Sucursal> m = new ArrayList<Sucursal>(0);
		int idx = 0;
		try {
			String sql = " select * " +
	                     " from deposito " +
	                     " WHERE 1=1 " +
		                 filtro +
		                 " GROUP BY dep_suc_cod " +
 		                 "ORDER BY dep_suc_des";
			
    		Cursor query = db.rawQuery(sql, null );
            query.moveToFirst();
            while (!query.isAfterLast()) {
        		m.add(idx,new Sucursal(query.getString(query.getColumnIndexOrThrow("dep_suc_cod")),
        						       query.getString(query.getColumnIndexOrThrow("dep_suc_des"))));
        		idx++;
        		query.moveToNext();
            }
            query.close();
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al recuperar sucursales.",ex);
		} catch ( NullPointerException ex ) {	
			throw new EventoExcepcion("Error al recuperar sucursales.",ex);
		}
		return m;
    }
    
    /**
     * Returns every price list matching filtro, in table order.
     */
    public ArrayList<ListaPrecio> lista_precio_buscar(String filtro) throws EventoExcepcion {
		ArrayList<ListaPrecio> m = new ArrayList<ListaPrecio>(0);
		
		try {
			String sql = " select * " +
	                     " from lista_precio " +
	                     " WHERE 1=1 " +
                         filtro;
			
    		Cursor query = db.rawQuery(sql, null );
            query.moveToFirst();
            while (!query.isAfterLast()) {
        		m.add(new ListaPrecio(query.getInt(query.getColumnIndexOrThrow("lpr_cod")),
                                      query.getString(query.getColumnIndexOrThrow("lpr_des"))));
        		query.moveToNext();
            }
            query.close();
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al recuperar listas de precios.",ex);
		} catch ( NullPointerException ex ) {	
			throw new EventoExcepcion("Error al recuperar listas de precios.",ex);
		}
		return m;
    }
    
    /**
     * Runs the caller's complete UPDATE only when config has at least one row. It always returns
     * null, and SQL errors are ignored, so callers should read the result back with config_buscar.
     */
    public Configuracion config_actualizar_ip( String sqlUpdate ) {
		Configuracion u = null;
		try	{
			Cursor query = db.rawQuery("select * from config " +
		                               "where 1=1 ", null );
			query.moveToFirst();
			if (!query.isAfterLast()) {
				db.execSQL(sqlUpdate);
				query.moveToNext();
			}
			query.close();
		} catch ( SQLiteException   ex ) {
		}

		return u;
    }

    /**
     * Same pattern as config_actualizar_ip: the caller's statement runs only if config has a row,
     * errors are ignored and null is returned.
     */
    public Configuracion config_actualizar_imagen( String sqlUpdate ) {
		Configuracion u = null;
		try	{
			Cursor query = db.rawQuery("select * from config " +
		                               "where 1=1 ", null );
			query.moveToFirst();
			if (!query.isAfterLast()) {
				db.execSQL(sqlUpdate);
				query.moveToNext();
			}
			query.close();
		} catch ( SQLiteException   ex ) {
		}

		return u;
    }
    
    /**
     * Creates a stock count header in state PENDIENTE with the fixed literal modification and sync
     * timestamps and returns its row id, which the count lines use as red_rec_id. db.insert
     * returns -1 on a rejected row instead of throwing, so callers should check for -1.
     */
    public long recuento_insertar( String usuario, String fecha, String rec_tipo, String deposito, String sucursal ) throws EventoExcepcion {
    	try	{
			ContentValues cont = new ContentValues();
			cont.put("rec_fecha", fecha);
			cont.put("rec_name", usuario);
			cont.put("rec_tipo", rec_tipo);
			cont.put("rec_dep_cod", deposito);
			cont.put("rec_suc_cod", sucursal);
			cont.put("rec_estado_sinc", "PENDIENTE");
			cont.put("rec_fec_mod", "31/12/1899 23:59:00" );
			cont.put("rec_fec_sinc", "31/12/1899 23:59:00");
			long rec_id = db.insert("recuento", null, cont);
    	
			return rec_id;
    	} catch ( SQLiteException   ex ) {
    		throw new EventoExcepcion("Error al guardar recuento.",ex);
    	}
    }
    
    /**
     * Resolves a barcode fragment to an article code through the barcode table joined to articles.
     */
    public String articulo_buscar_por_codigo_barras( String filtro ) {
		// "-99" is returned when no barcode matches or the query fails; placed in a later "art_cod
		// = '-99'" test it finds no article, which recuento_buscarLinea relies on to reach
		// "Articulo no encontrado.".
		String art_cod = "-99";
		try {
			String sql = " select art_cod " +
		                 " from articulo_cod_barras inner join articulo on (arb_art_cod = art_cod) " +
		                 " WHERE 1=1 " + filtro;
			
    		Cursor query = db.rawQuery(sql, null );
            query.moveToFirst();
            if (!query.isAfterLast()) {
            	art_cod = query.getString(query.getColumnIndexOrThrow("art_cod"));
        		query.moveToNext();
            }
            query.close();
		} catch ( SQLiteException ex ) {
		}
		
		return art_cod;
    }
    
    /**
     * Returns the line a scanned or typed article should update in count red_id. The article is
     * identified by code when rec_art_cod is non-empty, otherwise by barcode. An existing line is
     * read back with the entered value as red_art_cod_ing; if none exists the article must exist
     * in articulo and a new unsaved line with zero counts is returned for recuento_actualizarLinea
     * to insert. An unknown article throws EventoExcepcion.
     */
    public Recuento_Det recuento_buscarLinea( Integer red_id, String rec_suc_cod, String rec_dep_cod, String rec_tipo, String rec_art_cod, String rec_art_cod_bar, String rec_art_des, String red_lote ) throws EventoExcepcion {
		Recuento_Det detalle = null;
		boolean     nuevaLinea = false;
		String      artCodIng = "";
		String      artCodBar = "";
		
		try {
			String sql = "select * from recuento_det where red_rec_id =" + red_id;			

			String artCod = "";
			
			// rec_art_cod must not be null; a code typed by the user takes priority over a scanned
			// barcode. Example: code "" and barcode "7501" make the lookup resolve the article
			// through articulo_cod_barras.
			if  ( rec_art_cod.length() > 0 ) {
				artCodIng = rec_art_cod;
				artCod = rec_art_cod;

				sql = sql + " and red_art_cod = '" + rec_art_cod + "'";
			} else {
				artCodIng = rec_art_cod_bar;
				artCodBar = rec_art_cod_bar;
				// The barcode is turned into an article code because recuento_det stores lines by
				// article code, not by barcode.
				artCod = articulo_buscar_por_codigo_barras(" and arb_cod_bar = '" + rec_art_cod_bar + "'");
				
				sql = sql + " and red_art_cod = '" + artCod + "'";
			} 
			
    		Cursor query = db.rawQuery(sql, null );
            query.moveToFirst();
			// Only the first existing line is used; the lot argument is not part of this lookup,
			// so with several lots for one article the first one read is returned.
			if (!query.isAfterLast()) {
				detalle = new Recuento_Det(
    					query.getInt(query.getColumnIndexOrThrow("red_id")),
    					query.getInt(query.getColumnIndexOrThrow("red_rec_id")),
                        artCodIng,
                        artCodBar,
                        query.getString(query.getColumnIndexOrThrow("red_art_des")),
                        query.getString(query.getColumnIndexOrThrow("red_lote")),
                        query.getString(query.getColumnIndexOrThrow("red_fecha_vto")),
                        query.getDouble(query.getColumnIndexOrThrow("red_ult_conteo")),
                        query.getDouble(query.getColumnIndexOrThrow("red_ult_conteo_bul")),
                        artCod,
                        query.getString(query.getColumnIndexOrThrow("red_fec_mod")),
                        query.getString(query.getColumnIndexOrThrow("red_fec_sinc")));

				query.moveToNext();
			} else {
				Cursor query_art;
				String sql_art = " select articulo.* " +
						         " from articulo " +
 			                     " left outer join articulo_cod_barras on (arb_art_cod = art_cod) " +
					             " WHERE 1=1 ";

				if  ( rec_art_cod.length() > 0 ) {
					artCod = rec_art_cod;
					sql_art = sql_art + " and art_cod = '" + rec_art_cod + "'";
				} else {
					artCodBar = rec_art_cod_bar;
					artCod = articulo_buscar_por_codigo_barras(" and arb_cod_bar = '" + rec_art_cod_bar + "'");
					sql_art = sql_art + " and art_cod = '" + artCod + "'";
				}
				
	    		// Confirms the article exists before offering a new line; a barcode that resolved
	    		// to "-99" matches nothing here.
	    		query_art = db.rawQuery(sql_art, null );
	            query_art.moveToFirst();
	            if (!query_art.isAfterLast()) {
	            	nuevaLinea = true;
	            	rec_art_des = query_art.getString(query_art.getColumnIndexOrThrow("art_des"));
	            	query_art.moveToNext();
	            } else {
	            	// This EventoExcepcion is not an SQLiteException, so it leaves the method
	            	// directly instead of being rewrapped by the catch below.
	            	throw new EventoExcepcion("Articulo no encontrado.",null);	
	            }
	            
	            query_art.close();
			}
			
			// The new line gets the current time as modification date, the fixed literal timestamp
			// as sync date, empty lot and expiry, and zero unit and package counts.
			if  ( nuevaLinea ) {
				detalle = new Recuento_Det(
    					red_id,
    					0,
                        artCod,
                        artCodBar,
                        rec_art_des,
                        "",
                        "",
                        0.0,
                        0.0,
                        artCod,
                        Utils.getFechaActual("dd/MM/yyyy HH:mm:ss"),
                        "31/12/1899 23:59:00");
			}
			query.close();
			
		} catch ( SQLiteException   ex ) {
			throw new EventoExcepcion("Error al recuperar linea de recuento.",ex);
		}
		
		return detalle;
    }
    
    /**
     * Sets rec_estado_sinc. When a header with rec_id 0 exists, that header is updated instead of
     * recId; otherwise the header with recId is. SQL errors are ignored.
     */
    public void recuento_actualizarEstado( String recId, String estado ) {
    	try	{
    		Cursor query = db.rawQuery("select * from recuento where rec_id = 0 ", null );
			query.moveToFirst();
			if (!query.isAfterLast()) {
				db.execSQL(" UPDATE recuento  SET  rec_estado_sinc = '" + estado + "'" +
		    				" WHERE rec_id = 0 ");
				
				query.moveToNext();
			} else {
				db.execSQL(" UPDATE recuento  SET  rec_estado_sinc = '" + estado + "'" +
						   " WHERE rec_id = " + recId);
			}		
			query.close();
			
    	} catch ( SQLiteException   ex ) {
    		ex.getMessage();
		}
    }
 
    /**
     * Deletes the lines of a count and then its header. The two statements are not in a
     * transaction, so if the second fails the lines are already gone and EventoExcepcion is
     * thrown.
     */
    public void recuento_eliminar( String recId ) throws EventoExcepcion {
    	try {
    		db.execSQL(" DELETE FROM recuento_det " +
    			       " WHERE red_rec_id =" + recId);

    		db.execSQL(" DELETE FROM recuento " +
 			           " WHERE rec_id =" + recId);
		} catch ( SQLiteException   ex ) {
		throw new EventoExcepcion("Error al eliminar recuento transferido!",ex);
		}
    }
    
    /**
     * Saves one counted quantity: the line for the same count, article and, when given, lot is
     * overwritten, otherwise a new line is inserted; then the header's depot and branch are set to
     * the ones passed. Values are written as given, so a previous count of 5 followed by 7 stores
     * 7, not 12. Any exception, including a null lot, is wrapped as EventoExcepcion.
     */
    public void recuento_actualizarLinea( String rec_id,
    		                              String rec_dep_cod,
    		                              String rec_suc_cod,
    		                              String rec_art_cod,
    		                              String rec_art_cod_bar,
    		                              String rec_art_cod_ing,
    		                              String rec_art_des,
    		                              Double red_ult_conteo,
    		                              Double red_ult_conteo_bul,
    		                              String red_lote,
    		                              String red_fec_vto ) throws EventoExcepcion {
    	try {
	   		String sql = "select * from recuento_det " +
	   		             " where  red_rec_id = " + rec_id +
	   		             " and red_art_cod = '" + rec_art_cod + "'"; 

	   		// A blank lot removes the lot test, so the first line of that article, whatever its
	   		// lot, is the one updated.
	   		if ( red_lote.trim().length() > 0 ) {
	   			sql = sql + " and red_lote = '" + red_lote + "'";
	   		}

	   		Cursor query = db.rawQuery(sql, null );
	        query.moveToFirst();
			if (!query.isAfterLast()) {
				//Si existe lo actualizamos
				Integer red_id = query.getInt(query.getColumnIndexOrThrow("red_id"));
				
				// Only the two counts and the entered code change; description, lot and dates of
				// the existing line stay.
				db.execSQL(" UPDATE recuento_det  SET  red_ult_conteo = " + red_ult_conteo +
   			               " ,red_ult_conteo_bul = " + red_ult_conteo_bul +
   			               " ,red_art_cod_ing = '" + rec_art_cod_ing + "'" +
   			               " WHERE  red_id = " + red_id +
   			               " and red_rec_id = " + rec_id +
   			               " and red_art_cod = '" + rec_art_cod + "'");
     
				query.moveToNext();
        	} else {
        		//Si no lo insertamos
	        	String q_ins = "INSERT INTO recuento_det (red_rec_id,red_ult_conteo,red_ult_conteo_bul,red_art_cod,red_art_cod_ing,red_art_des,red_fecha,red_fec_mod,red_fec_sinc,red_lote,red_fecha_vto ) VALUES (" + 
        			    rec_id + "," +
        			    red_ult_conteo + "," +
        			    red_ult_conteo_bul + "," +
        			    "'" + rec_art_cod + "'" + "," +
        			    "'" + rec_art_cod_ing + "'" + "," +
        			    "'" + rec_art_des + "'" + "," +
        			    "'" + Utils.getFechaActual("dd/MM/yyyy HH:mm:ss") + "'" + "," +
        			    "'31/12/1899 23:59:00'" + "," +
        			    "'31/12/1899 23:59:00'" + "," +
        			    "'" + red_lote + "'" + "," +
        			    "'" + red_fec_vto + "'" + ")";
	           
        		// Text values are quoted directly, so a description containing a single quote
        		// makes this INSERT fail and the method throws.
        		db.execSQL(q_ins);
        	}
            
			query.close();

			//Actualizamos la cabecera del recuento
			db.execSQL("UPDATE recuento " +
					   " SET  rec_dep_cod = " + "'" + rec_dep_cod + "'" + 
					   " ,rec_suc_cod = " + "'" + rec_suc_cod + "'" + 
                       " WHERE rec_id = " + rec_id);  
    	} catch ( Exception ex ) {
    		throw new EventoExcepcion("Error al guardar linea de recuento.",ex);
		}
    }
    
    /**
     * Deletes every line of the count whose id is passed; the header in recuento stays.
     */
    public void recuento_eliminar_lineas( String red_id ) throws EventoExcepcion {
		try {
    		db.execSQL(" DELETE FROM recuento_det " +
    			       " WHERE red_rec_id = " + red_id);
		} catch ( Exception ex ) {
    		throw new EventoExcepcion("Error al eliminar todas las lineas de recuento.",ex);
		}
    }
    
    /**
     * Deletes the listed lines of one count; lineas is a comma-separated list of red_id values
     * such as "3,5". Nothing runs when the count has no lines; an empty lineas makes "in ()"
     * invalid SQL and throws EventoExcepcion.
     */
    public void recuento_eliminar_lineas( String red_id, String lineas ) throws EventoExcepcion {
		try {
			Cursor query = db.rawQuery("select * from recuento_det " +
		                                                  "where red_rec_id =" + red_id, null );
			query.moveToFirst();
			if (!query.isAfterLast()) {
    		    // The red_rec_id test keeps ids from another count out of the delete even if they
    		    // appear in lineas.
    		    db.execSQL(" DELETE FROM recuento_det " +
			                   " WHERE red_rec_id = " + red_id +
			                   " and red_id in (" + lineas + ")");
    		    query.moveToNext();
            }
            query.close();		
		} catch ( Exception ex ) {
    		throw new EventoExcepcion("Error al eliminar lineas de recuento.",ex);
		}
    }

    /**
     * Same behaviour as the two-argument version, with the same message on failure except for the
     * wording of the error text.
     */
    public void recuento_eliminar_lineas( String red_id, String rec_tipo, String lineas ) throws EventoExcepcion {
		try {
			Cursor query = db.rawQuery("select * from recuento_det " +
		                                                  "where red_rec_id =" + red_id, null );
			query.moveToFirst();
			if (!query.isAfterLast()) {
    		    db.execSQL(" DELETE FROM recuento_det " +
			                   " WHERE red_rec_id = " + red_id +
			                   " and red_id in (" + lineas + ")");
    		    query.moveToNext();
            }
            query.close();		
		} catch ( Exception ex ) {
    		throw new EventoExcepcion("Error al eliminar linea de recuento.",ex);
		}
    }

    /**
     * Number of count lines matching filtro; 0 on error. recuento_buscar_todos uses it to skip
     * headers with no lines.
     */
    public int getCountRecuentoDet(String filtro) {
    	int n = 0;
    	try	{
    		Cursor query = db.rawQuery("select * " +
    				                   "from recuento_det " +
    				                   "where 1=1 "   + filtro, null );
			n = query.getCount(); 
			query.close();
    	} catch (Exception ex){
    	}
    	return n;
    }
    
    /**
     * Returns the first count header matching filtro, or null if there is none; depot and branch
     * names are not filled here.
     */
    public Recuento recuento_buscar(String filtro) throws EventoExcepcion {
		Recuento rec = null;
		try {
			Cursor query = db.rawQuery("select * " +
                    				   "from recuento " +
                    				   "where 1=1 "   + filtro, null );
 			query.moveToFirst();
 			if (!query.isAfterLast()) {
 				rec = new Recuento(query.getInt(query.getColumnIndexOrThrow("rec_id")),
                         		   query.getString(query.getColumnIndexOrThrow("rec_fecha")),
                         		   query.getString(query.getColumnIndexOrThrow("rec_tipo")),
                         		   query.getString(query.getColumnIndexOrThrow("rec_estado_sinc")),
                         		   query.getString(query.getColumnIndexOrThrow("rec_suc_cod")),
                         		   query.getString(query.getColumnIndexOrThrow("rec_dep_cod")) );

 				query.moveToNext();
             }
            
            query.close();
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al recuperar recuento de stock.",ex);
		}
		
		return rec;
    }
    
    /**
     * Lists count headers with depot and branch names, the document and folio from the server, and
     * their line count. Headers without lines are skipped. The inner join also drops headers whose
     * depot and branch pair is not in the depot table.
     */
    public ArrayList<Recuento> recuento_buscar_todos(String filtro) throws EventoExcepcion {
		ArrayList<Recuento> rec = new ArrayList<Recuento>();
		try {
			Integer n = 0;
			// The join uses both depot and branch codes because each depot appears once per branch
			// in deposito.
			Cursor query_art = db.rawQuery("select recuento.*, dep_des, dep_suc_des from recuento INNER JOIN deposito on (rec_dep_cod = dep_cod and rec_suc_cod = dep_suc_cod) where 1=1 " + filtro, null );
            query_art.moveToFirst();
			while (!query_art.isAfterLast()) {
				Integer rec_id = query_art.getInt(query_art.getColumnIndexOrThrow("rec_id"));
				n = getCountRecuentoDet(" and red_rec_id = " + rec_id);
				// One extra count query runs per header; a header with 0 lines is left out of the
				// result.
				if ( n > 0 ) { 
					Recuento r = new Recuento( rec_id,
                             		           query_art.getString(query_art.getColumnIndexOrThrow("rec_fecha")),
                             		           query_art.getString(query_art.getColumnIndexOrThrow("rec_tipo")),
                             		           query_art.getString(query_art.getColumnIndexOrThrow("rec_estado_sinc")),
                             		           query_art.getString(query_art.getColumnIndexOrThrow("rec_suc_cod")),
                             		           query_art.getString(query_art.getColumnIndexOrThrow("rec_dep_cod")));
                                               r.setRec_dep_des(query_art.getString(query_art.getColumnIndexOrThrow("dep_des")));
                                               r.setRec_suc_des(query_art.getString(query_art.getColumnIndexOrThrow("dep_suc_des")));
                                               r.setRec_documento(query_art.getString(query_art.getColumnIndexOrThrow("rec_doc")));
                                               r.setRec_folio(query_art.getString(query_art.getColumnIndexOrThrow("rec_folio")));
                                               r.setRec_count(n);

                    rec.add(r);
				}
				query_art.moveToNext();
            }
            query_art.close();		
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al recuperar recuentos de stock.",ex);
		}
		
		return rec;
    }
    
    /**
     * Lists the lots of an article in one depot and branch as loaded by articulolote_insertar, in
     * table order; an empty list means no lots are stored.
     */
    public ArrayList<ArticuloLote> articulolote_buscar_lotes ( String rec_dep_cod, String rec_suc_cod, String rec_art_cod ) throws EventoExcepcion {
		ArrayList<ArticuloLote> art = new ArrayList<ArticuloLote>();
		
		try {
			String sql = "select lot_art_cod, lot_lote, lot_fecha_vto, lot_stock_ini " + 
 			             " FROM lote " +
	 			         " WHERE lot_dep_cod = '"  + rec_dep_cod + "' and " +
	 					             "lot_suc_cod = '"  + rec_suc_cod + "' and " + 
	 						         "lot_art_cod = '"  + rec_art_cod + "' ";

			Cursor query_art = db.rawQuery(sql, null );
            query_art.moveToFirst();
            while (!query_art.isAfterLast()) {
            	Double lot_stock_ini = query_art.getDouble(query_art.getColumnIndexOrThrow("lot_stock_ini"));
            	art.add(new ArticuloLote(query_art.getString(query_art.getColumnIndexOrThrow("lot_art_cod")),
                                         query_art.getString(query_art.getColumnIndexOrThrow("lot_lote")),
                                         lot_stock_ini,
                                         query_art.getString(query_art.getColumnIndexOrThrow("lot_fecha_vto")) ));
            	
            	query_art.moveToNext();
            }
            query_art.close();
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al buscar lotes.",ex);
		}
		return art;
    }
    
    /**
     * Looks up one lot of an article in a depot and branch; returns null when that lot is unknown,
     * which callers can use to reject a typed lot.
     */
    public ArticuloLote articulolote_buscar(String rec_dep_cod, String rec_suc_cod, String rec_art_cod, String rec_lote ) throws EventoExcepcion {
    	ArticuloLote art = null;
		
		try {
			String sql = "select lot_art_cod, lot_lote, lot_fecha_vto, lot_stock_ini " + 
 			             " FROM lote " +
	 			         " WHERE lot_dep_cod = '"  + rec_dep_cod + "' and " +
	 					             "lot_suc_cod = '"  + rec_suc_cod + "' and " + 
	 						         "lot_art_cod = '"  + rec_art_cod + "' and " +
	 						         "lot_lote = '" + rec_lote + "'";

			Cursor query_art = db.rawQuery(sql, null );
            query_art.moveToFirst();
            if (!query_art.isAfterLast()) {
            	Double lot_stock_ini = query_art.getDouble(query_art.getColumnIndexOrThrow("lot_stock_ini"));
            	art = new ArticuloLote(query_art.getString(query_art.getColumnIndexOrThrow("lot_art_cod")),
                                       query_art.getString(query_art.getColumnIndexOrThrow("lot_lote")),
                                       lot_stock_ini,
                                       query_art.getString(query_art.getColumnIndexOrThrow("lot_fecha_vto")) );

            	query_art.moveToNext();
            }
            query_art.close();
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al verificar lote.",ex);
		}
		return art;
    }
    
    /**
     * Returns the lines of count rec_id as saved by recuento_actualizarLinea. The inner join with
     * articulo drops lines whose article is no longer loaded.
     */
    public ArrayList<Recuento_Det> recuento_buscar_detalle(String rec_id, String rec_tipo, String orderBy) throws EventoExcepcion {
		ArrayList<Recuento_Det> lista = new ArrayList<Recuento_Det>();
		try {    		
			String sql = "select recuento_det.*  " +
 			             "FROM recuento_det  " +
 			             "INNER JOIN articulo on (red_art_cod = art_cod)  " +
 			             "WHERE red_rec_id = " + rec_id;
			
			// orderBy is appended right after the WHERE condition, so it must start with a space
			// and ORDER BY, or be empty.
			sql = sql + orderBy;
			
			Cursor query_art = db.rawQuery(sql, null );
            query_art.moveToFirst();
            while (!query_art.isAfterLast()) {
            	lista.add(new Recuento_Det(
            			                  query_art.getInt(query_art.getColumnIndexOrThrow("red_id")),
	            			              query_art.getInt(query_art.getColumnIndexOrThrow("red_rec_id")),
	            			              query_art.getString(query_art.getColumnIndexOrThrow("red_art_cod_ing")),
	            			              query_art.getString(query_art.getColumnIndexOrThrow("red_art_cod_bar")),			
			                              query_art.getString(query_art.getColumnIndexOrThrow("red_art_des")),
		                                  query_art.getString(query_art.getColumnIndexOrThrow("red_lote")),
		                                  query_art.getString(query_art.getColumnIndexOrThrow("red_fecha_vto")),
			                              query_art.getDouble(query_art.getColumnIndexOrThrow("red_ult_conteo")),
			                              query_art.getDouble(query_art.getColumnIndexOrThrow("red_ult_conteo_bul")),
			                              query_art.getString(query_art.getColumnIndexOrThrow("red_art_cod")),
			                              query_art.getString(query_art.getColumnIndexOrThrow("red_fec_mod")),
			                              query_art.getString(query_art.getColumnIndexOrThrow("red_fec_sinc"))));
            	
            	query_art.moveToNext();
            }
            query_art.close();
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al recuperar recuento de stock.",ex);
		}
		
		return lista;
    }
    
    /**
     * Builds what is sent for a count: one entry per article with the summed units, the depot,
     * branch and average cost, plus the article's lots. Example: article A with lines lot L1 = 5,
     * lot L2 = 3 and no-lot = 2 gives conteo 10 and lots L1 5 and L2 3.
     */
    public ArrayList<Recuento_Det_Envio> recuento_buscar_detalle_envio(String rec_id, String rec_tipo) throws EventoExcepcion {
		ArrayList<Recuento_Det_Envio> lista = new ArrayList<Recuento_Det_Envio>();
		try {    		
			// Summing per article merges several lines of the same article, such as different
			// lots, into one total quantity.
			String sql = "select red_rec_id, red_art_cod, red_art_des, art_costo_promedio, rec_dep_cod, rec_suc_cod, sum(red_ult_conteo) as conteo " +
 			             "FROM recuento_det " + 
 			             "INNER JOIN recuento on (rec_id = red_rec_id) " +
 			             "INNER JOIN articulo on (red_art_cod = art_cod) " +
 			             "WHERE rec_id = " + rec_id + " and rec_tipo = '" + rec_tipo + "'" +
 			             " GROUP BY red_rec_id, red_art_cod ";
			
			Cursor query_art = db.rawQuery(sql, null );
            query_art.moveToFirst();
            while (!query_art.isAfterLast()) {
            	String red_art_cod = query_art.getString(query_art.getColumnIndexOrThrow("red_art_cod"));
            	ArrayList<ArticuloLote> lista_lotes = new ArrayList<ArticuloLote>();
            	// Lines without a lot are excluded from the lot list but still counted in the
            	// article total above.
            	String sql_lotes = "select red_art_cod,red_lote, red_fecha_vto, red_ult_conteo " +
            			           " FROM recuento_det " + 
            			           " WHERE red_rec_id = " + rec_id + " and red_art_cod = '" + red_art_cod + "' " +
            			           " and red_lote <> ''" +
            			           " GROUP BY red_rec_id, red_art_cod, red_lote ";

            	Cursor query_lot;
            	query_lot = db.rawQuery(sql_lotes, null );
            	query_lot.moveToFirst();
            	while (!query_lot.isAfterLast()) {
            		ArticuloLote lote = new ArticuloLote(query_lot.getString(query_lot.getColumnIndexOrThrow("red_art_cod")),
                                					     query_lot.getString(query_lot.getColumnIndexOrThrow("red_lote")),
                                					     query_lot.getDouble(query_lot.getColumnIndexOrThrow("red_ult_conteo")),
                                					     query_lot.getString(query_lot.getColumnIndexOrThrow("red_fecha_vto")));
            		lista_lotes.add(lote);
            		query_lot.moveToNext();
            	}
            	query_lot.close();
            	
            	// The total is read as text from the sum column and passed on as a string.
            	Recuento_Det_Envio detalle = new Recuento_Det_Envio( query_art.getString(query_art.getColumnIndexOrThrow("red_rec_id")),
                                                                     red_art_cod,
                                                                     query_art.getString(query_art.getColumnIndexOrThrow("red_art_des")),
                                                                     query_art.getString(query_art.getColumnIndexOrThrow("conteo")),
                                                                     query_art.getString(query_art.getColumnIndexOrThrow("rec_dep_cod")),
                                                                     query_art.getString(query_art.getColumnIndexOrThrow("rec_suc_cod")),
                                                                     query_art.getDouble(query_art.getColumnIndexOrThrow("art_costo_promedio")),
                                                                     lista_lotes);
            	lista.add(detalle);
            	
            	query_art.moveToNext();
            }
            query_art.close();
            
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al recuperar recuento de stock.",ex);
		}
		return lista;
    }
    
    public HashMap<String,Double> recuento_total(String rec_id) {
    	HashMap<String, Double> lista = new HashMap<String,Double>();
    	Double totalUnidades = 0.0;
 	    Double totalBultos = 0.0;
    	
 	    lista.put("unidades", 0.0);
 	    lista.put("bultos", 0.0); 	    
 	    
 	    try {
    		String sql = "select recuento_det.*, art_uni_x_bul " +
 			             " FROM recuento_det  " +
 			             " INNER JOIN articulo on (red_art_cod = art_cod)  " +
 			             " WHERE red_rec_id = " + rec_id;
			
			Cursor query = db.rawQuery(sql,null);
            query.moveToFirst();
            while (!query.isAfterLast()) {
            	totalUnidades = totalUnidades + query.getDouble(query.getColumnIndexOrThrow("red_ult_conteo"));
            	totalBultos = totalBultos + query.getDouble(query.getColumnIndexOrThrow("red_ult_conteo_bul"));
            	query.moveToNext();
            }
            query.close();
 	    } catch ( SQLiteException ex ) {
        }
        
        lista.put("unidades", totalUnidades);
	    lista.put("bultos", totalBultos);
        
        return lista;
    }

    /**
     * Sums only units for the lines of a count that also match filtro; 0.0 when none match or the
     * query fails.
     */
    public Double recuento_total(String rec_id, String filtro) {
 	    Double totalUnidades = 0.0;
 	    
 	    try {
    		String sql = "select recuento_det.*, art_uni_x_bul " +
 			             " FROM recuento_det  " +
 			             " INNER JOIN articulo on (red_art_cod = art_cod)  " +
 			             " WHERE red_rec_id = " + rec_id + 
 			             filtro;
			
			Cursor query = db.rawQuery(sql,null);
            query.moveToFirst();
            while (!query.isAfterLast()) {
            	totalUnidades = totalUnidades + query.getDouble(query.getColumnIndexOrThrow("red_ult_conteo"));
            	query.moveToNext();
            }
            query.close();
 	    } catch ( SQLiteException ex ) {
        }
 	    
        return totalUnidades;
    }
    
    /**
     * Counts articles matching filtro that pass the lot and serial flag condition below; a
     * positive result tells the caller lots must be handled. Returns 0 on error.
     */
    public Integer articulo_req_lotes(String filtro) {
    	int n = 0;
    	try	{
    		Cursor query = db.rawQuery(" select articulo.* " +
 					                   " from articulo " +
		                               " WHERE (art_man_lot <> 'N' or art_man_ser <'N') " +
                                       filtro, null );
			n = query.getCount(); 
			query.close();
    	} catch (Exception ex){
    	}
    	return n;
    }
    
    /**
     * Tells whether stock counting can be offered: returns "" when articles and depots are loaded,
     * otherwise the names of what is missing.
     */
    public String menu_habilitaControlStock() {
		String msg = "";
		
		try	{		
			int reg = getRegistros("articulo");
			if ( reg <= 0 ) {
				msg =  " articulos";
			}
			reg = getRegistros("deposito");
			// Builds the message in order; with both tables empty the result is "
			// articulos,depósitos", with only depots empty it is " depósitos".
			if ( reg <= 0 && msg.trim().length() <= 0 ) {
				msg =  " dep\u00f3sitos";
			} else if ( reg <= 0 ) {
				msg = msg + ",dep\u00f3sitos";
			}
					
		} catch (Exception ex) {
		}
		
		return msg;
    }
    
    
    /**
     * Same check for the price screen using articles and price lists; with both empty it returns "
     * articulos, listas de precios.".
     */
    public String menu_habilitaPrecios() {
    	String msg = "";
		
    	try	{		
			int reg = getRegistros("articulo");
			if ( reg <= 0 ) {
				msg =  " articulos";
			}
			reg = getRegistros("lista_precio");
			if ( reg <= 0 && msg.trim().length() <= 0 ) {
				msg =  " listas de precios.";
			} else if ( reg <= 0 ) {
				msg = msg + ", listas de precios.";
			}
					
		} catch (Exception ex) {
		}
		
		return msg;
    }
    
    /**
     * Returns " articulos" when the article table is empty or the count failed, otherwise "".
     */
    public String menu_habilitaArticulos() {
    	String msg = "";
		
    	try	{		
			int reg = getRegistros("articulo");
			if ( reg <= 0 ) {
				msg =  " articulos";
			}	
		} catch (Exception ex) {
		}
		
		return msg;
    }
    
    /**
     * msg is still empty when tested, so the result is either " clientes" when no clients are
     * loaded or "".
     */
    public String menu_habilitaClientes() {
    	String msg = "";	
    	try	{		
			int reg = getRegistros("cliente");
			if ( reg <= 0 && msg.trim().length() <= 0 ) {
				msg =  " clientes";
			} else if ( reg <= 0 ) {
				msg = msg + ",clientes";
			}					
    	} catch (Exception ex) {
    	}		
		return msg;
    }
    
    /**
     * Returns the article matching filtro with its final price, 0.00 when it has none, and the
     * price's sync date, falling back to the article's own. Throws "Artículo no encontrado!" when
     * nothing matches. With several price lists, filtro should name apr_lpr_cod, because GROUP BY
     * keeps one price row per article.
     */
    public Articulo precio_buscar(String filtro, String filtroBarCod) throws EventoExcepcion {
		Articulo art = null;
		
		try {
			// ifnull replaces the NULLs produced by the left join when there is no price, so the
			// reads below always get a value.
			String sql = " select articulo.*, ifnull(apr_imp_final,0.00) as precio, ifnull(apr_fec_sinc,art_fec_sinc) as fecha_sinc " +
			             " from articulo " +
                         " left outer join precio ON (apr_art_cod = art_cod)" +
			             " WHERE 1=1 " + 
			             filtro +
			             " GROUP BY art_cod ";
			
    		Cursor query = db.rawQuery(sql, null );
            query.moveToFirst();
            if (!query.isAfterLast()) {
            	art = new Articulo( query.getString(query.getColumnIndexOrThrow("art_cod")),
                		     		query.getString(query.getColumnIndexOrThrow("art_des")),
                		     		query.getInt(query.getColumnIndexOrThrow("art_rub_cod")),
                		     		query.getInt(query.getColumnIndexOrThrow("art_sbr_cod")),
                		     		query.getInt(query.getColumnIndexOrThrow("art_mar_cod")),
                		     		query.getDouble(query.getColumnIndexOrThrow("art_uni_x_bul")),
                		     		query.getInt(query.getColumnIndexOrThrow("art_dias_validez")),
                		     		query.getString(query.getColumnIndexOrThrow("art_man_lot")),
                		     		query.getString(query.getColumnIndexOrThrow("art_man_ser")),
                		     		query.getString(query.getColumnIndexOrThrow("art_unidad")),
                		     		query.getDouble(query.getColumnIndexOrThrow("art_costo_promedio")),
                		     		query.getString(query.getColumnIndexOrThrow("art_fec_mod")),
                		     		query.getString(query.getColumnIndexOrThrow("fecha_sinc")));
            	art.setArt_precio(query.getDouble(query.getColumnIndexOrThrow("precio")));
        		query.moveToNext();
            } else {
            	// Not-found is reported with a null cause; it is not an SQLiteException, so it
            	// leaves through the method's throws clause unchanged.
            	throw new EventoExcepcion("Art\u00edculo no encontrado!",null);
            }
            query.close();
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al recuperar precio de articulo.",ex);
		} catch ( NullPointerException ex ) {	
			throw new EventoExcepcion("Error al recuperar precio de articulo.",ex);
		}
		
		return art;
    }
    
    /**
     * Stores one session value keyed by activity and control: updates the row if it exists,
     * inserts it otherwise. Lookup values go through String.valueOf, so a null argument is
     * searched as the text "null". SQL errors are ignored.
     */
    public void sesion_actualizar( String ses_actividad, String ses_control, String ses_valor ) {
    	try {
			Cursor query = db.rawQuery("select * from sesion " +
		                               "where ses_actividad=? and " +
			                               "ses_control = ?",
			                           new String[] { String.valueOf(ses_actividad), String.valueOf(ses_control) } );
			query.moveToFirst();
			if (!query.isAfterLast()) {
		    	db.execSQL(" UPDATE sesion  SET  ses_valor = ?" +
			                          " where ses_actividad=? and " +
				                               "ses_control = ?",
				           new Object[] { String.valueOf(ses_valor), String.valueOf(ses_actividad), String.valueOf(ses_control) } );
		    	query.moveToNext();
            } else {
            	ContentValues det = new ContentValues();
    			det.put("ses_actividad", ses_actividad);
    			det.put("ses_control", ses_control);
    			det.put("ses_valor", ses_valor);

 				db.insert("sesion", null, det);
            }
            query.close();
		} catch ( SQLiteException   ex ) {
			ex.getMessage();
		}
    }
    
    /**
     * Reads a session value stored by sesion_actualizar; returns "-1" when the pair has no row or
     * the query fails, so a stored "-1" cannot be told apart from a missing one.
     */
    public String sesion_buscar( String ses_actividad, String ses_control ) {
    	String result = "-1";
    	try {
			Cursor query = db.rawQuery("select * from sesion " + 
                                       "where ses_actividad=? and " + 
		                                     "ses_control = ?",
		                               new String[] { String.valueOf(ses_actividad), String.valueOf(ses_control) } );
			query.moveToFirst();
			if (!query.isAfterLast()) {
                result = query.getString(query.getColumnIndexOrThrow("ses_valor"));
				query.moveToNext();
            }
            query.close();
		} catch ( SQLiteException   ex ) {
		}
    	
    	return result;
    	
    }
    
    /**
     * Returns clients as Items of code, name and price list code, sorted by name, for pickers.
     * Errors end the read quietly and return what was collected.
     */
    public ArrayList<Item> cliente_buscar(String filtro) {
    	ArrayList<Item> listaClientes = new ArrayList<Item>(); 
    		
    	try {
			Cursor query = db.rawQuery("select * from cliente " + 
		                               "WHERE 1=1 " + filtro + " " + 
		                               "ORDER BY cli_apn ", null );
			query.moveToFirst();
			while (!query.isAfterLast()) {
				listaClientes.add(new Item( query.getString(query.getColumnIndexOrThrow("cli_cod")),
                                            query.getString(query.getColumnIndexOrThrow("cli_apn")),
                                            query.getString(query.getColumnIndexOrThrow("cli_lpr_cod"))));
		       
		        query.moveToNext();
        	}
        	query.close();		
    	} catch ( SQLiteException   ex ) {
		}
    	
    	return listaClientes;
    }
    
    /**
     * Marks the orders matched by filtro as PENDIENTE, which getPendientes counts, and stores
     * delivery type, address, notes and date. Values are bound as arguments; only filtro is
     * spliced into the SQL. Failures are only logged.
     */
    public void pedido_actualizar_envio(String filtro, String fecha_entrega, String tipo, String observaciones, String dir_calle_codigo, String dir_calle, String dir_colo, String dir_pob ) {
		try {
			String sql = "UPDATE comprobante_stk  SET cst_tipo = ?," +
			                                        "cst_est = 'PENDIENTE'," +
			                                        "cst_cli_dir_calle_codigo = ?," +
			                                        "cst_cli_dir_calle = ?," +
			                                        "cst_cli_dir_colo = ?," +
			                                        "cst_cli_dir_pob= ?," +
			                                        "cst_observaciones= ?," +
			                                        "cst_fec_entrega = ?" + 
					      " where 1=1 " + filtro;
			
			db.execSQL(sql, new Object[]{tipo, dir_calle_codigo, dir_calle, dir_colo, dir_pob, observaciones, fecha_entrega});
		} catch ( SQLiteException   ex ) {
			Log.d("Estado",ex.getMessage());
		}
    }

    /**
     * Returns "document\folio" once the server has numbered the order, e.g. "PED" and "15" give
     * "PED\15", or "" while the folio is empty or no order matches. A NULL folio column raises
     * NullPointerException, which is not caught here.
     */
    public String pedido_transferido( String filtro ) throws EventoExcepcion {
        String enviado = "";
    	try	{
    		String sql = "select comprobante_stk.*  " + 
			             "from comprobante_stk " +
			             " where 1=1 " + filtro;
			
			Cursor query = db.rawQuery(sql, null );
			query.moveToFirst();
            if (!query.isAfterLast()) {
            	String folio = query.getString(query.getColumnIndexOrThrow("cst_folio"));
            	String doc = query.getString(query.getColumnIndexOrThrow("cst_doc"));
            	if ( folio.length() > 0 ) {
            		enviado = doc + "\\" + folio;
            	}
            	
                query.moveToNext();
            }
            query.close();
    	} catch ( SQLiteException   ex ) {
    		throw new EventoExcepcion("Error al verificar envio de pedido! ",ex);
    	}

    	return enviado;
    }
    
    /**
     * Reads the first order header matching filtro, with client and depot names, and attaches all
     * detail lines found with the same filtro. Returns null when no header matches. The inner
     * joins drop orders whose client or depot pair is missing locally.
     */
    public Comprobante_Stk pedido_buscar(String filtro) throws EventoExcepcion {
		Comprobante_Stk cte = null;
		
		try	{
			String sql = "select comprobante_stk.*, cli_apn, cli_rfc,dep_des, dep_suc_des " + 
			             "from comprobante_stk " +
			             "inner join cliente on (cst_cli_cod = cli_cod) " +
			             "inner join deposito on (cst_dep_cod = dep_cod and cst_suc_cod = dep_suc_cod) " +
			             "where 1=1 " +
			             filtro;

			Cursor query = db.rawQuery(sql, null );
            query.moveToFirst();
            if (!query.isAfterLast()) {
            	cte = new Comprobante_Stk(query.getInt(query.getColumnIndexOrThrow("cst_emp_cod")),
                                          query.getInt(query.getColumnIndexOrThrow("cst_tct_cod")),
                						  query.getInt(query.getColumnIndexOrThrow("cst_pto_nro")),
                						  query.getInt(query.getColumnIndexOrThrow("cst_nro")),
                						  query.getString(query.getColumnIndexOrThrow("cst_nro_tmp")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_cod")),
                						  query.getString(query.getColumnIndexOrThrow("cli_apn")),
                						  query.getString(query.getColumnIndexOrThrow("cli_rfc")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_calle_codigo")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_calle")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_numext")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_numint")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_colo")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_pob")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_mun")),
                						  query.getString(query.getColumnIndexOrThrow("cst_fec")),
                						  query.getString(query.getColumnIndexOrThrow("cst_fec_entrega")),
                						  query.getString(query.getColumnIndexOrThrow("cst_dep_cod")),
                						  query.getString(query.getColumnIndexOrThrow("cst_suc_cod")),
                                          query.getString(query.getColumnIndexOrThrow("dep_des")),
                                          query.getString(query.getColumnIndexOrThrow("dep_suc_des")),
                						  query.getString(query.getColumnIndexOrThrow("cst_usr_name")),
                						  query.getDouble(query.getColumnIndexOrThrow("cst_tot")),
                						  query.getString(query.getColumnIndexOrThrow("cst_est")),
                						  query.getString(query.getColumnIndexOrThrow("cst_fec_mod")),
                						  query.getString(query.getColumnIndexOrThrow("cst_fec_sinc")),
                						  query.getString(query.getColumnIndexOrThrow("cst_lpr_cod")),
                						  query.getString(query.getColumnIndexOrThrow("cst_tipo")),
                						  query.getString(query.getColumnIndexOrThrow("cst_grupo")),
                						  query.getString(query.getColumnIndexOrThrow("cst_genero")),
                						  query.getString(query.getColumnIndexOrThrow("cst_naturaleza")),
                						  query.getString(query.getColumnIndexOrThrow("cst_latitud")),
                						  query.getString(query.getColumnIndexOrThrow("cst_longitud")),
                						  query.getString(query.getColumnIndexOrThrow("cst_observaciones"))
                						  );
            	
            	cte.setCst_doc(query.getString(query.getColumnIndexOrThrow("cst_doc")));
            	cte.setCst_folio(query.getString(query.getColumnIndexOrThrow("cst_folio")));
                query.moveToNext();
                
                ArrayList<Cte_Stk_Det> lista = new ArrayList<Cte_Stk_Det>();
                // The detail query reuses filtro with comprobante_stk joined in, so filtro may
                // test cst_ columns. The barcode left join yields one line per barcode of the
                // article, and ifnull gives '' when there is none.
                String sqlDet = "select cte_stk_det.*, ifnull(arb_cod_bar,'') as art_cod_bar " +
                		        " from cte_stk_det " + 
			                    " inner join comprobante_stk on (csd_cst_emp_cod = cst_emp_cod " +
                		                                   " and csd_cst_pto_nro = cst_pto_nro " +
                		                                   "and csd_cst_nro = cst_nro " +
                		                                   " and csd_cst_nro_tmp = cst_nro_tmp " +
                		                                   "and csd_cst_cli_cod = cst_cli_cod) " +
                		        " INNER JOIN articulo ON (art_cod = csd_art_cod) " + 
                		        " LEFT OUTER JOIN articulo_cod_barras ON (arb_art_cod = art_cod ) " + 
                		        " where 1=1 " +
                		        filtro;
                Cursor queryDet = db.rawQuery(sqlDet, null );
                queryDet.moveToFirst();
                while (!queryDet.isAfterLast()) {
                	Cte_Stk_Det c = new Cte_Stk_Det(queryDet.getInt(queryDet.getColumnIndexOrThrow("csd_cst_emp_cod")),
                                                    queryDet.getInt(queryDet.getColumnIndexOrThrow("csd_cst_tct_cod")),
                                                    queryDet.getInt(queryDet.getColumnIndexOrThrow("csd_cst_pto_nro")),
                                                    queryDet.getInt(queryDet.getColumnIndexOrThrow("csd_cst_nro")),
                                                    queryDet.getString(queryDet.getColumnIndexOrThrow("csd_cst_nro_tmp")),
                                                    queryDet.getString(queryDet.getColumnIndexOrThrow("csd_cst_cli_cod")),
                                                    queryDet.getString(queryDet.getColumnIndexOrThrow("csd_art_cod")),
                                                    queryDet.getString(queryDet.getColumnIndexOrThrow("csd_art_cod")),
                                                    queryDet.getString(queryDet.getColumnIndexOrThrow("art_cod_bar")),
                                                    queryDet.getString(queryDet.getColumnIndexOrThrow("csd_art_des")),
                                                    queryDet.getString(queryDet.getColumnIndexOrThrow("csd_art_unidad")),
                                                    queryDet.getDouble(queryDet.getColumnIndexOrThrow("csd_can_bul")),
                                                    queryDet.getDouble(queryDet.getColumnIndexOrThrow("csd_can_art")),
                                                    queryDet.getDouble(queryDet.getColumnIndexOrThrow("csd_art_uni_x_bul")),
                                                    0,
                                                    queryDet.getString(queryDet.getColumnIndexOrThrow("csd_obs")),
                                                    queryDet.getDouble(queryDet.getColumnIndexOrThrow("csd_art_pre_fin")),
                                                    queryDet.getDouble(queryDet.getColumnIndexOrThrow("csd_tot_linea")));
                	queryDet.moveToNext();
                	lista.add(c);
                }
                queryDet.close();
                
                cte.setRenglon(lista);
            }
            query.close();
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al recuperar pedido! ",ex);
		} 
		
		return cte;
    }
    
    /**
     * Returns every order matching filtro, one per header key thanks to the GROUP BY, each with
     * detail lines read by the same join pattern as pedido_buscar, along with state, document,
     * folio and sync date.
     */
    public ArrayList<Comprobante_Stk> pedido_enviar(String filtro) throws EventoExcepcion {
    	ArrayList<Comprobante_Stk> l = new ArrayList<Comprobante_Stk>();

    	try	{
    		String sql = "select comprobante_stk.*, cli_apn, cli_rfc,dep_des,dep_suc_des " + 
			             "from comprobante_stk " +
			             "inner join cliente on (cst_cli_cod = cli_cod) " + 
                         "inner join deposito on (cst_dep_cod = dep_cod and cst_suc_cod = dep_suc_cod) " +
			             "where 1=1 " + filtro +
                         " GROUP BY cst_emp_cod, cst_tct_cod, cst_pto_nro, cst_nro,cst_nro_tmp, cst_cli_cod ";
			
			Cursor query = db.rawQuery(sql, null );

            query.moveToFirst();
            
            while (!query.isAfterLast()) {
            	Comprobante_Stk cte = new Comprobante_Stk(query.getInt(query.getColumnIndexOrThrow("cst_emp_cod")),
                                          query.getInt(query.getColumnIndexOrThrow("cst_tct_cod")),
                						  query.getInt(query.getColumnIndexOrThrow("cst_pto_nro")),
                						  query.getInt(query.getColumnIndexOrThrow("cst_nro")),
                						  query.getString(query.getColumnIndexOrThrow("cst_nro_tmp")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_cod")),
                						  query.getString(query.getColumnIndexOrThrow("cli_apn")),
                						  query.getString(query.getColumnIndexOrThrow("cli_rfc")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_calle_codigo")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_calle")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_numext")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_numint")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_colo")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_pob")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_mun")),
                						  query.getString(query.getColumnIndexOrThrow("cst_fec")),
                						  query.getString(query.getColumnIndexOrThrow("cst_fec_entrega")),
                						  query.getString(query.getColumnIndexOrThrow("cst_dep_cod")),
                						  query.getString(query.getColumnIndexOrThrow("cst_suc_cod")),
                                          query.getString(query.getColumnIndexOrThrow("dep_des")),
                                          query.getString(query.getColumnIndexOrThrow("dep_suc_des")),
                						  query.getString(query.getColumnIndexOrThrow("cst_usr_name")),
                						  query.getDouble(query.getColumnIndexOrThrow("cst_tot")),
                						  query.getString(query.getColumnIndexOrThrow("cst_est")),
                						  query.getString(query.getColumnIndexOrThrow("cst_fec_mod")),
                						  query.getString(query.getColumnIndexOrThrow("cst_fec_sinc")),
                						  query.getString(query.getColumnIndexOrThrow("cst_lpr_cod")),
                						  query.getString(query.getColumnIndexOrThrow("cst_tipo")),
                						  query.getString(query.getColumnIndexOrThrow("cst_grupo")),
                						  query.getString(query.getColumnIndexOrThrow("cst_genero")),
                						  query.getString(query.getColumnIndexOrThrow("cst_naturaleza")),
                						  query.getString(query.getColumnIndexOrThrow("cst_latitud")),
                						  query.getString(query.getColumnIndexOrThrow("cst_longitud")),
                						  query.getString(query.getColumnIndexOrThrow("cst_observaciones"))
                						  );

            	cte.setCst_doc(  query.getString(query.getColumnIndexOrThrow("cst_doc")) );
            	cte.setCst_folio( query.getString(query.getColumnIndexOrThrow("cst_folio")) );
            	cte.setCst_est( query.getString(query.getColumnIndexOrThrow("cst_est")) );
            	cte.setCst_fec_sinc( query.getString(query.getColumnIndexOrThrow("cst_fec_sinc")) );
                
                ArrayList<Cte_Stk_Det> lista = new ArrayList<Cte_Stk_Det>();
                String sqlDet = "select cte_stk_det.*, ifnull(arb_cod_bar,'') as art_cod_bar " +
                		        " from cte_stk_det " + 
			                    " inner join comprobante_stk on (csd_cst_emp_cod = cst_emp_cod " +
                		                                   " and csd_cst_pto_nro = cst_pto_nro " +
                		                                   "and csd_cst_nro = cst_nro " +
                		                                   " and csd_cst_nro_tmp = cst_nro_tmp " +
                		                                   "and csd_cst_cli_cod = cst_cli_cod) " +
			                    " INNER JOIN articulo ON (art_cod = csd_art_cod) " + 
		                        " LEFT OUTER JOIN articulo_cod_barras ON (arb_art_cod = art_cod ) " + 			                    
                		        " where 1=1 " +
                		        filtro;
                Cursor queryDet = db.rawQuery(sqlDet, null );
                queryDet.moveToFirst();
                
                while (!queryDet.isAfterLast()) {
                	Cte_Stk_Det c = new Cte_Stk_Det(queryDet.getInt(queryDet.getColumnIndexOrThrow("csd_cst_emp_cod")),
                                                    queryDet.getInt(queryDet.getColumnIndexOrThrow("csd_cst_tct_cod")),
                                                    queryDet.getInt(queryDet.getColumnIndexOrThrow("csd_cst_pto_nro")),
                                                    queryDet.getInt(queryDet.getColumnIndexOrThrow("csd_cst_nro")),
                                                    queryDet.getString(queryDet.getColumnIndexOrThrow("csd_cst_nro_tmp")),
                                                    queryDet.getString(queryDet.getColumnIndexOrThrow("csd_cst_cli_cod")),
                                                    queryDet.getString(queryDet.getColumnIndexOrThrow("csd_art_cod")),
                                                    queryDet.getString(queryDet.getColumnIndexOrThrow("csd_art_cod")),
                                                    queryDet.getString(queryDet.getColumnIndexOrThrow("art_cod_bar")),
                                                    queryDet.getString(queryDet.getColumnIndexOrThrow("csd_art_des")),
                                                    queryDet.getString(queryDet.getColumnIndexOrThrow("csd_art_unidad")),
                                                    queryDet.getDouble(queryDet.getColumnIndexOrThrow("csd_can_bul")),
                                                    queryDet.getDouble(queryDet.getColumnIndexOrThrow("csd_can_art")),
                                                    queryDet.getDouble(queryDet.getColumnIndexOrThrow("csd_art_uni_x_bul")),
                                                    0,
                                                    queryDet.getString(queryDet.getColumnIndexOrThrow("csd_obs")),
                                                    queryDet.getDouble(queryDet.getColumnIndexOrThrow("csd_art_pre_fin")),
                                                    queryDet.getDouble(queryDet.getColumnIndexOrThrow("csd_tot_linea")));
                	queryDet.moveToNext();
                	lista.add(c);
                }
                queryDet.close();
                
                cte.setRenglon(lista);
            	l.add(cte);
            	
            	query.moveToNext();
            }
            
            query.close();
    	} catch ( SQLiteException ex ) {
    		throw new EventoExcepcion("Error al recuperar pedido! ",ex);
    	}
    		
    	return l;
    }
       
    /**
     * Returns the order headers matching filtro in orderBy order with empty line lists, so listing
     * many orders does not read their details; use pedido_buscar to load the lines.
     */
    public ArrayList<Comprobante_Stk> pedido_buscar_todos(String filtro, String orderBy) throws EventoExcepcion {
    	ArrayList<Comprobante_Stk> l = new ArrayList<Comprobante_Stk>();

    	try	{
    		String sql = "select comprobante_stk.*, cli_apn, cli_rfc,dep_des,dep_suc_des " + 
			             "from comprobante_stk " +
			             "inner join cliente on (cst_cli_cod = cli_cod) " + 
                         "inner join deposito on (cst_dep_cod = dep_cod and cst_suc_cod = dep_suc_cod) " +
			             "where 1=1 " + 
                         filtro +
                         " GROUP BY cst_emp_cod, cst_tct_cod, cst_pto_nro, cst_nro,cst_nro_tmp, cst_cli_cod " +
    					 orderBy;
			
			Cursor query = db.rawQuery(sql, null );
            query.moveToFirst();
            
            while (!query.isAfterLast()) {
            	Comprobante_Stk cte = new Comprobante_Stk(query.getInt(query.getColumnIndexOrThrow("cst_emp_cod")),
                                          query.getInt(query.getColumnIndexOrThrow("cst_tct_cod")),
                						  query.getInt(query.getColumnIndexOrThrow("cst_pto_nro")),
                						  query.getInt(query.getColumnIndexOrThrow("cst_nro")),
                						  query.getString(query.getColumnIndexOrThrow("cst_nro_tmp")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_cod")),
                						  query.getString(query.getColumnIndexOrThrow("cli_apn")),
                						  query.getString(query.getColumnIndexOrThrow("cli_rfc")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_calle_codigo")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_calle")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_numext")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_numint")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_colo")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_pob")),
                						  query.getString(query.getColumnIndexOrThrow("cst_cli_dir_mun")),
                						  query.getString(query.getColumnIndexOrThrow("cst_fec")),
                						  query.getString(query.getColumnIndexOrThrow("cst_fec_entrega")),
                						  query.getString(query.getColumnIndexOrThrow("cst_dep_cod")),
                						  query.getString(query.getColumnIndexOrThrow("cst_suc_cod")),
                                          query.getString(query.getColumnIndexOrThrow("dep_des")),
                                          query.getString(query.getColumnIndexOrThrow("dep_suc_des")),
                						  query.getString(query.getColumnIndexOrThrow("cst_usr_name")),
                						  query.getDouble(query.getColumnIndexOrThrow("cst_tot")),
                						  query.getString(query.getColumnIndexOrThrow("cst_est")),
                						  query.getString(query.getColumnIndexOrThrow("cst_fec_mod")),
                						  query.getString(query.getColumnIndexOrThrow("cst_fec_sinc")),
                						  query.getString(query.getColumnIndexOrThrow("cst_lpr_cod")),
                						  query.getString(query.getColumnIndexOrThrow("cst_tipo")),
                						  query.getString(query.getColumnIndexOrThrow("cst_grupo")),
                						  query.getString(query.getColumnIndexOrThrow("cst_genero")),
                						  query.getString(query.getColumnIndexOrThrow("cst_naturaleza")),
                						  query.getString(query.getColumnIndexOrThrow("cst_latitud")),
                						  query.getString(query.getColumnIndexOrThrow("cst_longitud")),
                						  query.getString(query.getColumnIndexOrThrow("cst_observaciones"))
                						  );
            	
            	
            	cte.setCst_doc(  query.getString(query.getColumnIndexOrThrow("cst_doc")) );
            	cte.setCst_folio( query.getString(query.getColumnIndexOrThrow("cst_folio")) );
            	cte.setCst_est( query.getString(query.getColumnIndexOrThrow("cst_est")) );
            	cte.setCst_fec_sinc( query.getString(query.getColumnIndexOrThrow("cst_fec_sinc")) );
                
                ArrayList<Cte_Stk_Det> lista = new ArrayList<Cte_Stk_Det>();
            	// An empty list rather than null is set so callers can iterate over the lines
            	// without a null check.
            	cte.setRenglon(lista);
            	l.add(cte);
            	
            	query.moveToNext();
            }
            query.close();
    	} catch ( SQLiteException ex ) {
    		throw new EventoExcepcion("Error al recuperar pedido! ",ex);
    	}
    		
    	return l;
    }
    
    /**
     * Looks for the order by its temporary number; if it exists, returns it with client and depot
     * names and without lines. Otherwise inserts a new header in state INCOMPLETO and returns
     * null, so null means "just created". Trimmed getters mean any null text field in c raises
     * NullPointerException, which is not caught.
     */
    public Comprobante_Stk pedido_insertar(Comprobante_Stk c) throws EventoExcepcion {
    	Comprobante_Stk cte = null;
    	
    	try	{
			String sql = "select comprobante_stk.*,cli_apn,cli_rfc,dep_des,dep_suc_des " + 
					     "from comprobante_stk " +
					     "inner join cliente on (cst_cli_cod = cli_cod) " +
		   	             "inner join deposito on (cst_dep_cod = dep_cod and cst_suc_cod = dep_suc_cod) " +
		                 "where cst_nro_tmp = '" + c.getCst_nro_tmp().trim().toUpperCase() + "'";

	        Cursor query = db.rawQuery(sql, null );
		    query.moveToFirst();
		    if (!query.isAfterLast()) {
		       cte = new Comprobante_Stk(query.getInt(query.getColumnIndexOrThrow("cst_emp_cod")),
		                                 query.getInt(query.getColumnIndexOrThrow("cst_tct_cod")),
		                			     query.getInt(query.getColumnIndexOrThrow("cst_pto_nro")),
		                			     query.getInt(query.getColumnIndexOrThrow("cst_nro")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_nro_tmp")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_cli_cod")),
		                			     query.getString(query.getColumnIndexOrThrow("cli_apn")),
		                			     query.getString(query.getColumnIndexOrThrow("cli_rfc")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_cli_dir_calle_codigo")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_cli_dir_calle")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_cli_dir_numext")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_cli_dir_numint")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_cli_dir_colo")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_cli_dir_pob")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_cli_dir_mun")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_fec")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_fec_entrega")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_dep_cod")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_suc_cod")),
                                         query.getString(query.getColumnIndexOrThrow("dep_des")),
                                         query.getString(query.getColumnIndexOrThrow("dep_suc_des")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_usr_name")),
		                			     query.getDouble(query.getColumnIndexOrThrow("cst_tot")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_est")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_fec_mod")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_fec_sinc")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_lpr_cod")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_tipo")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_grupo")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_genero")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_naturaleza")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_latitud")),
		                			     query.getString(query.getColumnIndexOrThrow("cst_longitud")),
		             					 query.getString(query.getColumnIndexOrThrow("cst_observaciones"))
		             					 );

		       cte.setCst_doc(query.getString(query.getColumnIndexOrThrow("cst_doc")));
	           cte.setCst_folio(query.getString(query.getColumnIndexOrThrow("cst_folio")));
		       query.moveToNext();
		       
		    } else {
		    	 // The lookup above trims and uppercases the temporary number while this insert
		    	 // only trims it; a number with lower-case letters is stored as entered.
		    	 ContentValues det = new ContentValues();
		    	 det.put("cst_emp_cod", c.getCst_emp_cod());
		    	 // Every header inserted here gets document type 3, and empty document and folio
		    	 // until pedido_finalizar fills them.
		    	 det.put("cst_tct_cod", "3");
		    	 det.put("cst_pto_nro", c.getCst_pto_nro());
		    	 det.put("cst_nro", c.getCst_nro());
		    	 det.put("cst_nro_tmp", c.getCst_nro_tmp().trim());
		    	 det.put("cst_lpr_cod", c.getCst_lpr_cod());
		    	 det.put("cst_cli_cod", c.getCst_cli_cod());
		    	 det.put("cst_fec", c.getCst_fec().trim());
		    	 det.put("cst_fec_entrega", c.getCst_fec_entrega());
		    	 det.put("cst_dep_cod", c.getCst_dep_cod().trim());
		    	 det.put("cst_suc_cod", c.getCst_suc_cod().trim());
		    	 det.put("cst_usr_name", c.getCst_usr_name().trim());
		    	 det.put("cst_tot", c.getCst_tot());
		    	 det.put("cst_est", "INCOMPLETO");
		    	 det.put("cst_doc", "");
		    	 det.put("cst_folio", "");
		    	 det.put("cst_fec_mod", "31/12/1899 23:59:00");
		    	 det.put("cst_fec_sinc", "31/12/1899 23:59:00");
		    	 det.put("cst_tipo", c.getCst_tipo().trim());
		    	 det.put("cst_grupo", c.getCst_grupo().trim());
		    	 det.put("cst_genero", c.getCst_genero().trim());
		    	 det.put("cst_naturaleza", c.getCst_naturaleza().trim());
		    	 det.put("cst_observaciones", c.getCst_observaciones().trim());
		    	 det.put("cst_latitud", c.getCst_latitud().trim());
		    	 det.put("cst_longitud", c.getCst_longitud().trim());
		    	 
		     	db.insert("comprobante_stk", null, det);
		    }
		    
		    return cte;
    	} catch ( SQLiteException   ex ) {
        	throw new EventoExcepcion("Error al recuperar comprobante de stock ",ex);
    	}
    }
    
    public int pedido_nextId( String cst_pto_nro ) {
    	int nro = 0;
    	try	{
			String sql = " SELECT (IFNULL(MIN(ped_nro),0) - 1) as ped_nro " + 
 			             " FROM pedidos " +
 			             " WHERE ped_emp_cod = 1 " + 
 			             " and ped_tct_cod = 3 " + 
 			             " and ped_pto_nro = " + cst_pto_nro +
 			             " and ped_nro < 0 ";
			
			db.rawQuery(sql, null );
    	} catch ( SQLiteException   ex ) {
    	}
    	return nro;
    }
    
    /**
     * Returns the stored order total as text under "total" and the number of its lines under
     * "lineas"; the defaults "0.0" and "0" remain when the header is not found or a query fails.
     */
    public HashMap<String,String> pedido_calcularTotal( String cst_emp_cod, String cst_pto_nro, String cst_nro, String cst_nro_tmp, String cst_cli_cod ) {
        HashMap<String,String> totales = new HashMap<String,String>();
        totales.put("lineas","0");
        totales.put("total","0.0");
        
        try	{
        	Cursor query = db.rawQuery("select cst_tot " + 
            			               " from comprobante_stk " +
            			               " where cst_emp_cod =" + cst_emp_cod + " and " +
            			               " cst_pto_nro = " + cst_pto_nro + " and " +
            			               " cst_nro = " + cst_nro + " and " + 
            			               " cst_nro_tmp = '" + cst_nro_tmp + "' and " +
            			               " cst_cli_cod = '" + cst_cli_cod + "'", null );

            query.moveToFirst();
        	if (!query.isAfterLast()) {
        		totales.put("total", query.getString(query.getColumnIndexOrThrow("cst_tot")));
        		query.moveToNext();
        	} 
        	query.close();

        	query = db.rawQuery("select * " + 
  			                    " from cte_stk_det " +
  			                    " where csd_cst_emp_cod =" + cst_emp_cod + " and " +
  			                    " csd_cst_pto_nro = " + cst_pto_nro + " and " +
  			                    " csd_cst_nro = " + cst_nro + " and " + 
  			                    " csd_cst_nro_tmp = '" + cst_nro_tmp + "' and " +
  			                    " csd_cst_cli_cod = '" + cst_cli_cod + "'", null );
        	
        	// getCount on the plain SELECT gives the number of detail rows for the order key.
        	totales.put("lineas", String.valueOf(query.getCount()) );
        	query.close();
        	
        } catch ( SQLiteException   ex ) {
        }
    	return totales;
    }
    
    public void pedido_guardar_linea(Cte_Stk_Det c) throws EventoExcepcion {
    	try	{
    		Cursor query = db.rawQuery("select cte_stk_det.*  " + 
  			                           "from cte_stk_det " +
  			                           "where  csd_cst_emp_cod = " + c.getCsd_cst_emp_cod() + " and " +
  			                                  "csd_cst_tct_cod = " + c.getCsd_cst_tct_cod() + " and " +
  			                                  "csd_cst_pto_nro = " + c.getCsd_cst_pto_nro() + " and " +
  			                                  "csd_cst_nro = " + c.getCsd_cst_nro() + " and " +
  			                                  "csd_cst_nro_tmp = '" + c.getCsd_cst_nro_tmp() + "' and " + 
  			                                  "csd_cst_cli_cod = '" + c.getCsd_cst_cli_cod() + "' and " +
  			                                  "csd_art_cod = '" + c.getCsd_art_cod() + "'", null);

  	        // Holds the line total before the change so the header can be corrected without
  	        // re-summing every line.
  	        double totAnterior = 0.0;
  	        query.moveToFirst();
  	        if (!query.isAfterLast()) {
  	        	totAnterior = query.getDouble(query.getColumnIndexOrThrow("csd_tot_linea"));
		    	db.execSQL("UPDATE cte_stk_det SET  csd_can_art = " + c.getCsd_can_art() + " ," +
                                  "csd_can_bul = " + c.getCsd_can_bul() + " ," +
		              	                         "csd_art_uni_x_bul = " + c.getCsd_art_uni_x_bul() + " ," +
                                  "csd_art_pre_fin = " + c.getCsd_art_pre_fin() + " ," +
                                  "csd_tot_linea = " + c.getCsd_tot_linea() + " " +
		                          "where  csd_cst_emp_cod = " + c.getCsd_cst_emp_cod() + " and " +
		                                  "csd_cst_tct_cod = " + c.getCsd_cst_tct_cod() + " and " +
		                                  "csd_cst_pto_nro = " + c.getCsd_cst_pto_nro() + " and " +
		                                  "csd_cst_nro = " + c.getCsd_cst_nro() + " and " + 
		                                  "csd_cst_nro_tmp = '" + c.getCsd_cst_nro_tmp() + "' and " +
			                              "csd_cst_cli_cod = '" + c.getCsd_cst_cli_cod() + "' and " +
		                                  "csd_art_cod = '" + c.getCsd_art_cod() + "'");
		    	query.moveToNext();
            } else {
  	          	 // Numbers are stored as text via + "" on insert, while the update path writes
  	          	 // them unquoted.
  	          	 ContentValues det = new ContentValues();
  	          	 det.put("csd_cst_emp_cod", c.getCsd_cst_emp_cod() + "");
  	    		 det.put("csd_cst_tct_cod", c.getCsd_cst_tct_cod() + "");
  	    		 det.put("csd_cst_pto_nro", c.getCsd_cst_pto_nro() + "");
  	    		 det.put("csd_cst_nro", c.getCsd_cst_nro() + "");
  	    		 det.put("csd_cst_nro_tmp", c.getCsd_cst_nro_tmp());
  	    		 det.put("csd_cst_cli_cod", c.getCsd_cst_cli_cod() + "");
  	    		 det.put("csd_art_cod", c.getCsd_art_cod() + "");
  	    		 det.put("csd_art_cod_ing", c.getCsd_art_cod_ing() + "");
  	     		 det.put("csd_art_des", c.getCsd_art_des() + "");
  	     		 det.put("csd_art_unidad", c.getCsd_art_unidad() + "");
  	     		 det.put("csd_can_art", c.getCsd_can_art() + "");
  	     		 det.put("csd_can_bul", c.getCsd_can_bul() + "");
  	     		 det.put("csd_art_uni_x_bul", c.getCsd_art_uni_x_bul() + "");
  	     		 det.put("csd_art_pre_fin", c.getCsd_art_pre_fin() + "");
  	     		 det.put("csd_tot_linea", c.getCsd_tot_linea() + "");
 	
		     	db.insert("cte_stk_det", null, det);
            }
  	        query.close();
  	        
  	        /* Actualizar cabecera de movimientos de stock */
  	        String sql = "UPDATE comprobante_stk  SET cst_tot = cst_tot - " + totAnterior + " + " + c.getCsd_tot_linea() + " " +
  			             "where  cst_emp_cod = " + c.getCsd_cst_emp_cod() + " and " +
  			                    "cst_tct_cod = " + c.getCsd_cst_tct_cod() + " and " +
  			                    "cst_pto_nro = " + c.getCsd_cst_pto_nro() + " and " + 
  			                    "cst_nro = " + c.getCsd_cst_nro() + " and " +
  			                    "cst_nro_tmp = '" + c.getCsd_cst_nro_tmp() + "' and " +
  			                    "cst_cli_cod = '" + c.getCsd_cst_cli_cod() + "'";
  	          
  	        // Applies cst_tot - old + new on the header key; if the line changed but this
  	        // statement fails, header and lines disagree until pedido_recalcularTotal runs.
  	        db.execSQL(sql);
  	      
        } catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al guardar linea de detalle ",ex);
		}    	
    }
    
    /**
     * Returns the order line matching filtro plus filtroPedido, or null if the article is not in
     * the order yet.
     */
    public Cte_Stk_Det pedido_buscar_articulo_especial(String filtro, String filtroPedido, String filtroLpr) throws EventoExcepcion {
    	Cte_Stk_Det c = null;
    	try	{
			String sql = "select cte_stk_det.*, ifnull(arb_cod_bar,'') as art_cod_bar " +
                         "from cte_stk_det " + 
 		                 "INNER JOIN articulo ON (art_cod = csd_art_cod) " +
		                 "LEFT OUTER JOIN articulo_cod_barras ON (arb_art_cod = art_cod ) " +
 		                 "where 1=1 " +
 		                 filtro +
 		                 filtroPedido;
    		
			Cursor query = db.rawQuery(sql, null );
			query.moveToFirst();
			if (!query.isAfterLast()) {
		    	c = new Cte_Stk_Det(query.getInt(query.getColumnIndexOrThrow("csd_cst_emp_cod")),
	                                query.getInt(query.getColumnIndexOrThrow("csd_cst_tct_cod")),
	                                query.getInt(query.getColumnIndexOrThrow("csd_cst_pto_nro")),
	                                query.getInt(query.getColumnIndexOrThrow("csd_cst_nro")),
	                                query.getString(query.getColumnIndexOrThrow("csd_cst_nro_tmp")),
	                                query.getString(query.getColumnIndexOrThrow("csd_cst_cli_cod")),
	                                query.getString(query.getColumnIndexOrThrow("csd_art_cod")),
	                                query.getString(query.getColumnIndexOrThrow("csd_art_cod")),
	                                query.getString(query.getColumnIndexOrThrow("art_cod_bar")),
	                                query.getString(query.getColumnIndexOrThrow("csd_art_des")),
	                                query.getString(query.getColumnIndexOrThrow("csd_art_unidad")),
	                                query.getDouble(query.getColumnIndexOrThrow("csd_can_bul")),
	                                query.getDouble(query.getColumnIndexOrThrow("csd_can_art")),
	                                query.getDouble(query.getColumnIndexOrThrow("csd_art_uni_x_bul")),
	                                0,
	                                query.getString(query.getColumnIndexOrThrow("csd_obs")),
	                                query.getDouble(query.getColumnIndexOrThrow("csd_art_pre_fin")),
	                                query.getDouble(query.getColumnIndexOrThrow("csd_tot_linea")));
		    	query.moveToNext();
		    }
			
			query.close();
		            
		    return c;
    	} catch ( SQLiteException   ex ) {
        	throw new EventoExcepcion("Error al recuperar articulo ",ex);
    	}
    }

    /**
     * Returns the existing order line for the article, or, when it is not in the order yet, a new
     * unsaved line built from the article with zero quantities and its price in list filtroLpr.
     * Throws when the article has no positive price or does not exist.
     */
    public Cte_Stk_Det pedido_buscar_articulo(String filtro, String filtroPedido, String filtroLpr) throws EventoExcepcion {
    	try	{
			String sql = "select cte_stk_det.*, ifnull(arb_cod_bar,'') as art_cod_bar " +
                         "from cte_stk_det " + 
 		                 "INNER JOIN articulo ON (art_cod = csd_art_cod) " +
		                 "LEFT OUTER JOIN articulo_cod_barras ON (arb_art_cod = art_cod ) " +
 		                 "where 1=1 " +
 		                 filtro +
 		                 filtroPedido;
    		
			Cursor query = db.rawQuery(sql, null );
			query.moveToFirst();
			
			Cte_Stk_Det c;
			
			if (!query.isAfterLast()) {
			   c =  new Cte_Stk_Det( query.getInt(query.getColumnIndexOrThrow("csd_cst_emp_cod")),
		                             query.getInt(query.getColumnIndexOrThrow("csd_cst_tct_cod")),
                                     query.getInt(query.getColumnIndexOrThrow("csd_cst_pto_nro")),
                                     query.getInt(query.getColumnIndexOrThrow("csd_cst_nro")),
                                     query.getString(query.getColumnIndexOrThrow("csd_cst_nro_tmp")),
                                     query.getString(query.getColumnIndexOrThrow("csd_cst_cli_cod")),
                                     query.getString(query.getColumnIndexOrThrow("csd_art_cod")),
                                     query.getString(query.getColumnIndexOrThrow("csd_art_cod")),
                                     query.getString(query.getColumnIndexOrThrow("art_cod_bar")),
                                     query.getString(query.getColumnIndexOrThrow("csd_art_des")),
                                     query.getString(query.getColumnIndexOrThrow("csd_art_unidad")),
                                     query.getDouble(query.getColumnIndexOrThrow("csd_can_bul")),
                                     query.getDouble(query.getColumnIndexOrThrow("csd_can_art")),
                                     query.getDouble(query.getColumnIndexOrThrow("csd_art_uni_x_bul")),
                                     0,
                                     query.getString(query.getColumnIndexOrThrow("csd_obs")),
                                     query.getDouble(query.getColumnIndexOrThrow("csd_art_pre_fin")),
                                     query.getDouble(query.getColumnIndexOrThrow("csd_tot_linea")));
		       query.moveToNext(); 
			} else {
				// filtroLpr is put unquoted into the join, so it must be a numeric list code; the
				// price left join lets an article without a price reach the check below instead of
				// vanishing.
				sql = " select articulo.*, ifnull(apr_imp_final,0.00) as precio, ifnull(arb_cod_bar,'') as art_cod_bar " +
						     " from articulo " +
						     " left outer join precio ON (apr_art_cod = art_cod and apr_lpr_cod = " + filtroLpr + ") " +
	 			             " LEFT OUTER JOIN articulo_cod_barras ON (arb_art_cod = art_cod ) " +
		  		             " WHERE 1=1 " +
		  		             filtro +
		 				     " GROUP BY art_cod ";
				
	    		query = db.rawQuery(sql, null );
	            query.moveToFirst();

				if (!query.isAfterLast()) {
					Double precio = query.getDouble(query.getColumnIndexOrThrow("precio"));
					// A price of 0 or less, including the 0.00 from ifnull when no price exists,
					// stops the article from being ordered.
					if ( precio <= 0 ) {
						throw new EventoExcepcion("Art\u00edculo sin Precio!",null);
					}
					
		 	    	// Order key fields stay 0 or empty; the caller fills them before
		 	    	// pedido_guardar_linea stores the line.
		 	    	c = new Cte_Stk_Det(0,
		                                0,
		                                0,
		                                0,
		                                "",
		                                "",
		                                query.getString(query.getColumnIndexOrThrow("art_cod")),
		                                query.getString(query.getColumnIndexOrThrow("art_cod")),
		                                query.getString(query.getColumnIndexOrThrow("art_cod_bar")),
		                                query.getString(query.getColumnIndexOrThrow("art_des")),
		                                query.getString(query.getColumnIndexOrThrow("art_unidad")),
		                                0.00,
		                                0.00,
		                                query.getDouble(query.getColumnIndexOrThrow("art_uni_x_bul")),
		                                0,
		                                "",
		                                query.getDouble(query.getColumnIndexOrThrow("precio")),
		                                0.00);
		                query.moveToNext();
		 	    } else {
		 	    	 throw new EventoExcepcion("Art\u00edculo no encontrado!",null);
	    	    }
			}
	        	
			query.close();
		    	
		    return c;
    	} catch ( SQLiteException   ex ) {
        	throw new EventoExcepcion("Error al recuperar articulo ",ex);
    	}	
    }
    
    /**
     * True when at least one order line matches filtro.
     */
    public boolean pedido_existe_detalle(String filtro) throws EventoExcepcion {
    	boolean existe = false;
    	try	{
			String sql = "select cte_stk_det.*  " +
                         "from cte_stk_det " + 
 		                 "where 1=1 " +
 			             filtro;

			Cursor query = db.rawQuery(sql, null );
			query.moveToFirst();
			if (!query.isAfterLast()) {
		    	existe = true;
		    	query.moveToNext();
		    }
            query.close();
		    
		    return existe;
    	} catch ( SQLiteException   ex ) {
        	throw new EventoExcepcion("Error al verificar detalle de pedido! ",ex);
    	}
    }

    /**
     * Returns all order lines matching filtro with their barcodes; like pedido_buscar, an article
     * with several barcodes yields one entry per code.
     */
    public ArrayList<Cte_Stk_Det> pedido_buscar_detalle(String filtro) throws EventoExcepcion {
    	ArrayList<Cte_Stk_Det> lista = new ArrayList<Cte_Stk_Det>();  
    	try	{
			String sql = "select cte_stk_det.*, ifnull(arb_cod_bar,'') as art_cod_bar " +
                         "from cte_stk_det " + 
 		                 "INNER JOIN articulo ON (art_cod = csd_art_cod) " +
		                 "LEFT OUTER JOIN articulo_cod_barras ON (arb_art_cod = art_cod ) " +
 		                 "where 1=1 " +
 			             filtro;
			
			Cursor query = db.rawQuery(sql, null );
			query.moveToFirst();
			while (!query.isAfterLast()) {
		    	Cte_Stk_Det c = new Cte_Stk_Det(query.getInt(query.getColumnIndexOrThrow("csd_cst_emp_cod")),
	                                            query.getInt(query.getColumnIndexOrThrow("csd_cst_tct_cod")),
	                                            query.getInt(query.getColumnIndexOrThrow("csd_cst_pto_nro")),
	                                            query.getInt(query.getColumnIndexOrThrow("csd_cst_nro")),
	                                            query.getString(query.getColumnIndexOrThrow("csd_cst_nro_tmp")),
	                                            query.getString(query.getColumnIndexOrThrow("csd_cst_cli_cod")),
	                                            query.getString(query.getColumnIndexOrThrow("csd_art_cod")),
	                                            query.getString(query.getColumnIndexOrThrow("csd_art_cod")),
	                                            query.getString(query.getColumnIndexOrThrow("art_cod_bar")),
	                                            query.getString(query.getColumnIndexOrThrow("csd_art_des")),
	                                            query.getString(query.getColumnIndexOrThrow("csd_art_unidad")),
	                                            query.getDouble(query.getColumnIndexOrThrow("csd_can_bul")),
	                                            query.getDouble(query.getColumnIndexOrThrow("csd_can_art")),
	                                            query.getDouble(query.getColumnIndexOrThrow("csd_art_uni_x_bul")),
	                                            0,
	                                            query.getString(query.getColumnIndexOrThrow("csd_obs")),
	                                            query.getDouble(query.getColumnIndexOrThrow("csd_art_pre_fin")),
	                                            query.getDouble(query.getColumnIndexOrThrow("csd_tot_linea")));
		    	query.moveToNext();
		    	lista.add(c);
		    }
            query.close();
		    
		    return lista;
    	} catch ( SQLiteException   ex ) {
        	throw new EventoExcepcion("Error al recuperar detalle de pedido! ",ex);
    	}
    }
    
    /**
     * Sets state and delivery date on every order matching filtro; throws "Pedido no encontrado!"
     * when none matches.
     */
    public void pedido_pendiente(String filtro, String estado, String fec_entrega ) throws EventoExcepcion {
    	try	{
			Cursor query = db.rawQuery("select cst_nro_tmp  " + 
					                   "from comprobante_stk " + 
					                   "where 1=1 " + 
					                   filtro, null );
			query.moveToFirst();
			if (!query.isAfterLast()) {
		    	String sql = "UPDATE comprobante_stk  SET cst_est = '" + estado + "'," +
		    			                                "cst_fec_entrega = '" + fec_entrega + "'" + 
		    			      " where 1=1 " + filtro; 

		        db.execSQL(sql);
		        query.moveToNext();
		    } else {
		    	throw new EventoExcepcion("Pedido no encontrado! ",null);
		    }
			query.close();
    	} catch ( SQLiteException   ex ) {
        	throw new EventoExcepcion("Error al recuperar pedido!",ex);
    	}
    }
    
    /**
     * Records the server reply for the orders matching filtro: state, document, folio, sync date,
     * type and delivery date. These are the values pedido_transferido reads to build
     * "document\folio".
     */
    public void pedido_finalizar(String filtro, String estado, String documento, String folio, String fec_sinc, String tipo, String fec_entrega ) throws EventoExcepcion {
    	try {
			Cursor query = db.rawQuery("select cst_nro_tmp  " + 
					                   "from comprobante_stk " + 
					                   "where 1=1 " + filtro, null );
			query.moveToFirst();
			if (!query.isAfterLast()) {
		    	String sql = "UPDATE comprobante_stk  SET cst_est = '" + estado + "'," +
                                                        "cst_doc = '" + documento + "'," + 
                                                        "cst_folio = '" + folio + "'," +
                                                        "cst_fec_sinc = '" + fec_sinc + "'," +
                                                        "cst_tipo = '" + tipo + "'," +
		    			                                "cst_fec_entrega = '" + fec_entrega + "'" + 
		    			      " where 1=1 " + filtro; 
		        db.execSQL(sql);
		        query.moveToNext();
		    } else {
		    	throw new EventoExcepcion("Pedido no encontrado! ",null);
		    }
			query.close();
    	} catch ( SQLiteException   ex ) {
        	throw new EventoExcepcion("Error al recuperar pedido!",ex);
    	}
    }
    
    /**
     * Sets state, type and delivery date on the orders matching filtro, or throws when none
     * matches.
     */
    public void pedido_modificar_estado(String filtro, String estado, String tipo, String fec_entrega ) throws EventoExcepcion {
    	try {
			Cursor query = db.rawQuery("select cst_nro_tmp  " + 
					                   "from comprobante_stk " + 
					                   "where 1=1 " + filtro, null );
			query.moveToFirst();
			if (!query.isAfterLast()) {
		    	String sql = "UPDATE comprobante_stk  SET cst_est = '" + estado + "'," +
                                                        "cst_tipo = '" + tipo + "'," +
		    			                                "cst_fec_entrega = '" + fec_entrega + "'" + 
		    			      " where 1=1 " + filtro; 
		        db.execSQL(sql);
		        query.moveToNext();
		    } else {
		    	throw new EventoExcepcion("Pedido no encontrado! ",null);
		    }
			query.close();
    	} catch ( SQLiteException   ex ) {
        	throw new EventoExcepcion("Error al recuperar pedido!",ex);
    	}
    }
    
    /**
     * Removes every order header that has no detail lines, each inside its own transaction. Errors
     * are swallowed, and a header already processed stays deleted even if a later one fails.
     */
    public void eliminarConLineas0() {
    	try	{
			Cursor query = db.rawQuery(" select cst_nro_tmp from comprobante_stk group by cst_id ", null );
			query.moveToFirst();
			while (!query.isAfterLast()) {
				String cst_nro_tmp = query.getString(0);
				
				Cursor query_det = db.rawQuery( " select count(csd_cst_id) as lineas from  cte_stk_det where csd_cst_nro_tmp = '"+cst_nro_tmp+"'" , null );
				query_det.moveToFirst();
				if (!query_det.isAfterLast()) {
					Integer lineas = query_det.getInt(0);
					
					// count returns one row even with no lines, so 0 reaches this test and the
					// header is removed.
					if ( lineas <= 0 ) {
			            db.beginTransaction();
			            try	{
			            	db.execSQL("delete from cte_stk_det where csd_cst_nro_tmp = '" + cst_nro_tmp + "'");
			                db.execSQL("delete from comprobante_stk where cst_nro_tmp = '" + cst_nro_tmp + "'");

			                db.setTransactionSuccessful();
			            } catch ( SQLiteException   ex) {
			                ex.getMessage();
			            } finally {
			                db.endTransaction();
			            }
			    	}
				}
				query_det.close();
				
				query.moveToNext();
			}    	 
			query.close();
    	} catch ( SQLiteException   ex) {
            ex.getMessage();
        }
    }
    
    /**
     * Deletes the lines matched by filtro and then rewrites the header total from the remaining
     * lines of that order. The total is rebuilt as quantity × final price rounded to 2 decimals,
     * e.g. 2 × 10.50 + 1 × 3.00 = 24.00, not from the stored line totals.
     */
    public void pedido_eliminar_linea(String filtro, Cte_Stk_Det c) throws EventoExcepcion {
    	try	{
			Double total = 0.0;
			db.execSQL("delete from cte_stk_det where 1=1 " + filtro);
			
			String sql = "select cte_stk_det.*  " +
		                 "from cte_stk_det " + 
		                 "where " +  
 	                     " csd_cst_pto_nro = " + c.getCsd_cst_pto_nro() + " and " +
 	                     "csd_cst_nro = " + c.getCsd_cst_nro() + " and " + 
 		   	             "csd_cst_nro_tmp = '" + c.getCsd_cst_nro_tmp() + "' and " +
 		                 "csd_cst_cli_cod = '" + c.getCsd_cst_cli_cod() + "'";
			 Cursor query = db.rawQuery(sql, null );
			 query.moveToFirst();
	        	
			 while (!query.isAfterLast()) {
				 total = total + (query.getDouble(query.getColumnIndexOrThrow("csd_can_art")) * 
		        		         query.getDouble(query.getColumnIndexOrThrow("csd_art_pre_fin")));
		        	
		         query.moveToNext();
			 }
			 
			 // The header is matched without emp_cod or tct_cod, so the total is written to every
			 // header sharing point of sale, number, temporary number and client.
			 sql = "UPDATE comprobante_stk  SET cst_tot = " + Utils.redondear(total, 2) + " where " +
		    		    " cst_pto_nro = " + c.getCsd_cst_pto_nro() + " and " +
		    		    " cst_nro = " + c.getCsd_cst_nro() + " and " +
		                " cst_nro_tmp = '" + c.getCsd_cst_nro_tmp() + "' and " + 
		                " cst_cli_cod = '" + c.getCsd_cst_cli_cod() + "'";
		        
			 db.execSQL(sql);
    	} catch ( SQLiteException ex ) {
    		throw new EventoExcepcion("Error al eliminar linea de pedido!",ex);
    	}
	}
    
    /**
     * Deletes an order and all its lines by temporary number in one transaction, so either both
     * deletes commit or neither does.
     */
    public void pedido_eliminar( String cst_nro_tmp ) throws EventoExcepcion {
    	try {
    		db.beginTransaction();
            try	{
            	db.execSQL("delete from cte_stk_det where csd_cst_nro_tmp = '" + cst_nro_tmp + "'");
                db.execSQL("delete from comprobante_stk where cst_nro_tmp = '" + cst_nro_tmp + "'");
                
                db.setTransactionSuccessful();
            } catch ( SQLiteException   ex) {
            	throw new EventoExcepcion("Error al eliminar pedido!",ex);
            } finally {
                db.endTransaction();
            }
			 
    	} catch ( SQLiteException ex ) {
    		throw new EventoExcepcion("Error al eliminar pedido!",ex);
    	}
	}

    /**
     * Recomputes an order total from the lines matching filtroDet (quantity × final price), stores
     * it rounded to 2 decimals on the headers matching filtro and returns the unrounded sum, e.g.
     * 24.004 is returned but 24.0 stored. Errors are swallowed and the partial sum is returned.
     */
    public Double pedido_recalcularTotal(String filtro, String filtroDet) {
    	Double total = 0.0;
    	try	{
    		
    		String sql = "select cte_stk_det.*  " +
	                      "from cte_stk_det " + 
	                      "where 1=1 " +
	                      filtroDet;
    		
    		Cursor query = db.rawQuery(sql, null );
    		query.moveToFirst();
    		while (!query.isAfterLast()) {
    			
    			total = total + (query.getDouble(query.getColumnIndexOrThrow("csd_can_art")) * 
    				        	 query.getDouble(query.getColumnIndexOrThrow("csd_art_pre_fin")));
    		    	
    			query.moveToNext();
    		}
    		
    		// filtro is appended straight after "1 = 1", so it must begin with a space and "and".
    		sql = "UPDATE comprobante_stk  SET cst_tot = " + Utils.redondear(total, 2) + " where 1 = 1" + filtro;
    		db.execSQL(sql);
    		
    		query.close();
    	} catch ( SQLiteException   ex) {
    	}
    	return total;
    }
    
    /**
     * Upserts stock per depot, branch and article from the server list inside one transaction:
     * existing rows get new unit and total stock, new ones also get the current sync time. Any
     * SQLiteException rolls back the whole list.
     */
    public void stock_insertar(ArrayList<Articulo_Stock> l) throws EventoExcepcion {
    	try {
    		db.beginTransaction();
        	for ( int i = 0; i < l.size(); i++ ) {
        		Articulo_Stock stock_art = l.get(i);
        		
        		String sql = "SELECT * FROM stock " + 
   					 " where stock_dep_cod = '" + stock_art.getDepCod() + "'" +
   		   			 " and stock_suc_cod = '" + stock_art.getSucCod() + "'" + 
        		     " and stock_art_cod = '" + stock_art.getArtCod() + "' " ;
        		Cursor query = db.rawQuery(sql, null );
        		query.moveToFirst();
        		// An existing row keeps its first sync time; only the two quantities change.
        		if (!query.isAfterLast()) {
        			sql = "UPDATE stock SET stock_uni = " + stock_art.getStock() + " ," +
        			                      "stock_uni_tot = " + stock_art.getStock_tot() + " " +
       			                       "where stock_dep_cod = '" + stock_art.getDepCod() + "'" +
       		   			               " and stock_suc_cod = '" + stock_art.getSucCod() + "'" +
       		   			               " and stock_art_cod = '" + stock_art.getArtCod() + "' " ;
        			db.execSQL(sql);
        			query.moveToNext();
        		} else {
    				ContentValues values = new ContentValues();
       				values.put("stock_dep_cod", stock_art.getDepCod());
       				values.put("stock_suc_cod", stock_art.getSucCod());
       				values.put("stock_art_cod", stock_art.getArtCod());
       				values.put("stock_uni", stock_art.getStock());
       				values.put("stock_uni_tot", stock_art.getStock_tot());
       				values.put("stock_fec_sinc",  Utils.getFechaActual("dd/MM/yyyy HH:mm:ss") );

      				db.insert("stock", null,values);	
        		}
       			query.close();
        	}
            db.setTransactionSuccessful();
    	} catch ( SQLiteException ex ) {
    		throw new EventoExcepcion("Error al actualizar stock!",ex);
        } finally {
            db.endTransaction();
        }
    }
    
    /**
     * Sets the overall stock total for one article. When the article has no stock rows yet, one
     * row is created per depot and branch pair with 0 units and this total; otherwise every
     * existing row of the article gets the new total. stock_total is put unquoted into SQL and
     * must be numeric text.
     */
    public void stock_insertar(String artCod, String stock_total) throws EventoExcepcion {
    	boolean bInsert = true;
    	try	{
    		String sql = " SELECT * FROM stock WHERE stock_art_cod = '" + artCod + "' ";
        	Cursor query = db.rawQuery(sql, null);
            query.moveToFirst();
            if (!query.isAfterLast()) {
            	bInsert = false;
            	query.moveToNext();
            }
            query.close();
            
            if ( bInsert ) {
        		// INSERT ... SELECT copies the depot list, so with 3 depot and branch pairs this
        		// creates 3 rows in a single statement.
        		sql = " INSERT INTO stock (stock_dep_cod,stock_suc_cod,stock_art_cod,stock_uni,stock_uni_tot,stock_fec_sinc) " +
              		  " SELECT  dep_cod, dep_suc_cod,'" + artCod + "',0," + stock_total + ",'" + Utils.getFechaActual("dd/MM/yyyy HH:mm:ss") + "' " +
              		  " FROM deposito GROUP by dep_cod, dep_suc_cod ";
                db.execSQL(sql);
            } else {
            	sql = " UPDATE stock  SET stock_uni_tot = " + stock_total + " WHERE stock_art_cod = '" + artCod + "'";
            	db.execSQL(sql);
            }
    	} catch ( SQLiteException ex ) {
    		throw new EventoExcepcion("Error al actualizar stock!",ex);
    	}
    }
    
    /**
     * Runs a full query supplied by the caller and maps its rows to Articulo_Stock. The query must
     * return stock_art_cod, art_des, stock_dep_cod, stock_suc_cod, stock, stock_uni_tot and
     * stock_fec_sinc; both quantities are rounded to 2 decimals.
     */
    public ArrayList<Articulo_Stock> stock_buscar(String sql) throws EventoExcepcion {
    	ArrayList<Articulo_Stock> l = new ArrayList<Articulo_Stock>();
    	
    	try	{
    		Cursor query = db.rawQuery(sql, null );
    		query.moveToFirst();
    		while (!query.isAfterLast()) {
    			Articulo_Stock art = new Articulo_Stock(query.getString(query.getColumnIndexOrThrow("stock_art_cod")),
                                                        query.getString(query.getColumnIndexOrThrow("art_des")),
                                                        query.getString(query.getColumnIndexOrThrow("stock_dep_cod")),
                                                        "",
                                                        query.getString(query.getColumnIndexOrThrow("stock_suc_cod")),
                                                        "",
                                                        Utils.redondear(query.getDouble(query.getColumnIndexOrThrow("stock")),2).doubleValue(),
                                                        Utils.redondear(query.getDouble(query.getColumnIndexOrThrow("stock_uni_tot")),2).doubleValue(),
                                                        query.getString(query.getColumnIndexOrThrow("stock_fec_sinc")));
                l.add(art);
                query.moveToNext();
            }
    		query.close();
    	} catch ( SQLiteException ex ) {
    		throw new EventoExcepcion("Error al buscar stock!",ex);
    	}          
    	return l;
	}
    
    /**
     * Returns the delivery addresses matching filtro as loaded by direcciones_insertar, in table
     * order.
     */
    public ArrayList<Direccion> direcciones_buscar(String filtro) throws EventoExcepcion {
    	ArrayList<Direccion> l = new ArrayList<Direccion>();
    	
    	try	{
			Cursor query = db.rawQuery(" SELECT * FROM cliente_dir_entrega " + 
                                       "WHERE 1=1 " + 
					                   filtro, null );
			query.moveToFirst();
			
			while (!query.isAfterLast()) {
				Direccion art = new Direccion(query.getString(query.getColumnIndexOrThrow("cli_dir_cli_cod")),
						                      query.getString(query.getColumnIndexOrThrow("cli_dir_calle_codigo")),
						                      query.getString(query.getColumnIndexOrThrow("cli_dir_calle")),
						                      query.getString(query.getColumnIndexOrThrow("cli_dir_numext")),
						                      query.getString(query.getColumnIndexOrThrow("cli_dir_numint")),
						                      query.getString(query.getColumnIndexOrThrow("cli_dir_colo")),
						                      query.getString(query.getColumnIndexOrThrow("cli_dir_pob")),
						                      query.getString(query.getColumnIndexOrThrow("cli_dir_mun")));
				l.add(art);
				query.moveToNext();
 			}
			query.close();
    	} catch ( SQLiteException   ex ) {
    		throw new EventoExcepcion("Error al recuperar direcciones!",ex);
    	}
    	return l;
    }
    
    /**
     * Records a GPS fix at most once every tiempo_minutos: it compares the current time with the
     * newest stored fix and, if enough minutes passed, writes both a posicion_gps row and a
     * novedad row, each PENDIENTE, for later sending. The first fix is typed GPS_INI, later ones
     * GPS. All errors, including date parsing, are only logged.
     */
    public void posicion_gps_insertar(String nov_tmp, double latitude, double longitude, float precision, String proveedor, Integer tiempo_minutos) {
    	try {
    		
    		String pos_fec;
	    	String sFechaActual = Utils.getStrFechaHoraActual();
			boolean bReg = false;
			String tipo = "GPS";
			
			// In SQLite, a plain column next to max() takes its value from the row holding the
			// maximum, so pos_fec is the time of the newest fix; on an empty table the single
			// result row has NULLs.
			Cursor cursor = db.rawQuery("SELECT max(id), pos_fec FROM posicion_gps ", null);
            if (cursor.moveToNext()){
            	//Obtenemos la hora del ultimo registro GPS
            	pos_fec = cursor.getString(cursor.getColumnIndex("pos_fec"));
            	// A NULL time means there is no earlier fix, so this one is stored as the starting
            	// point.
            	if (pos_fec == null) {
            		tipo = "GPS_INI";
                	bReg = true;                		
            	} else {
                	Date startDate = new Date(pos_fec);
                    Date endDate = new Date(sFechaActual);
                    long different = endDate.getTime() - startDate.getTime();
                    
                    // Milliseconds divided by 60000 and truncated; 11 minutes 59 seconds counts as
                    // 11.
                    int minutos = (int)(different / (60 * 1000)); 
                    Log.d("Minutos ", minutos + "  GPS: " + tiempo_minutos + " Start Date: " + startDate + " End Date: " + endDate + " Diferencia: " + different);

                    // With tiempo_minutos 10, a gap of 12 minutes stores the fix and a gap of 5
                    // does not.
                    if (minutos >= tiempo_minutos){
                        bReg = true;
                        Log.d("Minutos ", "Registrar gps");
                    } else if (minutos <0){
                        bReg = true;
                        Log.d("Minutos ", "Registrar gps");
                    }
            	}
            }else{
        		tipo = "GPS_INI";
            	bReg = true;
            }
			
            if (bReg){
				ContentValues cv = new ContentValues();
	            cv.put("pos_fec", sFechaActual);
	            cv.put("pos_latitud", String.valueOf(latitude));
	            cv.put("pos_longitud", String.valueOf(longitude));
	            cv.put("pos_precision", String.valueOf(precision));
	            cv.put("pos_proveedor", proveedor);
	            cv.put("pos_estado", "PENDIENTE");

			    db.insert("posicion_gps", null, cv);
			    
			    // The novedad row repeats latitude and longitude in nov_valor1 and nov_valor2 and
			    // carries the seller code and key from Constantes; novedad_buscar_envios
			    // serialises these rows.
			    ContentValues cv_gps = new ContentValues();
			    cv_gps.put("nov_tmp_id", nov_tmp);
			    cv_gps.put("nov_fec", sFechaActual);
			    cv_gps.put("nov_ven_cod", Constantes.VEN_CUIT);
			    cv_gps.put("nov_clave", Constantes.VEN_CLAVE);
			    cv_gps.put("nov_tipo", tipo);
			    cv_gps.put("nov_valor1", String.valueOf(latitude));
			    cv_gps.put("nov_valor2", String.valueOf(longitude));
			    cv_gps.put("nov_estado", "PENDIENTE");
			    
			    db.insert("novedad", null, cv_gps);
		    }
       	 
        } catch (Exception e) {
            Log.e("SQLLite Error: " + e.getMessage(), e.getMessage());
        }
    }
    
    /**
     * Collects the novedad rows that match filtro and whose nov_fec_baj equals the fixed value in
     * the query, reformats their dates to yyyy-MM-dd HH:mm:ss, and returns them as a Gson JSON
     * array. No rows give "[]", which passes the length check.
     */
    public String novedad_buscar_envios(String filtro) throws EventoExcepcion {
    	String json = null;
    	
    	List<Novedad> m = new ArrayList<Novedad>();
    	
    	try	{
    		Cursor query = db.rawQuery( " SELECT * from novedad WHERE nov_fec_baj= '31/12/1899' " + filtro, null );
            query.moveToFirst();
            while (!query.isAfterLast()) {
            	Novedad c = new Novedad(query.getString(query.getColumnIndexOrThrow("nov_tmp_id")),
        		                        query.getString(query.getColumnIndexOrThrow("nov_ven_cod")),
        		                        Utils.strFechaHoraDisplay(query.getString(query.getColumnIndexOrThrow("nov_fec")),"yyyy-MM-dd HH:mm:ss"),
        		                        query.getString(query.getColumnIndexOrThrow("nov_tipo")),
        		                        query.getString(query.getColumnIndexOrThrow("nov_valor1")),
        		                        query.getString(query.getColumnIndexOrThrow("nov_valor2")),
        		                        Utils.getStrFechaActual("yyyy-MM-dd HH:mm:ss"));
  		
            	query.moveToNext();
            	
        		m.add(c);
        	}
            query.close();
            
            json = "";

            try {
            	Gson gson=new Gson();

            	json = gson.toJson(m);

            	// Gson output is never empty for a list, so this check only guards against an
            	// unexpected blank result.
            	if ( json.trim().length() <= 0 ) {
            		throw new EventoExcepcion("Error al convertir novedades en forma JSON! ",null);
            	}

    		} catch (Exception ex) {
    			throw new EventoExcepcion("Error al convertir novedades en forma JSON! ",ex);
    		}
    	} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al recuperar novedades.",ex);
		} catch ( NullPointerException ex ) {	
			throw new EventoExcepcion("Error al recuperar novedades.",ex);
		}
    	return json;
    }
    
    /**
     * Counts novedad rows still PENDIENTE whose nov_fec_baj has the fixed value used by
     * novedad_buscar_envios; 0 on error.
     */
    public int getNovedadesPendientes() {
		int n = 0;
		try	{
		Cursor query = db.rawQuery("select * from novedad where nov_fec_baj= '31/12/1899' and nov_estado ='PENDIENTE'"  , null );
			n = query.getCount(); 
			query.close();
		} catch (Exception ex){
		}
		return n;
    }
        
    /**
     * Stores the send result on the novedad row with this temporary id; getNovedadesPendientes
     * stops counting it once the state is no longer PENDIENTE. Failures are thrown as a plain
     * Exception.
     */
    public void novedad_actualizar(String nov_tmp_id, String nov_estado, String nov_fec_sinc) throws Exception {
    	try	{
    		db.execSQL("UPDATE novedad SET  nov_fec_sinc = '" + nov_fec_sinc + "' " + 
    				                      ",nov_estado = '" + nov_estado + "'" +
    			                          " WHERE nov_tmp_id = '" + nov_tmp_id + "'");
    	} catch ( SQLiteException ex ) {
    		throw new Exception("Error al actualizar novedad: " + nov_tmp_id ,ex);
    	}
	}

    /**
     * Builds a list with at most one Pedido from the first order matching filtro: code
     * "document-folio", the order total, the order, delivery and settlement dates in yyyy-MM-dd
     * HH:mm:ss, the stored position and a single fixed detail line. SQL errors return an empty
     * list.
     */
    public ArrayList<Pedido> pedido_sim_buscar(String filtro) {
    	boolean lpaso = false;
		Pedido cte = null;
		
		ArrayList<Pedido>         l = new ArrayList<Pedido>();
		ArrayList<Pedido_Detalle> detalle = new ArrayList<Pedido_Detalle>();
		
		try	{
			String sql = "select comprobante_stk.*, cli_apn, cli_rfc,dep_des, dep_suc_des " + 
			             "from comprobante_stk " +
			             "inner join cliente on (cst_cli_cod = cli_cod) " +
			             "inner join deposito on (cst_dep_cod = dep_cod and cst_suc_cod = dep_suc_cod) " +
			             "where 1=1 " +
			             filtro;

			Cursor query = db.rawQuery(sql, null );
            query.moveToFirst();
            // The code joins document and folio with a dash, e.g. "PED" and "15" give "PED-15",
            // unlike the backslash used by pedido_transferido.
            if (!query.isAfterLast()) {
            	/* Numero de pedido con formato documento-folio => ped_nro */
            	String ped_cod_tmp = query.getString(query.getColumnIndexOrThrow("cst_doc")) +
            			             "-" + 
            			             query.getString(query.getColumnIndexOrThrow("cst_folio") );

            	/* Hacemos la conversion de fechas antes de inicializar */
            	String cstTot      = query.getString(query.getColumnIndexOrThrow("cst_tot"));
            	String fecEntrega  = query.getString(query.getColumnIndexOrThrow("cst_fec_entrega")); 
       			String cstFec      = Utils.strFechaHoraDisplay(query.getString(query.getColumnIndexOrThrow("cst_fec")),
                                                 "yyyy-MM-dd HH:mm:ss"); 
       			String fecRendicion  = Utils.strFechaHoraDisplay(fecEntrega, "yyyy-MM-dd HH:mm:ss");
			    String fecPedido   = Utils.strFechaHoraDisplay(fecEntrega, "yyyy-MM-dd HH:mm:ss");
			    String cstLatitud  = Utils.inicializaCampo(query.getString(query.getColumnIndexOrThrow("cst_latitud")),"0.0").toString();
			    String cstLongitud = Utils.inicializaCampo(query.getString(query.getColumnIndexOrThrow("cst_longitud")),"0.0").toString();
			    
            	// Both total arguments carry cst_tot; the settlement and order dates are both
            	// derived from the delivery date.
            	cte = new Pedido( "0",
			                      ped_cod_tmp,
			                      "1",
			                      "1",
			                      "0.0",
			                      "0",
			                      cstTot,
			                      cstTot,
			                      "0",
			                      "CONTADO",
			                      "",
			                      "1",
			                      "0",
			                      "0",
			                      "X",
			                      "0",
			                      "0",
			                      cstFec,
			                      fecRendicion,
			                      fecPedido,
			                      cstLatitud,
			                      cstLongitud,
			                      "",
			                      "N",
			                      detalle,
			                      new ArrayList<Cliente>()

			                    );
            	
            	query.moveToNext();
            	
    		    //Detalle:
                Pedido_Detalle det =  new Pedido_Detalle ("1",
                		                                  "1",
                		                                  "",
                		                                  "1.0",
                		                                  "0.0",
                		                                  "0.0",
                		                                  "0",
                		                                  "1.0",
                		                                  "0.0",
                		                                  "0.0",
                		                                  "0.0",
                		                                  "0.0",
                		                                  "0.0",
                		                                  "0.0",
                		                                  "0.0",
                		                                  "0.0",
                		                                  "0.0",
                		                                  "",
                		                                  "",
                		                                  "0.0",
                		                                  "N");
                
                // The flag makes the Pedido reach the list only when a header was found; otherwise
                // the empty list is returned.
                lpaso = true;
                
                detalle.add(det);
                cte.setPed_tot_lineas(String.valueOf(detalle.size()));
                cte.setDetalle_envio(detalle);
 		    } 
            
            query.close();
            if ( lpaso ) {
                l.add(cte);
            } 
		} catch ( SQLiteException ex ) {
			return l;
		}
		
		return l;
    }

    /**
     * Records the server reply for the counts matching filtro: sync state, document, folio and
     * sync date, which recuento_buscar_todos later shows. Throws "Recuento NO encontrado!" when
     * nothing matches.
     */
    public void recuento_finalizar(String filtro, String estado, String documento, String folio, String fec_sinc) throws EventoExcepcion {
    	try {
			Cursor query = db.rawQuery("select *  " + 
					                   "from recuento " + 
					                   "where 1=1 " + filtro, null );
			query.moveToFirst();
			if (!query.isAfterLast()) {
		    	String sql = "UPDATE recuento  SET rec_estado_sinc = '" + estado + "'," +
                                                  "rec_doc = '" + documento + "'," + 
                                                  "rec_folio = '" + folio + "'," +
                                                  "rec_fec_sinc = '" + fec_sinc + "'" +
		    			      " where 1=1 " + filtro; 
		        db.execSQL(sql);
		        query.moveToNext();
		    } else {
		    	throw new EventoExcepcion("Recuento NO encontrado! ",null);
		    }
			query.close();
    	} catch ( SQLiteException ex ) {
        	throw new EventoExcepcion("Error al recuperar pedido!",ex);
    	}
    	
    }
    
    /**
     * Writes a new license expiry date into every config row, but only when config has at least
     * one row; an empty config table is left as it is without an error.
     */
    public void config_licencia( String fec_vto_licencia ) throws EventoExcepcion {
		try	{
			Cursor query = db.rawQuery("select * from config " +
		                               "where 1=1 ", null );
			query.moveToFirst();
			if (!query.isAfterLast()) {
				 try	{
					 db.execSQL("UPDATE config SET  config_emp_fec_vto_licencia='" + fec_vto_licencia + "'" );
				 } catch ( SQLiteException   ex ) {
					 throw new EventoExcepcion("Error al actualizar informaci\u00f3n de usuario. \n" + ex.getMessage(),ex);
				 }
				 query.moveToNext();
			}
			query.close();
		} catch ( SQLiteException ex ) {
			throw new EventoExcepcion("Error al recuperar usuario. \n" + ex.getMessage(),ex);
		}
    }
    
}
