/*
 * Holds the server host name as one shared string constant.
 */
package ralvibex.www.xldz.com.myapplication.uitls;

public interface URLApiInfo {
    String baseIP = "www.energy-portal.example";
}
