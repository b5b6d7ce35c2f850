/*
 * Stand-in: the connection parameters of a Newland N-series terminal's built-in link.
 */
package com.newland.mtypex.nseries;

public class NSConnV100ConnParams {
}
