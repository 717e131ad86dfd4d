/*
 * Central holder of the string keys, codes, intervals and formatters that the rest of the app
 * reads through static references; it has no methods and no behaviour of its own. Most values are
 * compile-time constants (static final primitives or strings), which Java copies into every class
 * that reads them, so changing one means recompiling those readers. Some fields are not final (the
 * seller fields, the interval longs and the date formatters), so any code may reassign them at
 * runtime and every reader then sees the new value. Property keys are case-sensitive, and several
 * differently named keys share one value, such as "k_code".
 */
package mx.com.miritix.kepleralmacenes.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Marked final so it cannot be subclassed; every member is static and is reached as
 * Constantes.NAME.
 */
public final class Constantes {

    //Constantes de valores por defecto de web service
    public static final String version = "1.0";
    public static final String fecha = "29/09/2022";

    //Constantes de conexión con web service
    public static final String ip_autenticacion = "www.servidor.example";
    /**
     * The port is kept as a String so it can be joined straight into URLs; it must still hold a
     * valid TCP port number.
     */
    public static final String puerto_autenticacion = "80";

    public static final String wspuntosim = "wspuntosim";
    /**
     * Only wspuntosim is used to build wsimagen below; this second path segment is not part of
     * that URL.
     */
    public static final String wsventas = "wspuntosimonline";

    public static final String wsimagen ="http://"+ ip_autenticacion + ":"+puerto_autenticacion+"/"+wspuntosim+"/logosclientes/";

    //Constantes de datos del vendedor
    public static  String VEN_CUIT = "50000002121";
    public static  String VEN_CLAVE = "1";

    ///////// CONSTANTES RELACIONADAS CON EL SERVICIO
    public interface ACTION {
        public static String MAIN_ACTION = "ar.com.puntosim.preventamovil.action.main";
        public static String STARTFOREGROUND_ACTION = "ar.com.puntosim.preventamovil.action.startforeground";
        public static String STOPFOREGROUND_ACTION = "ar.com.puntosim.preventamovil.action.stopforeground";
    }
    /**
     * 5 * 1000 evaluates to 5,000 ms, which is five seconds; the field is not final, so code may
     * change it while the app runs.
     */
    public static long UPDATE_INTERVAL = 5 * 1000;  //MILISEGUNDOS
    public static long FASTEST_INTERVAL = 5 * 1000; //MILISEGUNDOS

    /**
     * The L suffix makes the arithmetic long: 15 * 60 * 1000 gives 900,000 ms, which is fifteen
     * minutes.
     */
    public static long SERVICE_UPDATE_INTERVAL = 15 * 60 * 1000L; //MILISEGUNDOS
    public static long SERVICE_FASTED_INTERVAL = 15 * 60 * 1000L; //MILISEGUNDOS

    /**
     * As with ACTION, this field is implicitly final; the id stays fixed while the service runs in
     * the foreground.
     */
    public interface NOTIFICATION_ID {
        public static int FOREGROUND_SERVICE = 101;
    }

    /**
     * These ALIAS values are uppercase and may contain spaces, unlike the lowercase single-word
     * NOMBRE_TABLA_* values further down, so the two sets are not interchangeable.
     */
    public static final String ALIAS_TABLA_SUCURSALES = "SUCURSALES";
    public static final String ALIAS_TABLA_ALMACENES = "ALMACENES";
    public static final String ALIAS_TABLA_CLIENTES = "CLIENTES";
    public static final String ALIAS_TABLA_ARTICULOS = "PRODUCTOS";
    public static final String ALIAS_TABLA_TIPOSDOCUMENTOS = "TIPOS DE DOCUMENTOS";
    public static final String ALIAS_TABLA_STOCK = "STOCK";
    public static final String ALIAS_TABLA_CTACTE = "CUENTA CORRIENTE";



    ///////// PARAMETROS PARA METODOS UTILIZADOS POR LA APP
    public static SimpleDateFormat DMYformatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    /**
     * "HH" is the 24-hour clock. SimpleDateFormat is not thread-safe, and these shared static
     * instances should not be used from several threads at once.
     */
    public static SimpleDateFormat DMYHMSformatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
    /**
     * The pattern gives a four-digit year, then two-digit month and day joined by hyphens.
     * Locale.US keeps the output in ASCII digits whatever the device locale. By default
     * SimpleDateFormat parses leniently, so a month of 13 rolls over into the next year instead of
     * failing.
     */
    public static SimpleDateFormat YMDformatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /////// Constantes relacionadas con los items del menu principal
    public static final Integer RESULT_BUSQUEDA_ARTICULOS = 101;
    public static final Integer RESULT_SCAN_CLIENTE= 109;

    /**
     * 201 to 203 are outside the Integer cache, so two boxed copies compared with == may differ;
     * compare them with equals or after unboxing.
     */
    public static final Integer PRG_RECUENTO_STOCK = 201;
    public static final Integer PRG_VENTAS = 202;
    public static final Integer PRG_CONSULTA_PRECIOS = 203;

    /////// Constantes relacionadas con tipos de datos a  almacenar en la base de datos
    public static final String ESTADO_INCOMPLETO = "INCOMPLETO";
    public static final String ESTADO_PENDIENTE = "PENDIENTE";
    public static final String ESTADO_FINALIZADO = "FINALIZADO";
    public static final String ESTADO_TRANSFERIDO = "TRANSFERIDO";
    public static final String ESTADO_LINEA_MODIFICADA = "MODIFICADA";
    public static final String ESTADO_LINEA_INGRESADA = "INGRESADA";

    /**
     * The movement type is stored as a single character, so new types must stay one character long
     * to match existing data.
     */
    public static final String REC_TIPO_CONTEO = "C";
    public static final String REC_TIPO_ENTRADA = "I";
    public static final String REC_TIPO_SALIDA = "S";

    ///////// Parametros para accesos a web service
    public static final String H_SOAP_ACCION_login = "login";
    public static final String H_SOAP_ACCION_SucursalSearch = "BranchSearch";
    public static final String H_SOAP_ACCION_AlmacenSearch = "StoreSearch";
    public static final String H_SOAP_ACCION_ItemStock = "ItemStock";
    public static final String H_SOAP_ACCION_ItemStock_Aux = "ItemStockAux";
    public static final String H_SOAP_ACCION_GetItem = "GetItem";
    public static final String H_SOAP_ACCION_ItemSearch = "ItemSearch";
    public static final String H_SOAP_ACCION_CustomerBalance = "CustomerBalance";
    public static final String H_SOAP_ACCION_GetCustomer = "GetCustomer";
    public static final String H_SOAP_ACCION_CustomerSearch = "CustomerSearch";
    public static final String H_SOAP_ACCION_AddressSearch = "AddressSearch";
    public static final String H_SOAP_ACCION_NewDoc = "NewDoc";
    public static final String H_SOAP_ACCION_Facturas = "ConsultaConsecutivo";

    public static final String PROP_USER="user";
    public static final String PROP_PASS="pass";

    //////////////////////////////////////////////////////////////////
    // Constantes para mapeo de propiedades ws Logistica (RECUENTO) //
    //////////////////////////////////////////////////////////////////
    // Constantes relacionadas con pantalla de busqueda de almacenes
    public static final String PROP_ALMACEN_SUCURSAL_COD = "k_branch";
    public static final String PROP_ALMACEN_COD = "k_code";
    public static final String PROP_ALMACEN_DES = "k_dscr";
    public static final String PROP_ALMACEN_STORE_COD = "k_store";
    public static final String PROP_ALMACEN_TIP = "k_type";

    // Constantes relacionadas con pantalla de busqueda de articulos
    public static final String PROP_STOCK = "k_stock";
    public static final String PROP_ART_UNIT = "k_unit";
    public static final String PROP_ART_UNIT2 = "k_unit2";
    public static final String PROP_ART_FEC_VTO_LOTE = "k_caduca";
    public static final String PROP_ART_LOTE = "k_serie";
    public static final String PROP_ART_MONEDA = "k_currency";
    public static final String PROP_ART_AVERAGE_COST ="k_averagecost";
    public static final String PROP_ART_PRECIO = "k_price";
    public static final String PROP_ART_PRECIO2= "k_price2";
    public static final String PROP_ART_PRECIO3= "k_price3";
    public static final String PROP_ART_PRECIO4= "k_price4";
    public static final String PROP_ART_COD = "k_code";
    public static final String PROP_ART_STATUS = "k_status";
    public static final String PROP_ART_COD_BAR = "k_barcode";
    /**
     * "k_Q" uses a capital Q; keys are matched case-sensitively, and PROP_DOC_ITEM_CANTIDAD uses
     * the same string.
     */
    public static final String PROP_ART_CAN_LOTE = "k_Q";
    public static final String PROP_ART_MAN_LOT = "k_lot";
    public static final String PROP_ART_MAN_SER = "k_serial";
    public static final String PROP_ART_COD_PARTE = "k_parte";
    public static final String PROP_ART_DES = "k_dscr";

    // Constantes para operaciones de busqueda en web service
    public static final String PROP_SEARCH_BY = "searchBy";
    public static final String PROP_SEARCH_TEXT= "text";
    public static final String PROP_SEARCH_NOMBRE_ART = "dscr";
    public static final String PROP_SEARCH_CODIGO_ART = "code";
    public static final String PROP_SEARCH_EXTENDED_ART = "extended";

    // Constantes relacionadas con pantalla de confirmación de recuento.
    public static final String PROP_DOC_NATURALEZA= "k_naturaleza";
    public static final String PROP_DOC_TIPO= "k_tipo";
    public static final String PROP_DOC_SUCURSAL= "k_sucursal";
    public static final String PROP_DOC_ALMACEN= "k_almacen";
    public static final String PROP_DOC_FECHA="k_fecha";
    public static final String PROP_DOC_OBSERVACIONES= "k_coment";

    public static final String PROP_DOC_ITEM_ART_COD="k_parte";
    /**
     * The spelling "k_descr" differs from "k_dscr" used by PROP_ART_DES, so the two description
     * keys cannot be swapped.
     */
    public static final String PROP_DOC_ITEM_ART_DES="k_descr";
    public static final String PROP_DOC_ITEM_MODELO= "k_modelo";
    public static final String PROP_DOC_ITEM_TALLA= "k_talla";
    public static final String PROP_DOC_ITEM_COLOR= "k_color";
    public static final String PROP_DOC_ITEM_SERIE= "k_serie";
    public static final String PROP_DOC_ITEM_CADUCA= "k_caduca";
    public static final String PROP_DOC_ITEM_UNIDAD = "k_unidad";
    public static final String PROP_DOC_ITEM_CANTIDAD="k_Q";
    public static final String PROP_DOC_ITEM_PRECIO="k_precio";
    public static final String PROP_DOC_ITEM_MONTO="k_monto";

    /**
     * These defaults are Strings, so leading zeros matter: "001" and "1" are different values.
     */
    public static final String NATURALEZA= "D";
    public static final String TIPO= "01";
    public static final String SUCURSAL = "001";
    public static final String ALMACEN = "1";


    ///////////////////////////////////////////////////////////////////
    // Constantes para mapeo de propiedades ws Clientes (VENTAS) //
    ///////////////////////////////////////////////////////////////////
    public static final String PROP_FIL_CLIENTE = "k_client";

    // Constantes relacionadas con pantalla Clientes
    public static final String PROP_CODIGO_CLI = "k_code";
    public static final String PROP_RFC_CLI = "k_tin";
    public static final String PROP_NOMBRE_CLI = "k_dscr";
    public static final String PROP_DIR_CLI="k_addr";
    public static final String PROP_COLONIA_CLI="k_addr2";
    public static final String PROP_POBLACION_CLI="k_addr3";
    public static final String PROP_TEL1_CLI="k_tel1";
    public static final String PROP_TEL2_CLI="k_tel2";
    public static final String PROP_WEB_CLI="k_web";
    public static final String PROP_FECHA_CLI="k_date";
    public static final String PROP_SUCURSAL_CLI="k_branch";
    /**
     * This key has no "k_" prefix, unlike its neighbours, and has to be used exactly as written.
     */
    public static final String PROP_RUTA_CLI ="ruta";
    public static final String PROP_FAX_CLI="k_tel3";

    // Constantes para operaciones de busqueda en web service
    public static final String PROP_SEARCH_NOMBRE_CLI = "dscr";
    public static final String PROP_SEARCH_CODIGO_CLI = "code";
    public static final String PROP_SEARCH_EXTENDED_CLI = "extended";

    //////////// vendedores
    public static final String PROP_DOC_AGENTE="k_agente";
    public static final String PROP_ADD="add";

    // Constantes relacionadas con pantalla de confirmación de documentos.

    public static final String PROP_DOC_REFER="k_refer";
    public static final String PROP_DOC_MONEDA="k_moneda";
    public static final String PROP_DOC_PARIDAD="k_paridad";
    public static final String PROP_DOC_PLAZO="k_plazo";
    public static final String PROP_DOC_VENCE="k_vence";
    /**
     * Same string as PROP_DOC_ITEM_MONTO; only the element it is written to separates the document
     * total from a line amount.
     */
    public static final String PROP_DOC_MONTO_TOTAL="k_monto";
    public static final String PROP_DOC_CLIENTE="k_nombre";
    public static final String PROP_DOC_COD_CLIENTE="k_clave";
    public static final String PROP_DOC_RFC_CLIENTE = "k_rfc";
    public static final String PROP_DOC_CALLE="k_calle";
    public static final String PROP_DOC_COLONIA="k_colonia";
    public static final String PROP_DOC_POBLACION="k_poblacion";
    public static final String PROP_DOC_GRUPO="k_grupo";

    /**
     * Default values paired with PROP_DOC_GRUPO and PROP_DOC_GENERO; both are strings, so "40" is
     * not the number 40.
     */
    public static final String GRUPO="40";
    public static final String GENERO="U";
    public static final String PROP_DOC_GENERO="k_genero";

    /**
     * Request codes are matched against the code handed back in result callbacks; all the values
     * here are below 65,536, which fits the 16-bit range that Android's fragment request codes
     * allow.
     */
    public static final int REQUEST_CHECK_SETTINGS = 1;
    public static final int ALL_PERMISSIONS_RESULT = 101;

    public static final String EMAIL_SOPORTE = "soporte@servidor.example";

    // KEY´s RECUPERADAS EN LA CONSULTA AL WS DE USUARIOS
    public static final String K_CODE_LOGIN = "k_code";
    public static final String K_NAME_LOGIN = "k_name";
    public static final String K_PROFILE_LOGIN = "k_profile";
    public static final String PROP_CLI_LIM_CRE = "k_crdlimit";//SE UTILIZA EN EL BALANCE
    public static final String PROP_BALANCE_LIMITE = "k_limC"; // LIMITE DE  CREDITO UTILIZADO EN EL SERVICIO DE BALANCE
    public static final String PROP_BALANCE_SALDO = "k_saldoC";
    public static final String PROP_BALANCE_SALDO_DISPONIBLE = "k_disp";

    ////////////////////consulta facturas

    public static final String PROP_FAC_FIL_CLI_COD="ClaveCliente";
    public static final String PROP_FAC_CLI_COD="k_clave";
    public static final String PROP_FAC_MONEDA="k_moneda";
    public static final String PROP_FAC_FECHA="k_fecha";
    public static final String PROP_FAC_DOCTO="k_docto";
    public static final String PROP_FAC_FACTURA="k_factura";
    public static final String PROP_FAC_FOLIO="k_folioElec";
    public static final String PROP_FAC_SUBTOTAL="k_subtotal";
    public static final String PROP_FAC_IVA="k_iva";
    public static final String PROP_FAC_IEPS="k_ieps";
    public static final String PROP_FAC_TOTAL="k_total";
    public static final String PROP_FAC_SUCURSAL="k_sucursal";
    public static final String PROP_FAC_CLIENTE="k_cliente";
    public static final String PROP_FAC_FIL_FECHA_INICIAL="FechaInicial";
    public static final String PROP_FAC_FIL_FECHA_FINAL="FechaFinal";
    public static final String PROP_FAC_FIL_SUCURSAL="Sucursal";
    public static final String PROP_FAC_FIL_MONEDA="Moneda";


    ///////////CONSTANTES DE ENTREGA
    public static final String PROP_ENTREGA_CODIGO_CLI="k_clave";
    public static final String PROP_ENTREGA_CALLE_CODIGO="k_code";
    public static final String PROP_ENTREGA_CALLE="k_calle";
    public static final String PROP_ENTREGA_COLONIA="k_colonia";
    public static final String PROP_ENTREGA_MUNICIPIO="k_municipio";
    public static final String PROP_ENTREGA_NUMINT="k_numint";
    public static final String PROP_ENTREGA_NUMEXT="k_numext";


    /**
     * Lowercase single-word names that pair one-to-one with the ALIAS_TABLA_* labels above, except
     * usuario and empresa, which have no alias.
     */
    public static final String NOMBRE_TABLA_SUCURSALES ="sucursal";
    public static final String NOMBRE_TABLA_ALMACENES ="almacen";
    public static final String NOMBRE_TABLA_CLIENTES="cliente";
    public static final String NOMBRE_TABLA_CTACTE="cta_cte";
    public static final String NOMBRE_TABLA_STOCK ="stock";
    public static final String NOMBRE_TABLA_ARTICULOS ="articulo";
    public static final String NOMBRE_TABLA_TIPOSDOCUMENTOS="tipo_documento";
    public static final String NOMBRE_TABLA_USUARIO="usuario";
    public static final String NOMBRE_TABLA_EMPRESA="empresa";

    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final int  PERMISSIONS_MULTIPLE_REQUEST= 123;
}
