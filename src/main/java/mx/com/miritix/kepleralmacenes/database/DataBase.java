/*
 * Builds and rebuilds the app's local SQLite schema by extending SQLiteOpenHelper, which calls
 * onCreate when the database file has no tables yet and onUpgrade when the stored version is lower
 * than the one passed to the constructor. Each table is defined as a constant CREATE statement,
 * and onCreate runs those statements in a fixed order. The only state the class holds is these
 * constant strings. The log table must exist before INSERT_LOG runs, which is why it is created
 * first, and onUpgrade discards every table and then delegates back to onCreate.
 */
package mx.com.miritix.kepleralmacenes.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBase extends SQLiteOpenHelper {

    private static final String TAG = DataBase.class.getSimpleName();

    /**
     * Seeds log with six rows, each pairing a display alias with a table name; the select lists
     * the alias first to match the column order in the INSERT, and log_error and log_fec_sinc take
     * their '' defaults. Because UNION (not UNION ALL) removes duplicate rows, the listed order is
     * not guaranteed to be the order in which log_id values are assigned.
     */
    private static final String INSERT_LOG = "INSERT INTO log (log_alias_tabla, log_tabla) " +
            "select 'ARTICULOS','articulo' " +
            "UNION  select 'CODIGOS DE BARRAS', 'articulo_cod_barras' " +
            "UNION  select 'DEPOSITOS', 'deposito' " +
            "UNION  select 'SUCURSALES', 'sucursal' " +
            "UNION  select 'RECUENTOS', 'recuento' " +
            "UNION  select 'STOCK', 'stock'";

    /**
     * art_id is the row key, but art_cod is the code other tables store to refer to an article and
     * carries no unique constraint. Dates here are 19-character day-first text such as '31/12/1899
     * 23:59:00', so comparing them as strings does not follow date order.
     */
    private static final String TABLA_ARTICULO = "CREATE TABLE articulo (" +
            "art_id integer PRIMARY KEY AUTOINCREMENT," +
            "art_cod varchar(20) DEFAULT '0'," +
            "art_des varchar(300) DEFAULT ''," +
            "art_rub_cod int(11) DEFAULT 0," +
            "art_sbr_cod int(11) DEFAULT 0," +
            "art_mar_cod int(11) DEFAULT 0," +
            "art_uni_x_bul double DEFAULT 1," +
            "art_uni_bul_variable int(11) DEFAULT 0, " +
            "art_man_lot varchar(1) DEFAULT 'N'," +
            "art_man_ser varchar(1) DEFAULT 'N'," +
            "art_dias_validez int(11) DEFAULT 0, " +
            "art_unidad varchar(200) DEFAULT ''," +
            "art_costo_promedio double DEFAULT 0.0," +
            "art_fec_mod varchar(19) DEFAULT '31/12/1899 23:59:00'," +
            "art_fec_sinc varchar(19) DEFAULT '31/12/1899 23:59:00');";

    /**
     * The composite key rejects a second row with the same (arb_art_cod, arb_cod_bar) pair, while
     * still letting one barcode appear under several article codes. The link to articulo is by
     * value only, since no foreign key is declared.
     */
    private static final String TABLA_ARTICULO_COD_BARRAS = "CREATE TABLE articulo_cod_barras (" +
            "arb_art_cod varchar(20) DEFAULT '0'," +
            "arb_cod_bar varchar(20) DEFAULT ''," +
            "arb_cod_bar_bul varchar(1) DEFAULT 'N', " +
            "arb_orden integer DEFAULT 1, " +
            "arb_fec_mod varchar(19) DEFAULT '31/12/1899 23:59:00'," +
            "arb_fec_sinc varchar(19) DEFAULT '31/12/1899 23:59:00'," +
            "PRIMARY KEY (arb_art_cod,arb_cod_bar));";

    /**
     * Declaring ses_cod as integer PRIMARY KEY makes it an alias for the rowid, so inserting it as
     * null makes SQLite assign the next value; unlike the AUTOINCREMENT tables, the values of
     * deleted rows can be reused.
     */
    public static final String TABLA_SESION = "CREATE TABLE sesion (" +
            "ses_cod integer PRIMARY KEY," +
            "ses_actividad varchar(200) DEFAULT ''," +
            "ses_control varchar(500) DEFAULT ''," +
            " ses_valor varchar(500) DEFAULT ''" +
            ");";

    /**
     * One row of single-character flags, each defaulting to 'N' until something writes another
     * value.
     */
    private static final String TABLA_MENU = "create table menu (" +
            "menu_id integer PRIMARY KEY AUTOINCREMENT," +
            "menu_pedidos varchar(1) DEFAULT 'N'," +
            "menu_clientes varchar(1) DEFAULT 'N'," +
            "menu_recuento_stock varchar(1) DEFAULT 'N'," +
            "menu_ingresos_stock varchar(1) DEFAULT 'N'," +
            "menu_salida_stock varchar(1) DEFAULT 'N'," +
            "menu_precios varchar(1) DEFAULT 'N'," +
            "menu_validacion varchar(1) DEFAULT 'N'," +
            "menu_despacho varchar(1) DEFAULT 'N'," +
            "menu_liquidacion_fisica varchar(1) DEFAULT 'N'," +
            "menu_liquidacion_monetaria varchar(1) DEFAULT 'N'," +
            "menu_cobros varchar(1) DEFAULT 'N'," +
            "menu_proveedores varchar(1) DEFAULT 'N'," +
            "menu_cargas varchar(1) DEFAULT 'N'" +
            ")";

    /**
     * Most columns are one-character flags defaulting to 'N', except config_usr_ver_cod_bar and
     * config_usr_ver_stock, which default to 'S'. config_emp_puerto_ws and config_emp_gps have no
     * default and stay NULL when omitted. config_usr_apn is NOT NULL, so an insert that explicitly
     * passes null for it fails even though it defaults to ''.
     */
    private static final String TABLA_CONFIG = "create table config(" +
            "config_id integer PRIMARY KEY AUTOINCREMENT," +
            "config_emp_cod integer DEFAULT 1," +
            "config_emp_cod_bd integer DEFAULT 1," +
            "config_emp_des varchar(100) DEFAULT ''," +
            "config_emp_licencia varchar(100) DEFAULT ''," +
            "config_emp_fec_vto_licencia varchar(100) DEFAULT ''," +
            "config_emp_cuit varchar(11) DEFAULT ''," +
            "config_emp_url_ws varchar(100) DEFAULT ''," +
            "config_emp_puerto_ws integer," +
            "config_emp_usuario_ws varchar(100) DEFAULT ''," +
            "config_emp_clave_ws varchar(100) DEFAULT ''," +
            "config_emp_tipo_doc varchar(10) DEFAULT ''," +
            "config_emp_img_url varchar(300) DEFAULT ''," +
            "config_emp_gps integer," +
            "config_usr_name varchar(20) DEFAULT ''," +
            "config_usr_pwd varchar(20) DEFAULT ''," +
            "config_usr_apn varchar(100) NOT NULL DEFAULT ''," +
            "config_usr_niv varchar(1) DEFAULT ''," +
            "config_usr_pto_nro  integer DEFAULT 0," +
            "config_usr_dep_cod integer DEFAULT 0," +
            "config_usr_cli_ide varchar(1) DEFAULT '0'," +
            "config_usr_ip_aut varchar(100) DEFAULT ''," +
            "config_usr_puerto_aut integer DEFAULT 0," +
            "config_usr_ip_sinc varchar(100) DEFAULT ''," +
            "config_usr_puerto_sinc integer DEFAULT 0," +
            "config_usr_chg_precio varchar(1) DEFAULT 'N'," +
            "config_usr_ing_bultos varchar(1) DEFAULT 'N'," +
            "config_usr_ing_unidades varchar(1) DEFAULT 'N'," +
            "config_usr_ing_sincargo varchar(1) DEFAULT 'N'," +
            "config_usr_ing_dto varchar(1) DEFAULT 'N'," +
            "config_usr_ing_cobros varchar(1) DEFAULT 'N'," +
            "config_usr_ver_cod_bar varchar(1) DEFAULT 'S'," +
            "config_usr_ver_stock varchar(1) DEFAULT 'S'," +
            "config_usr_sinc_dir varchar(1) DEFAULT 'N'," +
            "config_usr_imprime varchar(1) DEFAULT 'N'," +
            "config_usr_sinc_auto varchar(1) DEFAULT 'N'," +
            "config_usr_alta_clientes varchar(1) DEFAULT 'N'," +
            "config_precios_especiales varchar(1) DEFAULT 'N'," +
            "config_fec_sinc_ini varchar(19) DEFAULT '31/12/1899 23:59:00'," +
            "config_fec_sinc_ult varchar(19) DEFAULT '31/12/1899 23:59:00',"+
            "config_emp_controles_especiales varchar(1) DEFAULT 'N'" +
            ")";

    /**
     * Created before INSERT_LOG runs in onCreate, since that insert targets this table.
     */
    private static final String TABLA_LOG = "CREATE TABLE log (" +
            "log_id integer PRIMARY KEY AUTOINCREMENT" +
            ",log_tabla varchar(100) DEFAULT ''" +
            ",log_alias_tabla varchar(100) DEFAULT ''" +
            ",log_error varchar(500) DEFAULT ''" +
            ",log_fec_sinc varchar(100) DEFAULT ''"+
            ");";

    /**
     * No unique constraint spans deposit, branch and article code, so writing the same combination
     * twice adds a second row instead of replacing the first.
     */
    private static final String TABLA_STOCK = "CREATE TABLE stock(" +
            "stock_id integer PRIMARY KEY AUTOINCREMENT," +
            "stock_dep_cod varchar(150) DEFAULT ''," +
            "stock_suc_cod varchar(150) DEFAULT ''," +
            "stock_art_cod varchar(20) DEFAULT '0'," +
            "stock_uni double DEFAULT 0.000," +
            "stock_uni_tot double DEFAULT 0.000," +
            "stock_fec_sinc varchar(19) DEFAULT '31/12/1899 23:59:00')";

    /**
     * lot_fecha_vto defaults to a day-first date string, while lot_fec_sinc defaults to a
     * year-first one, '1899-12-31 23:59:00'.
     */
    private static final String TABLA_LOTE = "CREATE TABLE lote(" +
            "lot_id integer PRIMARY KEY AUTOINCREMENT," +
            "lot_dep_cod varchar(150) DEFAULT ''," +
            "lot_suc_cod varchar(150) DEFAULT ''," +
            "lot_art_cod varchar(20) DEFAULT '0'," +
            "lot_lote varchar(250) DEFAULT ''," +
            "lot_fecha_vto varchar(19) DEFAULT '31/12/1899 23:59:00'," +
            "lot_stock_ini double DEFAULT 0.000," +
            "lot_fec_sinc varchar(19) DEFAULT '1899-12-31 23:59:00')";

    /**
     * lpr_cod is an explicit integer key, so inserting an existing code raises a constraint error.
     */
    private static final String TABLA_LISTA_PRECIO = "CREATE TABLE lista_precio (" +
            "lpr_cod integer PRIMARY KEY," +
            "lpr_des varchar(100) DEFAULT '');";

    /**
     * The branch code and description are copied into each deposit row rather than looked up, so
     * they only change when the row itself is rewritten.
     */
    public static final String TABLA_DEPOSITO = "CREATE TABLE deposito (" +
            "dep_id integer PRIMARY KEY AUTOINCREMENT," +
            "dep_cod varchar(150) DEFAULT ''," +
            "dep_des varchar(250) DEFAULT ''," +
            "dep_suc_cod varchar(150) DEFAULT ''," +
            "dep_suc_des varchar(250) DEFAULT ''," +
            "dep_tip varchar(100) DEFAULT ''," +
            "dep_fec_mod varchar(19) DEFAULT '31/12/1899 23:59:00'," +
            "dep_fec_sinc varchar(19) DEFAULT '31/12/1899 23:59:00');";

    /**
     * New counts start with rec_estado_sinc set to 'PENDIENTE' unless the insert supplies another
     * state.
     */
    public static final String TABLA_RECUENTO = "CREATE TABLE recuento(" +
            " rec_id integer PRIMARY KEY AUTOINCREMENT" +
            ", rec_tipo varchar(1) DEFAULT ''" +
            ", rec_fecha varchar(19) DEFAULT '31/12/1899 23:59:00'" +
            ", rec_name varchar(50) DEFAULT ''" +
            ", rec_estado_sinc varchar(200) DEFAULT 'PENDIENTE'" +
            ", rec_doc varchar(100) DEFAULT ''" +
            ", rec_folio varchar(100) DEFAULT ''" +
            ", rec_grupo varchar(5) DEFAULT ''" +
            ", rec_genero varchar(1) DEFAULT ''" +
            ", rec_naturaleza varchar(1) DEFAULT ''" +
            ", rec_dep_cod varchar(150) DEFAULT ''"+
            ", rec_suc_cod varchar(150) DEFAULT ''"+
            ", rec_fec_mod varchar(19) DEFAULT '31/12/1899 23:59:00'"+
            ", rec_fec_sinc varchar(19) DEFAULT '31/12/1899 23:59:00');";


    /**
     * red_rec_id holds a recuento rec_id by value, with 0 when omitted. The '0.00' text default on
     * red_ult_conteo_bul is stored as the real 0.0, because a column declared double has REAL
     * affinity.
     */
    public static final String TABLA_RECUENTO_DET = "CREATE TABLE recuento_det ( " +
            "red_id integer PRIMARY KEY AUTOINCREMENT" +
            ", red_rec_id integer DEFAULT 0" +
            ", red_art_cod varchar(20) DEFAULT '0'" +
            ", red_art_cod_bar varchar(20) DEFAULT ''" +
            ", red_art_cod_ing varchar(20) DEFAULT ''" +
            ", red_art_des varchar(300) DEFAULT ''" +
            ", red_fecha varchar(19) DEFAULT '31/12/1899 23:59:00'" +
            ", red_lote varchar(200) DEFAULT ''" +
            ", red_fecha_vto varchar(19) DEFAULT '31/12/1899 23:59:00'" +
            ", red_ult_conteo double DEFAULT 0.00 " +
            ", red_ult_conteo_bul double DEFAULT '0.00'"+
            ", red_fec_mod varchar(19) DEFAULT '31/12/1899 23:59:00'"+
            ", red_fec_sinc varchar(19) DEFAULT '31/12/1899 23:59:00');";

    /**
     * nov_fec and nov_fec_baj hold 10-character dates with no time part, while nov_fec_sinc keeps
     * the 19-character date and time form. nov_ven_cod is NOT NULL, with 0 used when the value is
     * omitted.
     */
    private static final String TABLA_NOVEDAD = "CREATE TABLE novedad ( " +
            "nov_id integer PRIMARY KEY AUTOINCREMENT" +
            ", nov_tmp_id varchar(100) DEFAULT ''" +
            ", nov_ven_cod integer NOT NULL DEFAULT 0" +
            ", nov_fec varchar(10) DEFAULT '31/12/1899'" +
            ", nov_fec_sinc varchar(19) DEFAULT '31/12/1899 23:59:00'" +
            ", nov_fec_baj varchar(10) DEFAULT '31/12/1899'" +
            ", nov_tipo varchar(100) DEFAULT ''" +
            ", nov_clave varchar(100) DEFAULT ''" +
            ", nov_valor1 varchar(100) DEFAULT ''" +
            ", nov_valor2 varchar(100) DEFAULT ''" +
            ", nov_estado varchar(50) DEFAULT '');";

    /**
     * Latitude, longitude and precision are stored as text defaulting to '0', so numeric use
     * requires parsing. The key column is named id rather than carrying the pos_ prefix.
     */
    private static final String TABLA_POSICION_GPS = "CREATE TABLE posicion_gps ( " +
            "id integer PRIMARY KEY AUTOINCREMENT"+
            ", pos_origen varchar(100) DEFAULT ''" +
            ", pos_fec varchar(19) DEFAULT '31/12/1899 23:59:00'" +
            ", pos_latitud varchar(50) DEFAULT '0'" +
            ",  pos_longitud varchar(50) DEFAULT '0'" +
            ",  pos_precision varchar(50) DEFAULT '0'" +
            ",  pos_proveedor varchar(50) DEFAULT '0'" +
            ",  pos_fec_sinc varchar(19) DEFAULT '31/12/1899 23:59:00'" +
            ", pos_estado varchar(50) DEFAULT '');";


    /**
     * Only records the arguments; SQLiteOpenHelper opens the file on the first getWritableDatabase
     * or getReadableDatabase call and then decides between onCreate and onUpgrade by comparing
     * version with the stored one.
     */
    public DataBase(Context context, String nombre, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, nombre, factory, version);
    }

    // Called when the database is created for the FIRST time.
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.v("DataBase onCreate","Creando todas las clases");
        // A single try wraps every statement, so the first failure skips all later tables. The
        // exception is only logged and onCreate returns normally, which lets the helper record the
        // new version over a partial schema.
        try{
            db.execSQL(TABLA_LOG);
            db.execSQL(INSERT_LOG);
            db.execSQL(TABLA_CONFIG);

            db.execSQL(TABLA_MENU);

            db.execSQL(TABLA_ARTICULO);
            db.execSQL(TABLA_ARTICULO_COD_BARRAS);
            db.execSQL(TABLA_RECUENTO);
            db.execSQL(TABLA_RECUENTO_DET);
            db.execSQL(TABLA_SESION);
            db.execSQL(TABLA_DEPOSITO);

            db.execSQL(TABLA_NOVEDAD);
            db.execSQL(TABLA_POSICION_GPS);

            db.execSQL(TABLA_STOCK);
            db.execSQL(TABLA_LOTE);
            db.execSQL(TABLA_LISTA_PRECIO);
        }catch (SQLiteException ex){
            // The message is placed in both the tag and the text, so the tag changes with each
            // distinct error.
            Log.v("Crear Tablas Ex"+ex.getMessage(),ex.getMessage());
        }

    }

    // Called when the database needs to be upgraded: drops every table and recreates them.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("TaskDBAdapter", "Upgrading from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // IF EXISTS lets this step run even when a table was never created, for example after a
        // partial onCreate. No try wraps these drops, so any other failure propagates out of
        // onUpgrade.
        db.execSQL("DROP TABLE IF EXISTS log");
        db.execSQL("DROP TABLE IF EXISTS config");
        db.execSQL("DROP TABLE IF EXISTS menu");
        db.execSQL("DROP TABLE IF EXISTS articulo");
        db.execSQL("DROP TABLE IF EXISTS articulo_cod_barras");
        db.execSQL("DROP TABLE IF EXISTS recuento");
        db.execSQL("DROP TABLE IF EXISTS recuento_det");
        db.execSQL("DROP TABLE IF EXISTS sesion");
        db.execSQL("DROP TABLE IF EXISTS deposito");
        db.execSQL("DROP TABLE IF EXISTS novedad");
        db.execSQL("DROP TABLE IF EXISTS posicion_gps");

        db.execSQL("DROP TABLE IF EXISTS stock");
        db.execSQL("DROP TABLE IF EXISTS lote");
        db.execSQL("DROP TABLE IF EXISTS lista_precio");

        // Recreates every table with its defaults and reseeds the six log rows, so after an
        // upgrade the only data left is what onCreate inserts.
        onCreate(db);
    }

}
