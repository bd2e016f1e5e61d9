/*
 * Interface with no methods, so implementing it adds only the type.
 */
package com.cybelio.gamemakerx;

public interface Marker {
}
