/*
 * Declares an empty public class with no fields or methods.
 */
package com.elvivan.venda.http;

public class BodyUrl {
}
