/*
 * Holds the ten text fields of one station that the detail screen needs. They are set once in the
 * constructor and read through the getters. DBHandler.getStation fills them in constructor order,
 * and every value stays a string as it is stored in the table, latitude and longitude included.
 */
package com.exception.ecofinder.helperclasses;

/**
 * One stored station, as the detail screen shows it.
 */
public class StationData {

	private String KEY_NAME;
	private String KEY_LAT;
	private String KEY_LNG;
	private String KEY_GASOLINAS;
	private String KEY_PREMIUM;
	private String KEY_MAGNA;
	private String KEY_DIESEL;
	private String KEY_PAGOS;
	private String KEY_TIPO;
	private String KEY_STORE;

	/**
	 * getStation's cursor indexes follow this parameter order, so reordering the parameters means
	 * changing that call as well.
	 */
	public StationData(String name, String lat, String lng, String gasolinas, String premium,
			String magna, String diesel, String pagos, String tipo, String store) {
		KEY_NAME = name;
		KEY_LAT = lat;
		KEY_LNG = lng;
		KEY_GASOLINAS = gasolinas;
		KEY_PREMIUM = premium;
		KEY_MAGNA = magna;
		KEY_DIESEL = diesel;
		KEY_PAGOS = pagos;
		KEY_TIPO = tipo;
		KEY_STORE = store;
	}

	public String getKEY_NAME() {
		return KEY_NAME;
	}

	public String getKEY_LAT() {
		return KEY_LAT;
	}

	public String getKEY_LNG() {
		return KEY_LNG;
	}

	public String getKEY_GASOLINAS() {
		return KEY_GASOLINAS;
	}

	public String getKEY_PREMIUM() {
		return KEY_PREMIUM;
	}

	public String getKEY_MAGNA() {
		return KEY_MAGNA;
	}

	public String getKEY_DIESEL() {
		return KEY_DIESEL;
	}

	public String getKEY_PAGOS() {
		return KEY_PAGOS;
	}

	public String getKEY_TIPO() {
		return KEY_TIPO;
	}

	public String getKEY_STORE() {
		return KEY_STORE;
	}
}
