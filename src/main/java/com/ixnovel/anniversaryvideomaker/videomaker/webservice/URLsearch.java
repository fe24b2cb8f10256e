/*
 * Calls the SOAP 1.1 method get_frame_name_list with one string property, name, and returns each
 * property of the response object as a string. First it applies a permit-all StrictMode policy to
 * the calling thread. Transport and parse errors are printed and do not end the method. The
 * response read that follows then throws or finds nothing, and any exception there yields an empty
 * array. Callers therefore get an empty array on failure, never null.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.webservice;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@TargetApi(Build.VERSION_CODES.GINGERBREAD) public class URLsearch {

  static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

  @TargetApi(Build.VERSION_CODES.GINGERBREAD) public String[] get_url_as_asked(
      String param) {
    StrictMode.setThreadPolicy(policy);
    String NAMESPACE = "ns_psmframelist";
    String METHOD_NAME = "get_frame_name_list";
    // The SOAPAction is the namespace and the method joined by a slash, giving
    // ns_psmframelist/get_frame_name_list.
    String SOAP_ACTIONname = NAMESPACE + "/" + METHOD_NAME;
    String URL = "http://soap-host.example/psm/ws_psmframelist.asmx";
    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
    SoapSerializationEnvelope envelope =
        new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
    PropertyInfo picategory = new PropertyInfo();
    picategory.setName("name");
    picategory.setValue(param);
    request.addProperty(picategory);
    envelope.setOutputSoapObject(request);
    // Setting dotNet makes ksoap2 encode the request in the form an ASP.NET .asmx service expects.
    envelope.dotNet = true;
    String[] arrUrl = null;
    try {
      HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
      androidHttpTransport.call(SOAP_ACTIONname, envelope);
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    }
    // Any failed or missing response yields an empty list
    try {
      // A null response or a failed cast throws here and falls into the catch below that returns
      // an empty array.
      SoapObject response = (SoapObject) envelope.getResponse();
      arrUrl = new String[response.getPropertyCount()];
      for (int i = 0; i < response.getPropertyCount(); i++) {
        // Each property's toString supplies its text value, so the array keeps the server's order.
        String finalUrl = response.getProperty(i).toString();
        arrUrl[i] = finalUrl;
      }
    } catch (SoapFault d) {
      arrUrl = new String[] {};
    } catch (Exception e) {
      arrUrl = new String[] {};
    }
    return arrUrl;
  }
}
