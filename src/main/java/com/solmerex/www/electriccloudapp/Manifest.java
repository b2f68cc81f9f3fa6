/*
 * Exposes a single custom permission name as a string constant under a nested permission class.
 */
package com.solmerex.www.electriccloudapp;

public final class Manifest {
    public static final class permission {
        public static final String electriccloudapp = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.xldz.www.electriccloudapp";
    }
}
