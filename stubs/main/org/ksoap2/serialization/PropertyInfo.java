/*
 * Part of the stand-in for the ksoap2 SOAP client (not served by any registry): one named value
 * of a request.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
	public String name;
	public Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
