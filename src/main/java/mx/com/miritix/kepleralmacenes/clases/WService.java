/*
 * Builds SOAP 1.1 requests for a set of HTTP web services and returns what they answer, with the
 * host and port taken from a Configuracion. Each public static method follows the same path. It
 * builds a Login element holding the user and password, then an operation-specific element from
 * its arguments. It points a SAPSerializationEnvelope at the endpoint URL and sends it through an
 * HttpTransportSE with a "Connection: close" header. Every method except solicitarProductos_old
 * returns the envelope's response cast to Vector and wraps any failure in EventoExcepcion. The
 * methods share no state: every call creates its own request tree, envelope and transport, so they
 * can be called in any order.
 */
package mx.com.miritix.kepleralmacenes.clases;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Vector;

import mx.com.miritix.kepleralmacenes.utils.EventoExcepcion;
import mx.com.miritix.kepleralmacenes.utils.Utils;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every member is static, and no fields are kept between calls. Callers pass the Configuracion on
 * each call, and it supplies both the credentials and the endpoint host and port.
 */
public class WService {

    /**
     * Builds the same ItemSearch request as solicitarProductos but without k_averagecost. It has
     * the transport stream the raw response into a file on external storage, then parses that file
     * back into the envelope. Errors from the network call are caught inside the method, and parse
     * errors are only printed, so neither reaches the caller as EventoExcepcion.
     */
    public static Vector solicitarProductos_old(Configuracion usuario, ArrayList<PropertyInfo> propsFiltros) throws EventoExcepcion {

        // The file lives under the "kepler" folder of the device's primary external storage. Both
        // the call's output file and the FileInputStream below use this same path, so the two
        // steps must agree on it.
        String dirFile = Environment.getExternalStorageDirectory()+"/kepler/rArticulos.xml";
        Vector r = null;
        // The namespace is empty, so searchRequest and all its children serialize without a
        // namespace prefix.
        SoapObject request = new SoapObject("", "searchRequest");
        SoapObject itemLogin  = new SoapObject("", "Login");
        PropertyInfo usr = new PropertyInfo();
        usr.setName("user");
        usr.setValue(usuario.getConfig_usr_name());
        // The type is taken from the value's runtime class, so a null user name throws
        // NullPointerException here, before any network work starts. The same holds for the
        // password just below.
        usr.setType(usuario.getConfig_usr_name().getClass());

        PropertyInfo pass = new PropertyInfo();
        pass.setName("pass");
        pass.setValue(usuario.getConfig_usr_pwd());
        pass.setType(usuario.getConfig_usr_pwd().getClass());

        itemLogin.addProperty(usr);
        itemLogin.addProperty(pass);

        // Search carries one repeated property named "add" per column code, and they serialize in
        // the order they are added. Adding, removing or reordering a block here changes the
        // element list the service receives.
        SoapObject itemSearch = new SoapObject("", "Search");
        PropertyInfo add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_code");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_barcode");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_dscr");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_currency");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_price");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_price2");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_price3");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_price4");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_status");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_unit");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_unit2");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_lot");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_serial");
        add.setType(String.class);
        itemSearch.addProperty(add);

        // Only the first two filter entries are sent, and no others. A non-empty list must
        // therefore hold at least two items, or get(1) throws IndexOutOfBoundsException. An empty
        // list sends Search with only the "add" entries.
        if (propsFiltros.size()>0){
            itemSearch.addProperty(propsFiltros.get(0));
            itemSearch.addProperty(propsFiltros.get(1));
        }

        request.addSoapObject(itemLogin);
        request.addSoapObject(itemSearch);

        String WSArticulos = "http://" + usuario.getConfig_emp_url_ws().trim() + ":" + usuario.getConfig_emp_puerto_ws() + "/WSk75Items";
        SAPSerializationEnvelope envelope = new SAPSerializationEnvelope(SoapEnvelope.VER11, WSArticulos);
        // implicitTypes stops ksoap2 from writing xsi:type attributes, and setAddAdornments(false)
        // drops its id/root decorations. Without these the service receives typed, decorated XML
        // that differs from the plain form sent here. env fixes the SOAP 1.1 envelope namespace
        // explicitly.
        envelope.implicitTypes = true;
        envelope.dotNet = false;
        envelope.setAddAdornments(false);
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.setOutputSoapObject(request);

        // The third argument is the ksoap2 timeout in milliseconds: 1200000 ms is twenty minutes,
        // so a slow service can hold the calling thread that long.
        HttpTransportSE ht = new HttpTransportSE(Proxy.NO_PROXY,WSArticulos, 1200000);
        ht.debug=true;

        // La respuesta se escribe en un archivo y luego se parsea desde ahí
        File mFileArticulos;
        try {
            mFileArticulos = new File(dirFile);
            // A file left from an earlier run is removed first, so the parse below reads only what
            // this call writes.
            if(mFileArticulos.exists()){
                mFileArticulos.delete();
            }

            //Añado el header
            ArrayList<HeaderProperty> headerPropertyArrayList = new ArrayList<HeaderProperty>();
            // Asks the server to close the connection after replying, so no socket is kept alive
            // between these one-shot calls.
            headerPropertyArrayList.add(new HeaderProperty("Connection", "close"));

            ht.debug=true;

            // This ksoap2 overload takes an output file and writes the response body into it
            // instead of only keeping it in memory.
            ht.call("ItemSearch", envelope, headerPropertyArrayList, mFileArticulos);
        } catch (XmlPullParserException e) {
        } catch (Exception e) {
        }

        // Namespace processing must be on before setInput so the envelope can match the SOAP
        // element names. A null encoding lets the parser detect the encoding from the XML
        // declaration.
        XmlPullParser xp = new KXmlParser();
        try (InputStream is = new FileInputStream(dirFile)) {
            xp.setFeature(KXmlParser.FEATURE_PROCESS_NAMESPACES, true);
            xp.setInput(is,null);
            envelope.parse(xp);
        } catch (XmlPullParserException|IOException e) {
            e.printStackTrace();
        }
        return r;

    }

    /**
     * Same request as solicitarProductos_old plus k_averagecost, but the transport parses the
     * response in memory. Any failure reaches the caller as EventoExcepcion. Callers receive
     * whatever Vector the envelope yields for ItemSearch.
     */
    public static Vector solicitarProductos(Configuracion usuario, ArrayList<PropertyInfo> propsFiltros) throws EventoExcepcion{
        SoapObject request = new SoapObject("", "searchRequest");
        SoapObject itemLogin  = new SoapObject("", "Login");
        PropertyInfo usr = new PropertyInfo();
        usr.setName("user");
        usr.setValue(usuario.getConfig_usr_name());
        usr.setType(usuario.getConfig_usr_name().getClass());

        PropertyInfo pass = new PropertyInfo();
        pass.setName("pass");
        pass.setValue(usuario.getConfig_usr_pwd());
        pass.setType(usuario.getConfig_usr_pwd().getClass());

        itemLogin.addProperty(usr);
        itemLogin.addProperty(pass);

        // Search lists the column codes in a fixed order. k_averagecost sits between k_currency
        // and k_price, which is the one structural difference from the old variant.
        SoapObject itemSearch = new SoapObject("", "Search");
        PropertyInfo add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_code");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_barcode");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_dscr");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_currency");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_averagecost");
        add.setType(Double.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_price");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_price2");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_price3");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_price4");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_status");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_unit");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_unit2");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_lot");
        add.setType(String.class);
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_serial");
        add.setType(String.class);
        itemSearch.addProperty(add);

        // As in the other search methods, a non-empty filter list must hold at least two entries,
        // and only indexes 0 and 1 are sent.
        if (propsFiltros.size()>0){
            itemSearch.addProperty(propsFiltros.get(0));
            itemSearch.addProperty(propsFiltros.get(1));
        }

        request.addSoapObject(itemLogin);
        request.addSoapObject(itemSearch);

        // Shares the WSk75Items endpoint with solicitarPrecio, solicitarStock and
        // solicitarStockLotes. Those methods are told apart by the SOAP action and the root
        // element, not by the URL.
        String WSArticulos = "http://" + usuario.getConfig_emp_url_ws().trim() + ":" + usuario.getConfig_emp_puerto_ws() + "/WSk75Items";
        SAPSerializationEnvelope envelope = new SAPSerializationEnvelope(SoapEnvelope.VER11, WSArticulos);
        envelope.implicitTypes = true;
        envelope.dotNet = false;
        envelope.setAddAdornments(false);
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.setOutputSoapObject(request);

        // Timeout is twenty minutes in milliseconds, the same value every method here uses.
        HttpTransportSE ht = new HttpTransportSE(Proxy.NO_PROXY,WSArticulos, 1200000);
        ht.debug=true;
        try {
            //Añado el header
            ArrayList<HeaderProperty> headerPropertyArrayList = new ArrayList<HeaderProperty>();
            headerPropertyArrayList.add(new HeaderProperty("Connection", "close"));

            ht.debug=true;

            // The first argument is the SOAP action name. It must match the operation the endpoint
            // exposes, here ItemSearch.
            ht.call("ItemSearch", envelope, headerPropertyArrayList);

            //Obtengo la respuesta
            Vector r = (Vector) envelope.getResponse();
            // The catch blocks below wrap any failure, including a failing cast of the response,
            // so callers only ever see EventoExcepcion.
            return r;
        } catch (XmlPullParserException e) {
            // The XML parse case is caught before the general Exception and gets a Spanish prefix.
            // The original message follows it with no separator, e.g. "Error de Parseo XML!"
            // immediately followed by the parser text.
            throw new EventoExcepcion("Error de Parseo XML!" + e.getMessage(), e);
        } catch (Exception e) {
            // All other errors keep their own message, with the original exception attached as
            // cause.
            throw new EventoExcepcion(e.getMessage(), e);
        }
    }

    /**
     * Queries the WSk75Branch service with BranchSearch. The request asks for the k_code and
     * k_dscr columns plus up to two caller filters, and the raw response is logged before it is
     * returned.
     */
    public static Vector solicitarSucursal(Configuracion usuario, ArrayList<PropertyInfo> propsFiltros) throws EventoExcepcion{

        SoapObject request = new SoapObject("", "searchRequest");
        SoapObject itemLogin  = new SoapObject("", "Login");
        PropertyInfo usr = new PropertyInfo();
        usr.setName("user");
        usr.setValue(usuario.getConfig_usr_name());
        usr.setType(usuario.getConfig_usr_name().getClass());

        PropertyInfo pass = new PropertyInfo();
        pass.setName("pass");
        pass.setValue(usuario.getConfig_usr_pwd());
        pass.setType(usuario.getConfig_usr_pwd().getClass());

        itemLogin.addProperty(usr);
        itemLogin.addProperty(pass);

        SoapObject itemSearch = new SoapObject("", "Search");

        // "k_code".getClass() is String.class, so these entries are typed exactly like the
        // String.class ones in the product search.
        PropertyInfo add =  new PropertyInfo();
        add.setName("add");
        add.setValue("k_code");
        add.setType("k_code".getClass());
        itemSearch.addProperty(add);

        add =  new PropertyInfo();
        add.setName("add");
        add.setValue("k_dscr");
        add.setType("k_dscr".getClass());
        itemSearch.addProperty(add);

        // A non-empty filter list must hold at least two entries, because index 1 is read
        // unconditionally.
        if (propsFiltros.size()>0){
            itemSearch.addProperty(propsFiltros.get(0));
            itemSearch.addProperty(propsFiltros.get(1));
        }

        request.addSoapObject(itemLogin);
        request.addSoapObject(itemSearch);


        // The host is trimmed and the port is appended as is, then the "/WSk75Branch" path.
        String WSSucursal = "http://" + usuario.getConfig_emp_url_ws().trim() + ":" + usuario.getConfig_emp_puerto_ws() + "/WSk75Branch";
        SAPSerializationEnvelope envelope = new SAPSerializationEnvelope(SoapEnvelope.VER11, WSSucursal);
        envelope.implicitTypes = true;
        envelope.dotNet = false;
        envelope.setAddAdornments(false);
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.setOutputSoapObject(request);

        HttpTransportSE ht = new HttpTransportSE(Proxy.NO_PROXY, WSSucursal, 1200000);
        ht.debug=true;
        try {
            //Añado el header
            ArrayList<HeaderProperty> headerPropertyArrayList = new ArrayList<HeaderProperty>();
            headerPropertyArrayList.add(new HeaderProperty("Connection", "close"));

            ht.debug=true;
            // ht.debug was set to true before this call. ksoap2 fills responseDump only in debug
            // mode, which is what the log line below reads.
            ht.call("BranchSearch",envelope, headerPropertyArrayList);

            // Logs the raw XML reply at debug level under a fixed tag, before the response is
            // cast.
            Log.d("Response Sucursal: ", ht.responseDump);

            //Obtengo la respuesta
            Vector r = (Vector) envelope.getResponse();
            return r;
        } catch (Exception e) {
            // Every failure, including network, parse and cast errors, leaves as EventoExcepcion
            // with the original as cause.
            throw new EventoExcepcion(e.getMessage(), e);
        }
    }

    /**
     * Queries the WSk75Store service with StoreSearch for four columns plus up to two caller
     * filters, logs the raw reply, and returns the envelope's response.
     */
    public static Vector solicitarDeposito(Configuracion usuario, ArrayList<PropertyInfo> propsFiltros) throws EventoExcepcion{

        SoapObject request = new SoapObject("", "searchRequest");
        SoapObject itemLogin  = new SoapObject("", "Login");
        PropertyInfo usr = new PropertyInfo();
        usr.setName("user");
        usr.setValue(usuario.getConfig_usr_name());
        usr.setType(usuario.getConfig_usr_name().getClass());

        PropertyInfo pass = new PropertyInfo();
        pass.setName("pass");
        pass.setValue(usuario.getConfig_usr_pwd());
        pass.setType(usuario.getConfig_usr_pwd().getClass());

        itemLogin.addProperty(usr);
        itemLogin.addProperty(pass);

        SoapObject itemSearch = new SoapObject("", "Search");
        PropertyInfo add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_code");
        add.setType("k_code".getClass());
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_dscr");
        add.setType("k_dscr".getClass());
        itemSearch.addProperty(add);

        // Beyond code and description, this search also asks for k_branch and k_type. The list
        // runs in the order code, description, branch, type.
        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_branch");
        add.setType("k_branch".getClass());
        itemSearch.addProperty(add);

        add = new PropertyInfo();
        add.setName("add");
        add.setValue("k_type");
        add.setType("k_type".getClass());
        itemSearch.addProperty(add);

        // Same two-entry rule as the other searches: when the list is non-empty, only indexes 0
        // and 1 are sent and both must exist.
        if (propsFiltros.size()>0){
            itemSearch.addProperty(propsFiltros.get(0));
            itemSearch.addProperty(propsFiltros.get(1));
        }

        request.addSoapObject(itemLogin);
        request.addSoapObject(itemSearch);


        // Same URL rule as the other searches: trimmed host and raw port, with the "/WSk75Store"
        // path.
        String WSAlmacen = "http://" + usuario.getConfig_emp_url_ws().trim() + ":" + usuario.getConfig_emp_puerto_ws() + "/WSk75Store";
        SAPSerializationEnvelope envelope = new SAPSerializationEnvelope(SoapEnvelope.VER11, WSAlmacen);
        envelope.implicitTypes = true;
        envelope.dotNet = false;
        envelope.setAddAdornments(false);
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.setOutputSoapObject(request);

        HttpTransportSE ht = new HttpTransportSE(Proxy.NO_PROXY,WSAlmacen, 1200000);
        ht.debug=true;
        try {
            //Añado el header
            ArrayList<HeaderProperty> headerPropertyArrayList = new ArrayList<HeaderProperty>();
            headerPropertyArrayList.add(new HeaderProperty("Connection", "close"));

            ht.debug=true;
            // The StoreSearch action name must match the operation exposed at /WSk75Store.
            ht.call("StoreSearch", envelope, headerPropertyArrayList);

            Log.d("response Almacen: ", ht.responseDump);

            //Obtengo la respuesta
            Vector r = (Vector) envelope.getResponse();
            return r;
        } catch (Exception e) {
            throw new EventoExcepcion(e.getMessage(), e);
        }

    }

    /**
     * Sends GetItem to WSk75Items under a getItemRequest root. Unlike the search methods, it sends
     * every caller property as-is rather than only two of them, and it has no Search wrapper.
     */
    public static Vector solicitarPrecio(Configuracion usuario, ArrayList<PropertyInfo> propsFiltros) throws EventoExcepcion {
        SoapObject request = new SoapObject("", "getItemRequest");
        SoapObject itemLogin  = new SoapObject("", "Login");
        PropertyInfo usr = new PropertyInfo();
        usr.setName("user");
        usr.setValue(usuario.getConfig_usr_name());
        usr.setType(usuario.getConfig_usr_name().getClass());

        PropertyInfo pass = new PropertyInfo();
        pass.setName("pass");
        pass.setValue(usuario.getConfig_usr_pwd());
        pass.setType(usuario.getConfig_usr_pwd().getClass());

        itemLogin.addProperty(usr);
        itemLogin.addProperty(pass);
        // Each filter becomes a direct child of getItemRequest, with no Search wrapper, in list
        // order. An empty list sends only Login.
        if (propsFiltros.size()>0){
            for (int i=0; i<propsFiltros.size(); i++){
                request.addProperty(propsFiltros.get(i));
            }
        }
        // Login is appended after the filters, so in the serialized request the filters come
        // before the Login element.
        request.addSoapObject(itemLogin);

        // The endpoint is the same WSk75Items URL as the product search, but the GetItem action
        // below selects a different operation.
        String WSArticulos = "http://" + usuario.getConfig_emp_url_ws().trim() + ":" + usuario.getConfig_emp_puerto_ws() + "/WSk75Items";
        SAPSerializationEnvelope envelope = new SAPSerializationEnvelope(SoapEnvelope.VER11, WSArticulos);
        envelope.implicitTypes = true;
        envelope.dotNet = false;
        envelope.setAddAdornments(false);
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.setOutputSoapObject(request);

        HttpTransportSE ht = new HttpTransportSE(Proxy.NO_PROXY,WSArticulos,1200000);
        ht.debug=true;
        try {
            //Añado el header
            ArrayList<HeaderProperty> headerPropertyArrayList = new ArrayList<HeaderProperty>();
            headerPropertyArrayList.add(new HeaderProperty("Connection", "close"));

            ht.debug=true;
            // The raw reply is logged right after the call, which depends on debug being true.
            ht.call("GetItem",envelope, headerPropertyArrayList);

            Log.d("dump response: ", ht.responseDump);

            Vector r = (Vector) envelope.getResponse();
            return r;
        } catch (Exception e) {
            throw new EventoExcepcion(e.getMessage(), e);
        }
    }

    /**
     * Sends CustomerBalance to WSk75Customer. All caller properties go inside a Balance element,
     * and the response is returned as a Vector.
     */
    public static Vector solicitarCuentaCorriente(Configuracion usuario, ArrayList<PropertyInfo> propsFiltros) throws EventoExcepcion  {
        SoapObject request = new SoapObject("", "customerBalanceRequest");
        SoapObject itemLogin  = new SoapObject("", "Login");
        PropertyInfo usr = new PropertyInfo();
        usr.setName("user");
        usr.setValue(usuario.getConfig_usr_name());
        usr.setType(usuario.getConfig_usr_name().getClass());

        PropertyInfo pass = new PropertyInfo();
        pass.setName("pass");
        pass.setValue(usuario.getConfig_usr_pwd());
        pass.setType(usuario.getConfig_usr_pwd().getClass());

        itemLogin.addProperty(usr);
        itemLogin.addProperty(pass);

        // Balance holds every filter entry in list order. With an empty list it is sent empty but
        // is still present after Login.
        SoapObject itemBalance = new SoapObject("", "Balance");

        if (propsFiltros.size()>0){
            for (int i=0; i<propsFiltros.size();i++){
                itemBalance.addProperty(propsFiltros.get(i));
            }
        }

        request.addSoapObject(itemLogin);
        request.addSoapObject(itemBalance);

        // The variable name is shared with the item methods, but the path here is
        // "/WSk75Customer".
        String WSArticulos = "http://" + usuario.getConfig_emp_url_ws().trim() + ":" + usuario.getConfig_emp_puerto_ws() + "/WSk75Customer";

        SAPSerializationEnvelope envelope = new SAPSerializationEnvelope(SoapEnvelope.VER11, WSArticulos);
        envelope.implicitTypes = true;
        envelope.dotNet = false;
        envelope.setAddAdornments(false);
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.setOutputSoapObject(request);

        HttpTransportSE ht = new HttpTransportSE(Proxy.NO_PROXY,WSArticulos, 1200000);
        ht.debug=true;
        try {
            //Añado el header
            ArrayList<HeaderProperty> headerPropertyArrayList = new ArrayList<HeaderProperty>();
            headerPropertyArrayList.add(new HeaderProperty("Connection", "close"));

            ht.debug=true;
            // The response is not logged here, so responseDump is only filled in, not read.
            ht.call("CustomerBalance", envelope, headerPropertyArrayList);

            //Obtengo la respuesta
            Vector r = (Vector) envelope.getResponse();
            return r;
        } catch (Exception e) {
            throw new EventoExcepcion(e.getMessage(), e);
        }
    }

    /**
     * Builds a newDocRequest for the NewDoc action on WSk80Docs. The Doc header comes from the
     * arguments, the Comprobante_Stk and the configured user, followed by a k_items list with one
     * entry per line of ped. The reply is logged and returned as a Vector.
     */
    public static Vector nuevoDocumento(Configuracion usuario,Comprobante_Stk ped, String sucursal, String almacen, String genero, String naturaleza, String grupo, String tipo, String paridad,String fecha_entrega, String observaciones, String dir_calle, String dir_colo, String dir_pob) throws EventoExcepcion {

        SoapObject request = new SoapObject("", "newDocRequest");

        SoapObject itemLogin  = new SoapObject("", "Login");
        PropertyInfo usr = new PropertyInfo();
        usr.setName("user");
        usr.setValue(usuario.getConfig_usr_name());
        usr.setType(usuario.getConfig_usr_name().getClass());

        PropertyInfo pass = new PropertyInfo();
        pass.setName("pass");
        pass.setValue(usuario.getConfig_usr_pwd());
        pass.setType(usuario.getConfig_usr_pwd().getClass());

        itemLogin.addProperty(usr);
        itemLogin.addProperty(pass);

        // Doc's properties serialize in the order they are added below, and the k_items list is
        // appended last, after all header fields.
        SoapObject itemDoc = new SoapObject("", "Doc");

        PropertyInfo add = new PropertyInfo();
        add.setName("k_sucursal");
        add.setValue(sucursal);
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_almacen");
        add.setValue(almacen);
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_genero");
        add.setValue(genero);
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_naturaleza");
        add.setValue(naturaleza);
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_grupo");
        add.setValue(grupo);
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_tipo");
        add.setValue(tipo);
        add.setType(String.class);
        itemDoc.addProperty(add);

        // The document date is always the device's current date, formatted as text like
        // "2024-03-15", not a value passed in. It is also the start point for the k_plazo day
        // count below.
        String fecha = Utils.getStrFechaActual("yyyy-MM-dd");
        add = new PropertyInfo();
        add.setName("k_fecha");
        add.setValue(fecha);
        add.setType(String.class);
        itemDoc.addProperty(add);

        // Key, name and tax id come from the Comprobante_Stk. Null values are passed straight into
        // the property values.
        add = new PropertyInfo();
        add.setName("k_clave");
        add.setValue(ped.getCst_cli_cod());
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_nombre");
        add.setValue(ped.getCli_apn());
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_rfc");
        add.setValue(ped.getCli_rfc());
        add.setType(String.class);
        itemDoc.addProperty(add);

        // The currency field is always the fixed text "PESOS". The paridad argument is sent
        // separately just after it.
        add = new PropertyInfo();
        add.setName("k_moneda");
        add.setValue("PESOS");
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_paridad");
        add.setValue(paridad);
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_monto");
        // The total is sent as Java text, e.g. a Double of 1250.5 is sent as "1250.5". A null
        // total throws NullPointerException here.
        add.setValue(ped.getCst_tot().toString());
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_agente");
        // The agent is the configured user name, trimmed, while Login receives the same name
        // untrimmed.
        add.setValue(usuario.getConfig_usr_name().trim());
        add.setType(String.class);
        itemDoc.addProperty(add);

        // The delivery date text is converted by Utils.strFecha and sent as k_vence.
        // Utils.calculaDias then derives from today's date and that converted date the day count
        // sent in k_plazo.
        String fecEntrega = Utils.strFecha(fecha_entrega);
        Integer dias = Utils.calculaDias(fecha,fecEntrega);

        add = new PropertyInfo();
        add.setName("k_vence");
        add.setValue(fecEntrega);
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_plazo");
        // Concatenating with "" turns the Integer into text, e.g. 5 becomes "5". A null result
        // would be sent as the text "null" rather than throwing.
        add.setValue(dias+"");
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_coment");
        add.setValue(observaciones);
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_calle");
        add.setValue(dir_calle);
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_colonia");
        add.setValue(dir_colo);
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_poblacion");
        add.setValue(dir_pob);
        add.setType(String.class);
        itemDoc.addProperty(add);

        // k_items holds one "item" element per line of the document, in the same order as
        // ped.getRenglon().
        SoapObject itemKItems = new SoapObject("", "k_items");

        // An empty line list still sends an empty k_items element.
        for (int i=0; i<ped.getRenglon().size();i++){
            Cte_Stk_Det linea = ped.getRenglon().get(i);
            SoapObject itemItem = new SoapObject("", "item");

            PropertyInfo item = new PropertyInfo();
            item.setName("k_parte");
            // Part code and unit are trimmed before sending. Quantity and price go through
            // toString, so e.g. a quantity of 3.0 is sent as "3.0".
            item.setValue(linea.getCsd_art_cod().trim());
            item.setType(String.class);
            itemItem.addProperty(item);

            item = new PropertyInfo();
            item.setName("k_Q");
            item.setValue(linea.getCsd_can_art().toString());
            item.setType(String.class);
            itemItem.addProperty(item);

            item = new PropertyInfo();
            item.setName("k_unidad");
            item.setValue(linea.getCsd_art_unidad().toString().trim());
            item.setType(String.class);
            itemItem.addProperty(item);

            item = new PropertyInfo();
            item.setName("k_precio");
            item.setValue(linea.getCsd_art_pre_fin().toString());
            item.setType(String.class);
            itemItem.addProperty(item);

            // Line amount is quantity times final price, rounded to two decimals by
            // Utils.redondear. For example, 4 × 2.5 = 10.0, which is sent as "10.0". Null quantity
            // or price would have thrown above, when toString was called on it.
            Double monto_linea = Utils.redondear(linea.getCsd_can_art() * linea.getCsd_art_pre_fin(),2).doubleValue();

            item = new PropertyInfo();
            item.setName("k_monto");
            item.setValue(monto_linea.toString());
            item.setType(String.class);
            itemItem.addProperty(item);

            itemKItems.addSoapObject(itemItem);
        }

        // The item list is attached to Doc only after all lines are built, so it follows every
        // header field in the XML.
        itemDoc.addSoapObject(itemKItems);

        request.addSoapObject(itemLogin);
        request.addSoapObject(itemDoc);

        // The host is trimmed and the port is appended as is, then the "/WSk80Docs" path.
        String WSDocumento = "http://"+usuario.getConfig_emp_url_ws().trim()+":"+usuario.getConfig_emp_puerto_ws()+"/WSk80Docs";
        SAPSerializationEnvelope envelope = new SAPSerializationEnvelope(SoapEnvelope.VER11, WSDocumento);
        envelope.implicitTypes = true;
        envelope.dotNet = false;
        envelope.setAddAdornments(false);
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.setOutputSoapObject(request);

        // Debug is switched on inside the try, just before the call, so responseDump is available
        // to both log lines.
        HttpTransportSE ht = new HttpTransportSE(Proxy.NO_PROXY, WSDocumento, 1200000);
        try {
            //Añado el header
            ArrayList<HeaderProperty> headerPropertyArrayList = new ArrayList<HeaderProperty>();
            headerPropertyArrayList.add(new HeaderProperty("Connection", "close"));

            ht.debug=true;
            ht.call("NewDoc", envelope, headerPropertyArrayList);

            // Logs the raw reply before the response is cast and returned.
            Log.d("dump response: ", ht.responseDump);

            Vector r =  (Vector) envelope.getResponse();
            return r;
        } catch (Exception e) {
            // Prefixing with "" turns a null responseDump into the text "null". That case arises
            // when the call failed before any reply was read, and this way the log call still gets
            // a non-null message before the exception is wrapped.
            Log.d("dump response: ", "" + ht.responseDump);
            throw new EventoExcepcion(e.getMessage(), e);
        }
    }

    /**
     * Builds a NewDoc request from a list of count lines rather than a Comprobante_Stk. Each line
     * carries its counted quantity, average cost and, when present, its per-lot details. The
     * request is sent to the documents service and the reply is returned as a Vector.
     */
    public static Vector nuevoDocumentoRecuento(Configuracion usuario, ArrayList<Recuento_Det_Envio> rec, String sucursal, String almacen, String genero, String naturaleza, String grupo, String tipo, String paridad) throws EventoExcepcion{

        SoapObject request = new SoapObject("", "newDocRequest");

        SoapObject itemLogin  = new SoapObject("", "Login");
        PropertyInfo usr = new PropertyInfo();
        usr.setName("user");
        usr.setValue(usuario.getConfig_usr_name());
        usr.setType(usuario.getConfig_usr_name().getClass());

        PropertyInfo pass = new PropertyInfo();
        pass.setName("pass");
        pass.setValue(usuario.getConfig_usr_pwd());
        pass.setType(usuario.getConfig_usr_pwd().getClass());

        itemLogin.addProperty(usr);
        itemLogin.addProperty(pass);

        // The Doc header has no customer, amount, due date or address fields, unlike
        // nuevoDocumento. It has only branch, store, classification, today's date, paridad, agent
        // and the fixed "PESOS" currency.
        SoapObject itemDoc = new SoapObject("", "Doc");

        PropertyInfo add = new PropertyInfo();
        add.setName("k_sucursal");
        add.setValue(sucursal);
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_almacen");
        add.setValue(almacen);
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_genero");
        add.setValue(genero);
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_naturaleza");
        add.setValue(naturaleza);
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_grupo");
        add.setValue(grupo);
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_tipo");
        add.setValue(tipo);
        add.setType(String.class);
        itemDoc.addProperty(add);

        String fecha = Utils.getStrFechaActual("yyyy-MM-dd");
        add = new PropertyInfo();
        add.setName("k_fecha");
        add.setValue(fecha);
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_paridad");
        add.setValue(paridad);
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_agente");
        add.setValue(usuario.getConfig_usr_name().trim());
        add.setType(String.class);
        itemDoc.addProperty(add);

        add = new PropertyInfo();
        add.setName("k_moneda");
        add.setValue("PESOS");
        add.setType(String.class);
        itemDoc.addProperty(add);

        // Each element of rec becomes one "item" under k_items, in list order. An empty list sends
        // k_items with no children.
        SoapObject itemKItems = new SoapObject("", "k_items");

        for (int i=0; i<rec.size(); i++){
             Recuento_Det_Envio linea = rec.get(i);

            SoapObject itemItem = new SoapObject("", "item");
            // itemAux is created for every line but attached only when the line has lots, so lines
            // without lots send no itemAux element.
            SoapObject itemItemAux = new SoapObject("", "itemAux");

            PropertyInfo item = new PropertyInfo();
            item.setName("k_parte");
            item.setValue(linea.getRed_art_cod().trim());
            item.setType(String.class);
            itemItem.addProperty(item);

            item = new PropertyInfo();
            item.setName("k_descr");
            item.setValue(linea.getRed_art_des());
            item.setType(String.class);
            itemItem.addProperty(item);

            item = new PropertyInfo();
            item.setName("k_Q");
            // The last count value goes in unchanged, without trim or toString, unlike the part
            // code just above.
            item.setValue(linea.getRed_ult_conteo());
            item.setType(String.class);
            itemItem.addProperty(item);

            item = new PropertyInfo();
            item.setName("k_precio");
            // The price sent is the line's average cost as text. A null average cost throws
            // NullPointerException here.
            item.setValue(linea.getRed_art_costo_promedio().toString());
            item.setType(String.class);
            itemItem.addProperty(item);

            // getLista_lotes() must not return null, because size() is called on it directly.
            if (linea.getLista_lotes().size()>0){
                ArrayList<ArticuloLote> lista_lotes = linea.getLista_lotes();
                for (int j=0; j<lista_lotes.size();j++){
                    ArticuloLote lote = lista_lotes.get(j);
                    SoapObject itemAux = new SoapObject("", "aux");

                    PropertyInfo item1 = new PropertyInfo();
                    item1.setName("k_serie");
                    item1.setValue(lote.getArt_lote());
                    item1.setType(String.class);
                    itemAux.addProperty(item1);

                    item1 = new PropertyInfo();
                    item1.setName("k_Q");
                    item1.setValue(lote.getArt_stock_ini().toString().trim());
                    item1.setType(String.class);
                    itemAux.addProperty(item1);

                    item1 = new PropertyInfo();
                    item1.setName("k_caduca");
                    // Each aux element carries lot or series, initial stock trimmed as text, and
                    // expiry, in that order. The three are grouped under the line's single
                    // itemAux.
                    item1.setValue(lote.getArt_fec_vto());
                    item1.setType(String.class);
                    itemAux.addProperty(item1);

                    itemItemAux.addSoapObject(itemAux);
                }
                // All aux elements of a line share one itemAux wrapper, which is added to the item
                // after its four plain fields.
                itemItem.addSoapObject(itemItemAux);
            }
            itemKItems.addSoapObject(itemItem);
        }

        itemDoc.addSoapObject(itemKItems);

        request.addSoapObject(itemLogin);
        request.addSoapObject(itemDoc);

        // This endpoint path is spelled in lower case, unlike the one in nuevoDocumento, and is
        // used exactly as written.
        String WSDocumento = "http://"+usuario.getConfig_emp_url_ws().trim()+":"+usuario.getConfig_emp_puerto_ws()+"/wsk80docs";

        SAPSerializationEnvelope envelope = new SAPSerializationEnvelope(SoapEnvelope.VER11, WSDocumento);

        envelope.implicitTypes = true;
        envelope.dotNet = false;
        envelope.setAddAdornments(false);
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.setOutputSoapObject(request);

        HttpTransportSE ht = new HttpTransportSE(Proxy.NO_PROXY, WSDocumento, 1200000);
        try {

            //Añado el header
            ArrayList<HeaderProperty> headerPropertyArrayList = new ArrayList<HeaderProperty>();
            headerPropertyArrayList.add(new HeaderProperty("Connection", "close"));

            ht.debug=true;
            // Sends the same NewDoc action as nuevoDocumento. The raw reply is logged just after
            // and relies on debug being true.
            ht.call("NewDoc", envelope, headerPropertyArrayList);

            Log.d("Response Recuento: ", ht.responseDump);

            Vector r =  (Vector) envelope.getResponse();
            return r;
        } catch (Exception e) {
            throw new EventoExcepcion(e.getMessage(),e);
        }
    }

    /**
     * Asks WSk75Items for stock with the ItemStock action. Item, store and branch codes are sent
     * only when non-blank, so any combination of the three can narrow the query.
     */
    public static Vector solicitarStock(Configuracion usuario, String artCod, String depCod, String sucCod) throws EventoExcepcion{
        SoapObject request = new SoapObject("", "stockRequest");
        SoapObject itemLogin  = new SoapObject("", "Login");
        PropertyInfo usr = new PropertyInfo();
        usr.setName("user");
        usr.setValue(usuario.getConfig_usr_name());
        usr.setType(usuario.getConfig_usr_name().getClass());

        PropertyInfo pass = new PropertyInfo();
        pass.setName("pass");
        pass.setValue(usuario.getConfig_usr_pwd());
        pass.setType(usuario.getConfig_usr_pwd().getClass());

        itemLogin.addProperty(usr);
        itemLogin.addProperty(pass);

        // GetStock may be sent empty: if all three codes are blank, it carries no properties.
        SoapObject itemSearch = new SoapObject("", "GetStock");
        // Blank is judged after trimming, but the untrimmed value is sent. For example, " A1 " is
        // sent as " A1 ", while "   " is left out. A null code throws NullPointerException on
        // trim.
        if (artCod.trim().length()>0){
            PropertyInfo add = new PropertyInfo();
            add.setName("k_code");
            add.setValue(artCod);
            add.setType(String.class);
            itemSearch.addProperty(add);
        }
        if (depCod.trim().length()>0){
            PropertyInfo add = new PropertyInfo();
            add.setName("k_store");
            add.setValue(depCod);
            add.setType(String.class);
            itemSearch.addProperty(add);
        }
        if (sucCod.trim().length()>0){
            PropertyInfo add = new PropertyInfo();
            add.setName("k_branch");
            add.setValue(sucCod);
            add.setType(String.class);
            itemSearch.addProperty(add);
        }
        request.addSoapObject(itemLogin);
        request.addSoapObject(itemSearch);

        // This is the same items endpoint as the product search. The ItemStock action selects the
        // operation.
        String WSArticulos = "http://" + usuario.getConfig_emp_url_ws().trim() + ":" + usuario.getConfig_emp_puerto_ws() + "/WSk75Items";
        SAPSerializationEnvelope envelope = new SAPSerializationEnvelope(SoapEnvelope.VER11, WSArticulos);
        envelope.implicitTypes = true;
        envelope.dotNet = false;
        envelope.setAddAdornments(false);
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.setOutputSoapObject(request);

        HttpTransportSE ht = new HttpTransportSE(Proxy.NO_PROXY, WSArticulos, 1200000);
        ht.debug=true;
        try {
            //Añado el header
            ArrayList<HeaderProperty> headerPropertyArrayList = new ArrayList<HeaderProperty>();
            headerPropertyArrayList.add(new HeaderProperty("Connection", "close"));

            ht.debug=true;
            // The reply is logged after the call, then cast and returned.
            ht.call("ItemStock", envelope, headerPropertyArrayList);

            Log.d("Response Stock: ", ht.responseDump);

            //Obtengo la respuesta
            Vector r = (Vector) envelope.getResponse();
            return r;
        } catch (Exception e) {
            throw new EventoExcepcion(e.getMessage(), e);
        }
    }

    /**
     * Sends AddressSearch to the WSDeliveryAddress service with only the Login element in the
     * request. The raw reply is logged and the result is returned as a Vector.
     */
    public static Vector solicitarDireccion(Configuracion usuario, ArrayList<PropertyInfo> propsFiltros) throws EventoExcepcion{

        SoapObject request = new SoapObject("", "searchRequest");
        SoapObject itemLogin  = new SoapObject("", "Login");
        PropertyInfo usr = new PropertyInfo();
        usr.setName("user");
        usr.setValue(usuario.getConfig_usr_name());
        usr.setType(usuario.getConfig_usr_name().getClass());

        PropertyInfo pass = new PropertyInfo();
        pass.setName("pass");
        pass.setValue(usuario.getConfig_usr_pwd());
        pass.setType(usuario.getConfig_usr_pwd().getClass());

        itemLogin.addProperty(usr);
        itemLogin.addProperty(pass);

        // searchRequest holds just Login here: no Search element and no filter entries are added.
        request.addSoapObject(itemLogin);

        // The host is trimmed and the port is appended as is, then the "/WSDeliveryAddress" path.
        String WSCliente1 = "http://"+usuario.getConfig_emp_url_ws().trim()+":"+usuario.getConfig_emp_puerto_ws()+"/WSDeliveryAddress";
        SAPSerializationEnvelope envelope = new SAPSerializationEnvelope(SoapEnvelope.VER11, WSCliente1);
        envelope.implicitTypes = true;
        envelope.dotNet = false;
        envelope.setAddAdornments(false);
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.setOutputSoapObject(request);

        HttpTransportSE ht = new HttpTransportSE(Proxy.NO_PROXY, WSCliente1, 1200000);
        ht.debug=true;
        try {

            //Añado el header
            ArrayList<HeaderProperty> headerPropertyArrayList = new ArrayList<HeaderProperty>();
            headerPropertyArrayList.add(new HeaderProperty("Connection", "close"));

            ht.debug=true;
            // The action name must match the operation at /WSDeliveryAddress. The log line after
            // it depends on debug.
            ht.call("AddressSearch", envelope, headerPropertyArrayList);
            Log.d("Response Direcciones: ", ht.responseDump);

            //Obtengo la respuesta
            Vector r = (Vector) envelope.getResponse();
            return r;
        } catch (Exception e) {
            throw new EventoExcepcion(e.getMessage(), e);
        }
    }

    /**
     * Queries the WebServiceSOAPConsFact service with the ConsultaConsecutivo action. The Data
     * element carries any of branch, customer key, date range and currency whose argument is
     * non-empty. Dates are converted with Utils.getFechaUsa before sending.
     */
    public static Vector solicitarFacturas(Configuracion usuario, String sSucursal, String sCodigo, String sFecIni, String sFecFin, String sMoneda, String sOrden) throws EventoExcepcion{
        SoapObject request = new SoapObject("", "soapRequest");
        SoapObject itemLogin  = new SoapObject("", "Login");
        PropertyInfo usr = new PropertyInfo();
        usr.setName("user");
        usr.setValue(usuario.getConfig_usr_name());
        usr.setType(usuario.getConfig_usr_name().getClass());

        PropertyInfo pass = new PropertyInfo();
        pass.setName("pass");
        pass.setValue(usuario.getConfig_usr_pwd());
        pass.setType(usuario.getConfig_usr_pwd().getClass());

        itemLogin.addProperty(usr);
        itemLogin.addProperty(pass);

        // Data's children appear in the fixed order Sucursal, ClaveCliente, FechaInicial,
        // FechaFinal, Moneda, each only when present.
        SoapObject itemData = new SoapObject("", "Data");

        // The test is on raw length without trim, so a value of " " is sent while "" is left out.
        // A null argument throws NullPointerException.
        if (sSucursal.length()>0){
            PropertyInfo suc = new PropertyInfo();
            suc.setName("Sucursal");
            suc.setValue(sSucursal);
            suc.setType(String.class);
            itemData.addProperty(suc);
        }
        if (sCodigo.length()>0){
            PropertyInfo codigo = new PropertyInfo();
            codigo.setName("ClaveCliente");
            codigo.setValue(sCodigo);
            codigo.setType(String.class);
            itemData.addProperty(codigo);
        }
        if (sFecIni.length()>0){
            PropertyInfo fecInicial = new PropertyInfo();
            fecInicial.setName("FechaInicial");
            // The date text is passed through Utils.getFechaUsa, and the converted value is what
            // goes in FechaInicial. FechaFinal below is handled the same way.
            fecInicial.setValue(Utils.getFechaUsa(sFecIni));
            fecInicial.setType(String.class);
            itemData.addProperty(fecInicial);
        }
        if (sFecFin.length()>0){
            PropertyInfo fecFin = new PropertyInfo();
            fecFin.setName("FechaFinal");
            fecFin.setValue(Utils.getFechaUsa(sFecFin));
            fecFin.setType(String.class);
            itemData.addProperty(fecFin);
        }
        if (sMoneda.length()>0){
            PropertyInfo moneda = new PropertyInfo();
            moneda.setName("Moneda");
            moneda.setValue(sMoneda);
            moneda.setType(String.class);
            itemData.addProperty(moneda);
        }
        request.addSoapObject(itemLogin);
        request.addSoapObject(itemData);

        // The host is trimmed and the port is appended as is, then the "/WebServiceSOAPConsFact"
        // path.
        String WS = "http://" +usuario.getConfig_emp_url_ws().trim()+":"+usuario.getConfig_emp_puerto_ws()+"/WebServiceSOAPConsFact";
        SAPSerializationEnvelope envelope = new SAPSerializationEnvelope(SoapEnvelope.VER11, WS);

        envelope.implicitTypes = true;
        envelope.dotNet = false;
        envelope.setAddAdornments(false);
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.setOutputSoapObject(request);

        HttpTransportSE ht = new HttpTransportSE(Proxy.NO_PROXY,WS, 1200000);
        ht.debug=true;
        try {

            //Añado el header
            ArrayList<HeaderProperty> headerPropertyArrayList = new ArrayList<HeaderProperty>();
            headerPropertyArrayList.add(new HeaderProperty("Connection", "close"));

            ht.debug=true;
            // The raw reply is logged right after the call, then the envelope's response is cast
            // to Vector.
            ht.call("ConsultaConsecutivo", envelope, headerPropertyArrayList);
            Log.d("Res Facturas: ",ht.responseDump);
            //Obtengo la respuesta
            Vector r = (Vector) envelope.getResponse();
            return r;
        } catch (Exception e) {
            throw new EventoExcepcion(e.getMessage(), e);
        }

    }

    /**
     * Same shape as solicitarStock, but it sends a stockAuxRequest with a GetStockAux element and
     * the ItemStockAux action, for per-lot stock.
     */
    public static Vector solicitarStockLotes(Configuracion usuario, String artCod, String depCod, String sucCod) throws EventoExcepcion{
        SoapObject request = new SoapObject("", "stockAuxRequest");
        SoapObject itemLogin  = new SoapObject("", "Login");
        PropertyInfo usr = new PropertyInfo();
        usr.setName("user");
        usr.setValue(usuario.getConfig_usr_name());
        usr.setType(usuario.getConfig_usr_name().getClass());

        PropertyInfo pass = new PropertyInfo();
        pass.setName("pass");
        pass.setValue(usuario.getConfig_usr_pwd());
        pass.setType(usuario.getConfig_usr_pwd().getClass());

        itemLogin.addProperty(usr);
        itemLogin.addProperty(pass);

        // The same rule as in solicitarStock applies: blank is tested after trim, and the
        // untrimmed code is sent. All-blank input sends an empty GetStockAux.
        SoapObject itemSearch = new SoapObject("", "GetStockAux");
        if (artCod.trim().length()>0){
            PropertyInfo add = new PropertyInfo();
            add.setName("k_code");
            add.setValue(artCod);
            add.setType(String.class);
            itemSearch.addProperty(add);
        }
        if (depCod.trim().length()>0){
            PropertyInfo add = new PropertyInfo();
            add.setName("k_store");
            add.setValue(depCod);
            add.setType(String.class);
            itemSearch.addProperty(add);
        }
        if (sucCod.trim().length()>0){
            PropertyInfo add = new PropertyInfo();
            add.setName("k_branch");
            add.setValue(sucCod);
            add.setType(String.class);
            itemSearch.addProperty(add);
        }
        request.addSoapObject(itemLogin);
        request.addSoapObject(itemSearch);

        // This is the shared items endpoint. ItemStockAux selects the lot-level operation.
        String WSArticulos = "http://" + usuario.getConfig_emp_url_ws().trim() + ":" + usuario.getConfig_emp_puerto_ws() + "/WSk75Items";
        SAPSerializationEnvelope envelope = new SAPSerializationEnvelope(SoapEnvelope.VER11, WSArticulos);
        envelope.implicitTypes = true;
        envelope.dotNet = false;
        envelope.setAddAdornments(false);
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.setOutputSoapObject(request);

        HttpTransportSE ht = new HttpTransportSE(Proxy.NO_PROXY,WSArticulos, 1200000);
        ht.debug=true;
        try {
            //Añado el header
            ArrayList<HeaderProperty> headerPropertyArrayList = new ArrayList<HeaderProperty>();
            headerPropertyArrayList.add(new HeaderProperty("Connection", "close"));

            ht.debug=true;
            // The raw reply is logged after the call, then the envelope's response is cast and
            // returned. Any failure is wrapped in EventoExcepcion.
            ht.call("ItemStockAux", envelope, headerPropertyArrayList);
            Log.d("Response Stock Lotes: ", ht.responseDump);
            //Obtengo la respuesta
            Vector r = (Vector) envelope.getResponse();
            return r;
        } catch (Exception e) {
            throw new EventoExcepcion(e.getMessage(), e);
        }
    }

}
