/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package co.oblatia.kit;

public class DataBindingInfo {
}
