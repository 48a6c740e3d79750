/*
 * Holds app-wide string constants: an auto-reply link and end-time variable, server API base URIs
 * for test and live use, a bundled font asset name, and labels used for unknown or badly formatted
 * numbers.
 */
package com.oblatia.rp1.core.util;

public class Const {

	public static final String AUTOREPLY_URI_OFFTIME = "http://m.vendor.example";
	public static final String AUTOREPLY_VAR_END_TIME = "%endtime";

	public static final String URI_SERVER_OFFLYTICS_TST = "https://account.example/olly.tst-server.vendor.example/api/";

	public static final String URI_SERVER_OFFLYTICS_LIVE = "https://account.example/olly.server.vendor.example/api/";

	public static final String URI_SERVER_IO_LIVE = "https://account.example/io.server.vendor.example/api/";
	public static final String URI_SERVER_IO_TST = "https://account.example/io.tst-server.vendor.example/api/";
	
	public static final String ASSET_FONT_LATO_REG = "Lato-Reg.ttf";
	public static final String NUMBER_UNKOWN = "unkown_number";

	public static final String NUMBER_BADFORMATTED = "Bad formatted number";
	
}
