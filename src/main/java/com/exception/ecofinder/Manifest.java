/*
 * Holds the custom maps-receive permission name as a constant for code to reference.
 */
package com.exception.ecofinder;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.exception.ecofinder.permission.MAPS_RECEIVE";
    }
}
