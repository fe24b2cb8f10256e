/*
 * Part of the stand-in for the ksoap2 SOAP client (not served by any registry): a SOAP 1.1 fault
 * that the server answered with.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
