/*
 * Empty public class with no fields or methods.
 */
package com.teltario.natnl;

public class GoogleWebAPI {
}
