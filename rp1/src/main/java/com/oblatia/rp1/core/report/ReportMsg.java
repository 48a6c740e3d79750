/*
 * Declares an empty class with no fields or methods.
 */
package com.oblatia.rp1.core.report;

public class ReportMsg
{
}
