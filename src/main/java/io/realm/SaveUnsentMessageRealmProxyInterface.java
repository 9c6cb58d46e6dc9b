/*
 * Declares a getter and setter pair for each of two string fields, message text and user id.
 */
package io.realm;

public interface SaveUnsentMessageRealmProxyInterface {
    public String realmGet$msg();
    public void realmSet$msg(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
}
