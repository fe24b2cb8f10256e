/*
 * Stand-in for the androidjhlabs Curve (not served by any registry): com.jhlabs.image.Curve
 * (served), knots x and y on a 0..1 scale.
 */
package com.jabistudio.androidjhlabs.filter;

public class Curve extends com.jhlabs.image.Curve {
}
